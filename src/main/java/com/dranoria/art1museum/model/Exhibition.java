/*
 * In-memory exhibition record with title, location, description, image, date range, participating
 * artists, artworks and like count. Most members are plain getters and setters. The three duration
 * methods read both stored dates and format them as English text for display, so the start and end
 * dates must be set before any of them is called.
 */
package com.dranoria.art1museum.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Exhibition {
    private int mImage;
    private int mId;
    private String mLocation;
    private Date mStart;
    private Date mEnd;
    private String mParticipatingArtists;
    private String mTitle;
    private String mImageUrl;
    /**
     * The getter hands back this same list reference, so changes made through it change the
     * exhibition's artworks.
     */
    private List<Artwork> mArtWorks;
    private String mDescription;
    private int mLikes;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getImage() {
        return mImage;
    }

    public void setImage(int image) {
        mImage = image;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public Date getStart() {
        return mStart;
    }

    public void setStart(Date start) {
        mStart = start;
    }

    public Date getEnd() {
        return mEnd;
    }

    public void setEnd(Date end) {
        mEnd = end;
    }

    public String getParticipatingArtists() {
        return mParticipatingArtists;
    }

    public void setParticipatingArtists(String participatingArtists) {
        mParticipatingArtists = participatingArtists;
    }

    public List<Artwork> getArtWorks() {
        return mArtWorks;
    }

    public void setArtWorks(List<Artwork> artWorks) {
        mArtWorks = artWorks;
    }

    public int getLikes() {
        return mLikes;
    }

    public void setLikes(int likes) {
        mLikes = likes;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Formats both dates in the English locale, for example 24 Nov 2016 and 8 Dec 2016 give "24
     * Nov 2016 - 08 Dec 2016". A new formatter is built on each call, so no formatter instance is
     * shared between callers. A null date fails inside format.
     */
    public String getDurationDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        return dateFormat.format(mStart) + " - " + dateFormat.format(mEnd);
    }

    /**
     * Same date text as getDurationDate with a 12-hour time after each date; 10:00 and 19:00 on 5
     * Dec 2016 give "05 Dec 2016 10:00 AM - 05 Dec 2016 07:00 PM".
     */
    public String getDurationDateWithTime() {
        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        return dateFormat.format(mStart) + " " + timeFormat.format(mStart) + " - " + dateFormat.format(mEnd) + " " + timeFormat.format(mEnd);
    }

    /**
     * Time only, so the dates are dropped; "hh" gives hours 01 to 12 and "aa" gives the same AM/PM
     * marker as "a", so 19:00 becomes "07:00 PM".
     */
    public String getDurationTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        String timeStart = sdf.format(mStart);
        String timeEnd = sdf.format(mEnd);
        return timeStart + " - " + timeEnd;
    }
}
