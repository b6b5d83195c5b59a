package com.dranoria.art1museum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Image loading through Picasso.
 */
public class PicassoUtil {

    /**
     * Loads url into imageView. When the image arrives later (not at once from the memory cache)
     * and a grid and handler are given, the handler gets a message with the position in arg1 so
     * the grid redraws with the image's real size. Images served at once from memory need no
     * redraw, and skipping them keeps rebinding from looping.
     */
    public static void loadImageInto(Context context, String url, ImageView imageView,
                                     final RecyclerView recyclerView, final Handler handler, final int position) {
        final boolean[] isLoading = {true};
        Picasso.with(context).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (!isLoading[0] && recyclerView != null && handler != null) {
                    handler.sendMessage(handler.obtainMessage(0, position, 0));
                }
            }

            @Override
            public void onError() {
                Log.i("PicassoUtil", "load failed");
            }
        });
        isLoading[0] = false;
    }

    /**
     * Loads url into imageView as a circle of size by size pixels.
     */
    public static void loadImageCircleInto(final Context context, String url, final ImageView imageView, int size) {
        Picasso.with(context).load(url).resize(size, size).centerCrop().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }

            @Override
            public void onError() {
                Log.i("PicassoUtil", "load failed");
            }
        });
    }
}
