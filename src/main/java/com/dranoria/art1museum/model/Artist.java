package com.dranoria.art1museum.model;

import com.dranoria.art1museum.R;

public class Artist {
    /**
     * Artwork pictures the grid shows beside the profile, picked by the artist's id.
     */
    private static final int[] WORK_IMGS = {
            R.drawable.img_exhibit_1, R.drawable.img_exhibit_4, R.drawable.img_exhibit_6};

    private int mId;
    private String mName;
    private String mMedia;
    private String mBirthDeath;
    private String mBiography;
    private String mImageUrl;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getMedia() {
        return mMedia;
    }

    public void setMedia(String media) {
        mMedia = media;
    }

    public String getBirthDeath() {
        return mBirthDeath;
    }

    public void setBirthDeath(String birthDeath) {
        mBirthDeath = birthDeath;
    }

    public String getBiography() {
        return mBiography;
    }

    public void setBiography(String biography) {
        mBiography = biography;
    }

    /**
     * Holds the name of a drawable resource, not a URL.
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * The drawable named by the image field, or 0 when no drawable has that name (as
     * getIdentifier gives).
     */
    public int getProfileImg() {
        try {
            return R.drawable.class.getField(mImageUrl).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    public int getWorkImg() {
        return WORK_IMGS[mId % WORK_IMGS.length];
    }
}
