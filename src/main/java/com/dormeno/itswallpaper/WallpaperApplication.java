package com.dormeno.itswallpaper;

import android.app.Application;

import com.dormeno.itswallpaper.volley.VolleyManager;

/**
 * The app's start: readies the shared request queue, HttpClient, cookie store and image loader.
 */
public class WallpaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Done here so the shared queue and loader exist before any screen asks.
        VolleyManager.getInstance().init(this);
    }
}
