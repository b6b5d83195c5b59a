/*
 * Realm-persisted entry for one guide, holding a string guide number beside int values for audio,
 * title, description, artist, year, art, thumbnail and guide type. Every accessor stores or
 * returns its field unchanged, with no validation or derived values. Its id, guideNumber, title
 * and thumbnail fields share names and types with AudioGuideHistoryItem.
 */
package com.dranoria.art1museum.model;

import io.realm.RealmObject;

public class AudioGuideItem extends RealmObject {
    /**
     * Each constant equals a field name: id, guideNumber, audio and guideType. GUIDE_AUDIO_FILE
     * holds "audio", the name of the int field, so a query that uses it filters on that field.
     */
    public static final String GUIDE_ID = "id";
    public static final String GUIDE_NUMBER = "guideNumber";
    public static final String GUIDE_AUDIO_FILE = "audio";
    public static final String GUIDE_TYPE = "guideType";
    private int id;
    private int audio;
    /**
     * Unlike every other field here, guideNumber is a String, so queries on it compare text rather
     * than numbers.
     */
    private String guideNumber;
    private int title;
    private int desc;
    private int artist;
    private int year;
    private int art;
    private int thumbnail;
    private int guideType;

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGuideNumber(String guideNumber) {
        this.guideNumber = guideNumber;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public void setArtist(int artist) {
        this.artist = artist;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setArt(int art) {
        this.art = art;
    }

    public void setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getId() {
        return id;
    }

    public int getAudio() {
        return audio;
    }

    public String getGuideNumber() {
        return guideNumber;
    }

    public int getTitle() {
        return title;
    }

    public int getDesc() {
        return desc;
    }

    public int getArtist() {
        return artist;
    }

    public int getYear() {
        return year;
    }

    public int getArt() {
        return art;
    }

    public int getThumbnail() {
        return thumbnail;
    }
}
