/*
 * Robolectric tests for ImageLoader downloading PNGs from a local LoginServer and caching them.
 * display sets the 16-pixel placeholder at once, then the downloaded bitmap. A second loader
 * serves a saved image from disk after the server has stopped. A failed download yields the
 * placeholder, but the same URL is fetched again on the next call. Another test checks that
 * loaders created and dropped one after another leave few extra worker threads behind.
 */
package com.netease.mpay.image;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import com.netease.mpay.R;
import com.netease.mpay.server.LoginServer;
import java.io.ByteArrayOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final int PH = R.drawable.mpay_image_placeholder;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private LoginServer server;

    @Before public void start() throws Exception { server = new LoginServer(); }
    @After public void stop() { server.stop(); }

    /**
     * A blank image of the given size, encoded as PNG bytes for the server to serve.
     */
    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static int shownWidth(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
    }

    private static void awaitWidth(ImageView view, int width) throws InterruptedException {
        // Returns quietly when time runs out, so the caller's next assertion reports the wrong
        // width.
        for (long end = System.currentTimeMillis() + 5000; shownWidth(view) != width && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // Runs the work posted to the main looper, which is where the finished bitmap is set
            // on the view.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test public void displayShowsPlaceholderThenDownloadedBitmap() throws Exception {
        server.addFile("/a.png", png(60, 40));
        ImageView view = new ImageView(ctx);
        new ImageLoader(ctx, "k", PH).display(server.getBaseUrl() + "a.png", view);
        // The placeholder is 16 pixels wide; this is checked before any idle, so the download
        // cannot have replaced it yet.
        assertEquals(16, shownWidth(view));
        awaitWidth(view, 60);
        assertEquals(60, shownWidth(view));
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }

    private static long poolThreads() {
        // Counts live threads whose names follow the pattern "pool-N-thread-M".
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().matches("pool-\\d+-thread-\\d+")).count();
    }

    @Test public void loadersDroppedOneAfterAnotherDoNotPileUpThreads() throws Exception {
        server.addFile("/d.png", png(60, 40));
        long before = poolThreads();
        for (int i = 0; i < 8; i++) {
            ImageView view = new ImageView(ctx);
            new ImageLoader(ctx, "k", PH).display(server.getBaseUrl() + "d.png", view);
            awaitWidth(view, 60);
        }
        // Eight loaders may add at most five such threads in all.
        assertTrue(poolThreads() - before <= 5);
    }

    @Test public void secondLoadIsServedFromDiskWhenServerIsGone() {
        String url = server.getBaseUrl() + "b.png";
        server.addFile("/b.png", png(400, 200));
        // Asked for at most 100 by 100, a 400 by 200 image comes back 200 wide, half its size.
        Bitmap first = new ImageLoader(ctx, "k", PH, 100, 100).loadBitmap(url);
        assertEquals(200, first.getWidth());
        server.stop();
        // The server is stopped, so only a copy saved by the first load can answer.
        Bitmap again = new ImageLoader(ctx, "k", PH, 100, 100).loadBitmap(url);
        assertTrue(again.getWidth() >= 100 && again.getWidth() <= 200);
        assertTrue(again.getHeight() >= 50 && again.getHeight() <= 100);
        // Whatever scale the disk copy is read at, the 2:1 shape of the image must be kept.
        assertEquals(2 * again.getHeight(), again.getWidth());
    }

    @Test public void failedDownloadGivesPlaceholderAndIsRetried() {
        String url = server.getBaseUrl() + "c.png";
        ImageLoader loader = new ImageLoader(ctx, "k", PH);
        // The server answers 404 for a path it was not given, so the placeholder, 16 by 16, comes
        // back.
        Bitmap failed = loader.loadBitmap(url);
        assertEquals(16, failed.getWidth());
        assertEquals(16, failed.getHeight());
        server.addFile("/c.png", png(50, 30));
        // The earlier failure must not be cached; the same loader fetches again and gets 50 by 30.
        Bitmap ok = loader.loadBitmap(url);
        assertEquals(50, ok.getWidth());
        assertEquals(30, ok.getHeight());
    }
}
