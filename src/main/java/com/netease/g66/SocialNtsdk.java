/*
 * Passes share requests from native game code to ShareMgr and sends each result back through
 * NativeInterface.NativeOnShareEnd. Integer app codes 1, 2 and 3 map to the platform names
 * "Yixin", "Weibo" and "Weixin". initialize caches which platforms exist, so hasShareApp returns
 * false until it has run. shareToFriend builds ShareArgs, registers this object as the share-end
 * listener and posts the share to the UI thread, and the outcome arrives later in onShareEnd.
 */
package com.netease.g66;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.netease.neox.NativeInterface;
import com.netease.ntsharesdk.OnShareEndListener;
import com.netease.ntsharesdk.ShareArgs;
import com.netease.ntsharesdk.ShareMgr;

public class SocialNtsdk implements OnShareEndListener {
    private static final int MAX_SHARE_SIZE = 1280;
    public static final int SOCIAL_SINA_WEIBO = 2;
    public static final int SOCIAL_WEIXIN = 3;
    public static final int SOCIAL_YIXIN = 1;
    private static final int THUMB_SIZE = 150;
    private Activity m_context;
    private boolean m_is_init = false;
    private boolean m_has_yixin = false;
    private boolean m_has_weibo = false;
    private boolean m_has_weixin = false;

    public SocialNtsdk(Activity context) {
        this.m_context = context;
    }

    public void initialize() {
        if (!this.m_is_init) {
            this.m_has_yixin = ShareMgr.getInst().hasPlatform("Yixin");
            this.m_has_weixin = ShareMgr.getInst().hasPlatform("Weixin");
            this.m_has_weibo = ShareMgr.getInst().hasPlatform("Weibo");
            this.m_is_init = true;
        }
    }

    /**
     * Any code other than the three constants returns null, which shareToFriend and updateApi
     * treat as "do nothing".
     */
    public String getSharePlatform(int app_type) {
        if (app_type == SOCIAL_YIXIN) {
            return "Yixin";
        }
        if (app_type == SOCIAL_SINA_WEIBO) {
            return "Weibo";
        }
        if (app_type == SOCIAL_WEIXIN) {
            return "Weixin";
        }
        return null;
    }

    /**
     * Reads only the flags cached by initialize; unknown codes fall through to false.
     */
    public boolean hasShareApp(int app_type) {
        boolean retval = false;
        if (app_type == SOCIAL_YIXIN) {
            retval = this.m_has_yixin;
        } else if (app_type == SOCIAL_WEIXIN) {
            retval = this.m_has_weixin;
        } else if (app_type == SOCIAL_SINA_WEIBO) {
            retval = this.m_has_weibo;
        }
        return retval;
    }

    /**
     * Returns false only for an unknown app type; true means the share was queued on the UI
     * thread, not that it succeeded.
     */
    public boolean shareToFriend(int app_type, String title, String message, String link, String image_path, boolean is_cycle) {
        final String platform = getSharePlatform(app_type);
        if (platform == null) {
            return false;
        }
        final ShareArgs args = new ShareArgs();
        args.setValue("title", title);
        args.setValue("text", message);
        if (link != null) {
            args.setValue("url", link);
        }
        if (image_path != null) {
            // decodeFile returns null for an unreadable file; both helpers pass null through
            // unchanged.
            Bitmap bmp = BitmapFactory.decodeFile(image_path);
            // The thumbnail is built before checkShareBitmap because that call may recycle the
            // decoded source.
            Bitmap thumb_bmp = getThumbBitmap(bmp);
            bmp = checkShareBitmap(bmp);
            args.setValue("thumb_data", thumb_bmp);
            // The full image is only attached when there is no link to share
            if (link == null) {
                args.setValue("img_data", bmp);
            }
        }
        // Weibo never gets the to_blog flag, even when is_cycle is true.
        if (is_cycle && app_type != SOCIAL_SINA_WEIBO) {
            args.setValue("to_blog", "1");
        }
        // The listener is registered before the share is posted, so the result callback always
        // reaches this object.
        ShareMgr.getInst().setShareEndListener(this);
        this.m_context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareMgr.getInst().share(args, platform);
            }
        });
        Log.i("shareToFriend!!!", "result: true");
        return true;
    }

    /**
     * The share call runs on the UI thread; an unknown app type is silently ignored.
     */
    public void updateApi(int app_type, String key) {
        final String platform = getSharePlatform(app_type);
        if (platform != null) {
            this.m_context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareMgr.getInst().updateApi(key, platform);
                }
            });
        }
    }

    /**
     * Example: 2560x1440 gives r = 1280/2560 = 0.5, so the result is 1280x720 and the source is
     * recycled; images whose longest side is at most 1280 are returned as is.
     */
    private Bitmap checkShareBitmap(Bitmap source) {
        Bitmap retval = source;
        if (source != null) {
            int w = source.getWidth();
            int h = source.getHeight();
            float r = MAX_SHARE_SIZE / ((float) Math.max(w, h));
            if (r < 1.0f) {
                retval = Bitmap.createScaledBitmap(source, (int) (w * r), (int) (h * r), false);
                source.recycle();
            }
        }
        return retval;
    }

    /**
     * Example: 600x300 gives r = 150/600 = 0.25, so the result is a filtered 150x75 copy; the
     * source is not recycled because the caller still needs it, and images within 150 return the
     * same object.
     */
    private Bitmap getThumbBitmap(Bitmap source) {
        Bitmap retval = source;
        if (source != null) {
            int w = source.getWidth();
            int h = source.getHeight();
            float r = THUMB_SIZE / ((float) Math.max(w, h));
            if (r < 1.0f) {
                retval = Bitmap.createScaledBitmap(source, (int) (w * r), (int) (h * r), true);
            }
        }
        return retval;
    }

    @Override
    public void onShareEnd(String pf, int result, ShareArgs args) {
        // Results from unrecognised platform names are dropped without telling native code; a null
        // failure message is sent as an empty string.
        int platform;
        Log.i("onShareEnd!!!", String.format("platform: %s, result: %d", pf, result));
        if ("Yixin".equals(pf)) {
            platform = SOCIAL_YIXIN;
        } else if ("Weibo".equals(pf)) {
            platform = SOCIAL_SINA_WEIBO;
        } else if ("Weixin".equals(pf)) {
            platform = SOCIAL_WEIXIN;
        } else {
            return;
        }
        String reason = args.getFailMsg();
        Log.i("onShareEnd!!!", "reason: " + (reason == null ? "" : reason));
        NativeInterface.NativeOnShareEnd(platform, result, reason == null ? "" : reason);
    }
}
