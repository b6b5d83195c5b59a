/*
 * Wraps one Calendar so the chosen day can travel between screens as a Parcelable. writeToParcel
 * stores that Calendar as a Serializable, and CREATOR reads it back into a fresh instance whose
 * one field is the only state.
 */
package com.dranoria.art1museum.controller.ticket;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * The day picked in step 1, carried to step 5 in the activity's intent extras.
 */
public class SelectedDate implements Parcelable {
    public static final Creator<SelectedDate> CREATOR = new Creator<SelectedDate>() {
        @Override
        public SelectedDate createFromParcel(Parcel source) {
            SelectedDate selectedDate = new SelectedDate();
            // Must mirror writeToParcel: the one serialized value is read back into c exactly as
            // it was written.
            selectedDate.c = (Calendar) source.readSerializable();
            return selectedDate;
        }

        @Override
        public SelectedDate[] newArray(int size) {
            return new SelectedDate[size];
        }
    };

    public Calendar c;

    public void setC(Calendar c) {
        this.c = c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(c);
    }
}
