package com.dormeno.itswallpaper.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;

public class ExpandVolley {

    /**
     * A started request queue that sends through the given stack.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        // The returned queue is already started; calling start() on it again would stop and
        // restart its dispatchers.
        return Volley.newRequestQueue(context, stack);
    }
}
