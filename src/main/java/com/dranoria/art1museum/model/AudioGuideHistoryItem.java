/*
 * Realm-persisted record holding an id, a guide number string and int title and thumbnail values,
 * written and read through plain accessors with no checks or derived values.
 */
package com.dranoria.art1museum.model;

import io.realm.RealmObject;

public class AudioGuideHistoryItem extends RealmObject {
    /**
     * These strings equal the field names id and guideNumber, so Realm queries can name the fields
     * through them; renaming either field without changing its constant breaks those lookups.
     */
    public static final String GUIDE_ID = "id";
    public static final String GUIDE_NUMBER = "guideNumber";
    private int id;
    private String guideNumber;
    private int title;
    private int thumbnail;

    public void setId(int id) {
        this.id = id;
    }

    public void setGuideNumber(String guideNumber) {
        this.guideNumber = guideNumber;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getId() {
        return id;
    }

    public String getGuideNumber() {
        return guideNumber;
    }

    public int getTitle() {
        return title;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
