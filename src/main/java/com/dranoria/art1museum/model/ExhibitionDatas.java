/*
 * Holds a single shared in-memory list of exhibitions built once, on first access, from fixed
 * values in the constructor. Callers get the instance through get, then read the whole list or
 * look one exhibition up by id. No storage or network is read, so the list always starts with the
 * one exhibition defined here.
 */
package com.dranoria.art1museum.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExhibitionDatas {
    private static ExhibitionDatas sExhibitionDatas;
    private Context mContext;
    private List<Exhibition> mExhibitions;

    /**
     * The first call builds the instance; later calls return that same instance and ignore the
     * context passed in.
     */
    public static ExhibitionDatas get(Context context) {
        if (sExhibitionDatas == null) {
            sExhibitionDatas = new ExhibitionDatas(context);
        }
        return sExhibitionDatas;
    }

    private ExhibitionDatas(Context context) {
        mExhibitions = new ArrayList<>();
        Exhibition exhibition = new Exhibition();
        exhibition.setId(1);
        exhibition.setTitle("Shadow Dance");
        exhibition.setLocation("Art Space 1, 2nd floor");
        exhibition.setDescription("Solo exhibition by Nyoman Erawan");
        exhibition.setImageUrl("http://www.gallery-cms.example/uploads/images/exhibitions/ShadowDance_FAnYC0.jpg");
        exhibition.setParticipatingArtists("Nyoman Erawan");
        List<Artwork> artworks = new ArrayList<>();
        Artwork artwork = new Artwork();
        artwork.setImageUrl("http://www.gallery-cms.example/uploads/images/artworks/_gvYw0c.jpg");
        artworks.add(artwork);
        exhibition.setArtWorks(artworks);
        // Calendar.getInstance starts at the current moment and only the year, month and day are
        // overwritten. The hour, minute and second therefore come from construction time, and the
        // end date, made from the same calendar, keeps that time of day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2016);
        // Calendar months are zero-based, so the named NOVEMBER constant is used rather than a raw
        // 11.
        cal.set(Calendar.MONTH, Calendar.NOVEMBER);
        cal.set(Calendar.DATE, 24);
        Date startDate = cal.getTime();
        exhibition.setStart(startDate);
        cal.set(Calendar.YEAR, 2016);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DATE, 8);
        Date endDate = cal.getTime();
        exhibition.setEnd(endDate);
        mExhibitions.add(exhibition);
    }

    /**
     * Returns the stored list itself, so additions or removals by callers change what later
     * callers see.
     */
    public List<Exhibition> getExhibitions() {
        return mExhibitions;
    }

    /**
     * Linear scan returning the first exhibition whose id matches, or null when none does; with
     * only id 1 defined, any other id yields null.
     */
    public Exhibition getExhibition(int id) {
        for (Exhibition exhibition : mExhibitions) {
            if (exhibition.getId() == id) {
                return exhibition;
            }
        }
        return null;
    }
}
