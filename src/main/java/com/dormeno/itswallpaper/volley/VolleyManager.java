/*
 * Keeps one process-wide instance that builds and hands out a shared Volley request queue and
 * image loader. Both use an HTTPS client from HttpClientUtil with its own cookie store, wrapped in
 * FileHttpClientStack so file URLs are read locally. init must be called first. Until then the
 * queue and loader getters throw, while getHttpClient and getCookieStore return null.
 */
package com.dormeno.itswallpaper.volley;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.dormeno.itswallpaper.protocol.HttpClientUtil;

import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class VolleyManager {

	private static VolleyManager uniqInstance = null;
	private DefaultHttpClient mHttpClient;
	private BasicCookieStore mCookieStore;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	private VolleyManager() {
	}

	/**
	 * Lazy creation is synchronized so that concurrent first calls share one instance.
	 */
	public synchronized static VolleyManager getInstance() {
		if (uniqInstance == null) {
			uniqInstance = new VolleyManager();
		}
		return uniqInstance;
	}

	/**
	 * Must run before getRequestQueue or getImageLoader, which throw IllegalStateException until
	 * it has. Calling it again replaces the client, cookie store, queue and cache, and stops the
	 * old queue.
	 */
	public void init(Context context) {
		if (mRequestQueue != null) {
			// Stopping the previous queue keeps its dispatchers from running alongside the
			// replacement.
			mRequestQueue.stop();
		}
		mHttpClient = HttpClientUtil.getHttpsClient();
		mCookieStore = new BasicCookieStore();
		// Callers of getCookieStore see the cookies this client stores from responses.
		mHttpClient.setCookieStore(mCookieStore);

		mRequestQueue = ExpandVolley.newRequestQueue(context,
				new FileHttpClientStack(mHttpClient));

		final int memClass = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

		// Use 1/4th of the available memory for this memory cache.
		final int cacheSize = 1024 * 1024 * memClass / 4;
		// With a memory class of 64 MB, cacheSize is 1024*1024*64/4 = 16,777,216, which is passed
		// to BitmapLruCache.
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(
				cacheSize));
		// A zero delay delivers each image response as it arrives instead of batching deliveries.
		mImageLoader.setBatchedResponseDelay(0);
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader != null) {
			return mImageLoader;
		} else {
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}

	public DefaultHttpClient getHttpClient() {
		return mHttpClient;
	}

	public BasicCookieStore getCookieStore() {
		return mCookieStore;
	}
}
