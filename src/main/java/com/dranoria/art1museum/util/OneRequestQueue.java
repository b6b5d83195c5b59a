package com.dranoria.art1museum.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * A Volley queue for a single request: it stops, and its dispatcher threads end, once that request
 * has finished.
 */
public class OneRequestQueue {

    public static RequestQueue newQueue(Context context) {
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        return queue;
    }
}
