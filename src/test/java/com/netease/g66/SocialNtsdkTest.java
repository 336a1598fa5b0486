/*
 * Tests SocialNtsdk under Robolectric: which platforms count as installed, what send Intent a
 * share starts, what result NativeInterface records for the engine, and how a shared image is
 * scaled. The anonymous subclass keeps the ShareArgs of each onShareEnd before passing them on.
 * setUp zeroes NativeInterface.lastPlatform so no assertion can pass on a value left by an earlier
 * test.
 */
package com.netease.g66;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.netease.neox.NativeInterface;
import com.netease.ntsharesdk.ShareArgs;
import com.netease.ntsharesdk.ShareMgr;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialNtsdkTest {
    private Activity activity;
    private SocialNtsdk sdk;
    private ShareArgs args;

    @Before
    public void setUp() {
        NativeInterface.lastPlatform = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SocialNtsdk(activity) {
            @Override
            public void onShareEnd(String pf, int result, ShareArgs a) {
                args = a;
                super.onShareEnd(pf, result, a);
            }
        };
    }

    /**
     * shareToFriend must accept the request; idling the main looper then runs whatever the share
     * posted to the main thread, so its effects are in place before the assertions.
     */
    private void share(int type, String link, String imagePath) {
        assertTrue(sdk.shareToFriend(type, "T", "msg", link, imagePath, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharesToAnInstalledPlatformAndTellsTheEngine() {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.applicationInfo = new ApplicationInfo();
        weixin.applicationInfo.packageName = "com.tencent.mm";
        // Only the SOCIAL_WEIXIN package is installed through the shadow package manager, so
        // initialize should find that platform and no other.
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        sdk.initialize();
        assertTrue(sdk.hasShareApp(SocialNtsdk.SOCIAL_WEIXIN));
        assertFalse(sdk.hasShareApp(SocialNtsdk.SOCIAL_YIXIN));
        assertFalse(sdk.hasShareApp(SocialNtsdk.SOCIAL_SINA_WEIBO));

        // With an API key set, a share is expected to start an ACTION_SEND Intent aimed at that
        // package, with the message and link joined by a space as its text, and to report success
        // with an empty reason.
        sdk.updateApi(SocialNtsdk.SOCIAL_WEIXIN, "wx-key");
        share(SocialNtsdk.SOCIAL_WEIXIN, "http://x", null);
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("T", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("msg http://x", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(SocialNtsdk.SOCIAL_WEIXIN, NativeInterface.lastPlatform);
        assertEquals(ShareMgr.RESULT_SUCCESS, NativeInterface.lastResult);
        assertEquals("", NativeInterface.lastReason);

        // Sharing to a platform that isn't installed starts no activity and reports failure with a
        // non-empty reason.
        share(SocialNtsdk.SOCIAL_YIXIN, null, null);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(SocialNtsdk.SOCIAL_YIXIN, NativeInterface.lastPlatform);
        assertEquals(ShareMgr.RESULT_FAILED, NativeInterface.lastResult);
        assertFalse(NativeInterface.lastReason.isEmpty());
    }

    @Test
    public void scalesTheImageAndSetsTheFlags() throws Exception {
        File file = File.createTempFile("share", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 800 by 1600 PNG is shared; the assertions expect the image scaled to 640 by 1280
            // and the thumbnail to 75 by 150, both keeping the 1:2 ratio.
            Bitmap.createBitmap(800, 1600, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share(SocialNtsdk.SOCIAL_WEIXIN, null, file.getPath());
        Bitmap img = (Bitmap) args.getValue("img_data");
        Bitmap thumb = (Bitmap) args.getValue("thumb_data");
        assertEquals(640, img.getWidth());
        assertEquals(1280, img.getHeight());
        assertEquals(75, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
        assertEquals("1", args.getValue("to_blog"));

        // For SOCIAL_SINA_WEIBO with a link, only the thumbnail is expected, and no to_blog flag.
        share(SocialNtsdk.SOCIAL_SINA_WEIBO, "http://x", file.getPath());
        assertNull(args.getValue("img_data"));
        assertEquals(150, ((Bitmap) args.getValue("thumb_data")).getHeight());
        assertNull(args.getValue("to_blog"));

        // An unknown platform number, 9, is rejected outright.
        assertFalse(sdk.shareToFriend(9, "T", "msg", null, null, true));
    }
}
