/*
 * Program entry that Android can pass between components as a Parcelable. Title, program length
 * and image index go into the parcel and come back out in the same order. The title Drawable stays
 * only in memory, so a copy rebuilt from a parcel has it null.
 */
package com.dranoria.art1museum.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ProgramItem implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an item through the Parcel constructor, and
     * newArray to size arrays of items.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ProgramItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ProgramItem[size];
        }
    };
    private String title;
    private String programLength;
    private Drawable titleImage;
    private int imageIndex;
    public static final String ENTITY = "ProgramItem";

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(programLength);
        dest.writeInt(imageIndex);
    }

    private void readFromParcel(Parcel in) {
        title = in.readString();
        programLength = in.readString();
        imageIndex = in.readInt();
    }

    /**
     * Leaves both strings and the drawable null and imageIndex 0 until setters run.
     */
    public ProgramItem() {
    }

    public ProgramItem(Parcel in) {
        readFromParcel(in);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgramLength() {
        return programLength;
    }

    public void setProgramLength(String programLength) {
        this.programLength = programLength;
    }

    public Drawable getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(Drawable titleImage) {
        this.titleImage = titleImage;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }
}
