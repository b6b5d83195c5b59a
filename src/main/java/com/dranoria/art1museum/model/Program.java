/*
 * Holds one program row and turns its start and end dates into display text. The setters store
 * values unchecked. Each formatting getter builds a new English-locale SimpleDateFormat on every
 * call, so it reads the dates as they are at call time and uses the default time zone. Both dates
 * must be set before any formatting getter runs, since formatting a null Date throws.
 */
package com.dranoria.art1museum.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Program {
    private int mId;
    private String mTitle;
    private String mDescription;
    private Date mStartDate;
    private Date mEndDate;
    private String mImageUrl;
    /**
     * Kept as an int flag, not a boolean, and returned as stored.
     */
    private int mIsMemberOnly;
    private int mPrice;
    private int mLike;
    private String mLocation;
    private int mCategory; // [1: Seminar, 2: Workshop]

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public void setEndDate(Date endDate) {
        mEndDate = endDate;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public int getIsMemberOnly() {
        return mIsMemberOnly;
    }

    public void setIsMemberOnly(int isMemberOnly) {
        mIsMemberOnly = isMemberOnly;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public void setLike(int like) {
        mLike = like;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    /**
     * Day of month of the start, two digits, e.g. "05".
     */
    public String getDay() {
        // A new formatter per call means no instance is shared, because SimpleDateFormat keeps
        // mutable state while formatting.
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(mStartDate);
    }

    /**
     * Short English month of the start, e.g. "Dec".
     */
    public String getMonth() {
        // Locale.ENGLISH keeps the month name English whatever the device language is.
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(mStartDate);
    }

    /**
     * As Exhibition.getDurationDate, e.g. "05 Dec 2016 - 05 Dec 2016".
     */
    public String getDurationDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // One formatter serves both ends, so start and end always share the same pattern.
        return dateFormat.format(mStartDate) + " - " + dateFormat.format(mEndDate);
    }

    /**
     * As Exhibition.getDurationTime, e.g. "10:00 AM - 07:00 PM".
     */
    public String getDurationTime() {
        // "hh" is the 12-hour clock and "aa" adds the marker, so a 19:00 end shows as "07:00 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        return sdf.format(mStartDate) + " - " + sdf.format(mEndDate);
    }
}
