package com.dormeno.itswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.dormeno.itswallpaper.volley.VolleyManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 7 on a file URL: the image loader of the app's start reads it through FileHttpClientStack
 * and keeps it in BitmapLruCache.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the paused main looper, where Volley delivers, until a value arrives. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // Gives up after ten seconds and returns null, which the callers' asserts then report.
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            // Volley posts results to the main looper, which Robolectric keeps paused; idling it
            // lets pending deliveries run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value.get();
    }

    /** Asks the app's image loader for url; the result is the first bitmap or error delivered. */
    static AtomicReference<Object> loadImage(String url) {
        AtomicReference<Object> result = new AtomicReference<>();
        VolleyManager.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // While a load is pending the loader first calls back with no bitmap; only a real
                // bitmap counts as a result.
                if (response.getBitmap() != null) {
                    // compareAndSet keeps the first result, so a later callback cannot replace it.
                    result.compareAndSet(null, response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                result.compareAndSet(null, error);
            }
        });
        return result;
    }

    @Test
    public void fileImageLoadsThenComesFromTheMemoryCache() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WallpaperApplication);
        File png = folder.newFile("wall.png");
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = "file://" + png.getAbsolutePath();

        Object first = await(loadImage(url)::get);
        assertTrue(String.valueOf(first), first instanceof Bitmap);
        assertEquals(5, ((Bitmap) first).getWidth());
        assertEquals(3, ((Bitmap) first).getHeight());

        // The file is gone, so only the memory cache can answer, and it does so at once.
        assertTrue(png.delete());
        // Read without await: a cache hit calls onResponse inside get(), so the value is set
        // before it returns.
        Object second = loadImage(url).get();
        assertNotNull(second);
        // Equal because the cache hands back the same Bitmap it stored on the first load.
        assertEquals(first, second);
    }
}
