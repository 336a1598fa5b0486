/*
 * Loader.load maps a URL to a file under the app's cache folder, downloads it there on a miss, and
 * decodes it scaled down toward the asked size. A file that fails to decode is deleted, so the
 * next load fetches it again.
 */
package com.netease.mpay.data.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.mpay.ExceptionLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The images downloaded for a game, kept as files in the app's cache folder.
 */
public class ImageCache {

    public static class Loader {

        /**
         * The bitmap from the disk cache, else downloaded and cached, decoded to about width x
         * height; null when it can be had neither way.
         */
        public static Bitmap load(Context context, String apiKey, String url, int width, int height) {
            File file = new File(new File(context.getCacheDir(), "mpay_images_" + apiKey), Integer.toHexString(url.hashCode()));
            try {
                // An existing file is used as is, with no check of its age.
                if (!file.exists()) {
                    download(url, file);
                }
                Bitmap bitmap = decode(file, width, height);
                if (bitmap == null) {
                    file.delete();
                }
                return bitmap;
            } catch (IOException e) {
                // Download failures, a non-200 answer included, are logged and end as null.
                ExceptionLogger.log(e);
                return null;
            }
        }

        private static void download(String url, File file) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            file.getParentFile().mkdirs();
            // The copy goes to a temporary file in the same folder and is renamed only when
            // complete, so a partial download never sits under the cache name.
            File part = File.createTempFile("download", null, file.getParentFile());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, and with a non-empty buffer it never
                // returns 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
        }

        // Halves the size while the image stays at least twice as large as asked.
        private static Bitmap decode(File file, int width, int height) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the size into outWidth and outHeight; no pixels are
            // decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inSampleSize = 1;
            // For a 320x160 image asked at 80x80, 320/2 = 160 and 160/2 = 80 both reach 80, so the
            // sample size becomes 2; then 160/4 = 40 falls below 80 and the loop stops, giving
            // about 160x80. An unreadable file leaves outWidth at -1, so the loop never runs and
            // the second decode returns null.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(file.getPath(), options);
        }
    }
}
