/*
 * Puts a bitmap into an ImageView by URL. The view's tag ties the view to its latest request.
 * display sets the tag, then uses the memory cache or shows the placeholder and submits a
 * LoadTask. The LoadTask calls loadBitmap on a pool thread and posts an ImageSetTask to the
 * handler. Both tasks compare the tag again, so a view that has moved to another URL never gets
 * the old bitmap.
 */
package com.netease.mpay.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.dodola.rocoo.Hack;
import com.netease.mpay.ExceptionLogger;
import com.netease.mpay.data.cache.ImageCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images in ImageViews. It checks the memory cache, then ImageCache.Loader, and loads off
 * the caller's thread on a pool of five threads that all loaders share. Results go back through a
 * Handler.
 */
public class ImageLoader{

    private MemoryCache memoryCache;
    private Context context;
    private final int placeholderResId;
    /**
     * width and height are 70 each under the three-argument constructor and are passed to
     * ImageCache.Loader.load.
     */
    private final int width;
    private final int height;
    private String apiKey;
    /**
     * Static, so every ImageLoader instance queues on the same five threads.
     */
    private static final ExecutorService executor= Executors.newFixedThreadPool(5);
    private Handler handler;

	public ImageLoader(Context context, String apiKey, int placeholderResId){
		this(context, apiKey, placeholderResId, 70, 70);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * @param placeholderResId load bitmap 失败时显示的图片
     * @param width 图片期望的宽
     * @param height 图片期望的高
     */
    public ImageLoader(Context context, String apiKey, int placeholderResId, int width, int height){
        this.placeholderResId= placeholderResId;
        this.width = width;
        this.height = height;
        this.context = context;
        this.apiKey= apiKey;
        this.memoryCache= new MemoryCache();
        // A Handler built with no Looper binds to the constructing thread's Looper. That thread
        // must have one, and it is where ImageSetTask runs.
        handler= new Handler();
    }

    /**
     * ImageView 的 tag 是否已不是请求的 url
     */
    private boolean isTagMismatch(ImageView imageView, String url){
        // A null tag fails equals and a non-String tag throws in the cast. Both count as a
        // mismatch.
        try {
            return !url.equals((String) imageView.getTag());
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return true;
        }
    }

    private void submitLoad(String url, ImageView imageView) {
        ImageRequest request = new ImageRequest(url, imageView);
        executor.submit(new LoadTask(request));
    }

    /**
     * Blocks on ImageCache.Loader on a cache miss. A failed load returns the placeholder without
     * caching it, so the next call tries again.
     */
    public Bitmap loadBitmap(String imageUrl){
        Bitmap bitmap= null;
        if(!URLUtil.isValidUrl(imageUrl)){
            bitmap= BitmapFactory.decodeResource(context.getResources(), placeholderResId);
        }else{
            bitmap= memoryCache.get(imageUrl);
            if(bitmap == null){
                bitmap= ImageCache.Loader.load(context, apiKey, imageUrl, width, height);
                if(bitmap != null){
                    memoryCache.put(imageUrl, bitmap);
                }else{
                    bitmap= BitmapFactory.decodeResource(context.getResources(), placeholderResId);
                }
            }
        }
        return bitmap;
    }

    public void display(String imageUrl, ImageView imageView) {
        Bitmap bitmap = null;
        if(!URLUtil.isValidUrl(imageUrl)){
            imageView.setImageResource(placeholderResId);
        }else{
            imageView.setTag(imageUrl);
            bitmap= memoryCache.get(imageUrl);

            if (!isTagMismatch(imageView, imageUrl)) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // The placeholder replaces whatever the view showed before while the load
                    // runs.
                    imageView.setImageResource(placeholderResId);
                    submitLoad(imageUrl, imageView);
                }
            }
        }
    }

    boolean isRequestStale(ImageRequest request) {
        if (request == null)
            return true;
        return isTagMismatch(request.imageView, request.url);
    }

    class ImageSetTask implements Runnable {

        ImageRequest request;
        Bitmap bitmap;

        public ImageSetTask(Bitmap bitmap, ImageRequest request) {
            this.bitmap = bitmap;
            this.request = request;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            // The tag may change again between the post and the run. A null bitmap leaves the view
            // as it is.
            if (!isRequestStale(request) && bitmap != null) {
                request.imageView.setImageBitmap(bitmap);
            }
        }
    }

    class LoadTask implements Runnable {

        ImageRequest request;

        LoadTask(ImageRequest request) {
            this.request = request;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            try {
                // The first check skips loading for a view already given another URL. The second
                // check skips posting if the tag changed during the load.
                if (isRequestStale(request))
                    return;

                Bitmap bitmap = loadBitmap(request.url);
                if (!isRequestStale(request)) {
                    ImageSetTask task = new ImageSetTask(bitmap, request);
                    handler.post(task);
                }
            } catch (Throwable t) {
                ExceptionLogger.log(t);
            }
        }
    }

    private class ImageRequest {

        public String url;
        public ImageView imageView;

        public ImageRequest(String url, ImageView imageView) {
            this.url= url;
            this.imageView= imageView;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

}
