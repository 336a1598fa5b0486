package com.netease.ntsharesdk;

import android.app.ActivityThread;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share SDK, which hands a share to a messaging app. A platform is there when
 * its app is installed; a share goes to the app as an ACTION_SEND Intent (the bitmaps stay in
 * the args) and its end is told to the listener.
 */
public class ShareMgr {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    private static final Map<String, String> PACKAGES = new HashMap<>(
            Map.of("Yixin", "im.yixin", "Weixin", "com.tencent.mm", "Weibo", "com.sina.weibo"));
    private static ShareMgr inst;
    private final Map<String, String> keys = new HashMap<>();
    private OnShareEndListener listener;

    public static synchronized ShareMgr getInst() {
        if (inst == null) {
            inst = new ShareMgr();
        }
        return inst;
    }

    public boolean hasPlatform(String name) {
        String pkg = PACKAGES.get(name);
        if (pkg == null) {
            return false;
        }
        try {
            context().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShareEndListener(OnShareEndListener listener) {
        this.listener = listener;
    }

    public void updateApi(String key, String platform) {
        keys.put(platform, key);
    }

    public void share(ShareArgs args, String platform) {
        String text = (String) args.getValue("text");
        boolean hasText = text != null && !text.isEmpty();
        if (!hasPlatform(platform)) {
            fail(args, platform, "no app for platform " + platform);
        } else if (keys.get(platform) == null) {
            fail(args, platform, "no key for " + platform);
        } else if (!hasText && args.getValue("img_data") == null) {
            fail(args, platform, "nothing to share");
        } else {
            String url = (String) args.getValue("url");
            String body = hasText ? text : "";
            if (url != null) {
                body = body.isEmpty() ? url : body + " " + url;
            }
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setPackage(PACKAGES.get(platform))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Intent.EXTRA_SUBJECT, (String) args.getValue("title"))
                    .putExtra(Intent.EXTRA_TEXT, body)
                    .setType("text/plain");
            try {
                context().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                fail(args, platform, platform + " cannot take the share");
                return;
            }
            end(args, platform, RESULT_SUCCESS);
        }
    }

    private void fail(ShareArgs args, String platform, String msg) {
        args.setFailMsg(msg);
        end(args, platform, RESULT_FAILED);
    }

    private void end(ShareArgs args, String platform, int result) {
        if (listener != null) {
            listener.onShareEnd(platform, result, args);
        }
    }

    private static Context context() {
        return ActivityThread.currentApplication();
    }
}
