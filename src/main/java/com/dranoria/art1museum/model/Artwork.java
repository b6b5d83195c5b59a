/*
 * Holds an artwork row's id and image address, stored and returned by the accessors without
 * checks.
 */
package com.dranoria.art1museum.model;

public class Artwork {
    private int mId;
    private String mImageUrl;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
