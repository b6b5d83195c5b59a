/*
 * Holds the notification action strings and id that AudioService uses, plus a static art image and
 * title that screens set and the notification reads back. getDefaultAlbumArt decodes the chosen
 * drawable, falling back to img_exhibit_1 while none is chosen, and returns null if decoding
 * throws. getTitleArt falls back to a fixed placeholder while no title is set.
 */
package com.dranoria.art1museum.controller.keypadfortours;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dranoria.art1museum.R;

public class Constants {

    /**
     * Process-wide state shared by every caller; 0 means no image has been chosen yet.
     */
    private static int mArtImg;
    private static String mArtTitle;

    public interface ACTION {
        public static String MAIN_ACTION = "com.marothiatechs.customnotification.action.main";
        public static String INIT_ACTION = "com.marothiatechs.customnotification.action.init";
        public static String PREV_ACTION = "com.marothiatechs.customnotification.action.prev";
        public static String PLAY_ACTION = "com.marothiatechs.customnotification.action.play";
        public static String NEXT_ACTION = "com.marothiatechs.customnotification.action.next";
        public static String STARTFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.stopforeground";
    }

    public interface NOTIFICATION_ID {
        /**
         * One fixed id, so each startForeground call replaces the same notification.
         */
        public static int FOREGROUND_SERVICE = 101;
    }

    public static Bitmap getDefaultAlbumArt(Context context) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            if(mArtImg==0) {
                bm = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.img_exhibit_1, options);

            }else{
                bm = BitmapFactory.decodeResource(context.getResources(),
                        mArtImg, options);
            }

        } catch (Error ee) {
        } catch (Exception e) {
        }

        return bm;
    }

    public static void setImgArt(int drawable){
        mArtImg = drawable;
    }

    public static void setTitleArt(String title){
        mArtTitle = title;
    }

    public static String getTitleArt(){
        return mArtTitle != null ? mArtTitle : "Song Title" ;
    }



}
