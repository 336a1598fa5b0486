/*
 * Drives four SDK parts in one Robolectric test and prints their answers. A local LoginServer
 * serves a login code, an order and a PNG. Each scanned code goes through CodeScanner, then the
 * MpayActivity it starts, then any screen that activity starts in turn, with the main looper idled
 * so the posted callback prints. The image part loads the PNG into an ImageView, and the wallet
 * part routes a bank-card screen and listens on the EventBus for the exit. The share part
 * registers a Weixin package before sharing a text, and start and waitFor do by hand the launches
 * and waits a device would do.
 */
package com.netease.g66;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.core.EpayRouteActions;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.R;
import com.netease.mpay.codescanner.CodeScanner;
import com.netease.mpay.image.ImageLoader;
import com.netease.mpay.server.LoginServer;
import com.netease.mpay.storage.MpayDatabase;
import com.netease.mpay.storage.entity.UserRecord;
import com.netease.neox.NativeInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The example of README.md: the game's and the engine's part, under Robolectric. It prints what
 * comes back from each part and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // A plain Activity built through its full lifecycle plays the game, and every SDK call
        // below gets it as context or caller.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        // Login SDK: the stand-in login server knows a login QR code and an order.
        LoginServer server = new LoginServer();
        // This is set before any scan, so code that reads the system property mpay.server.url
        // during the scans sees this server's base URL.
        System.setProperty("mpay.server.url", server.getBaseUrl());
        server.addQrCode("q1", "QRCODE_LOGIN");
        server.addOrder("u1", "d1", "o1");
        UserRecord account = new UserRecord();
        account.uid = "u1";
        account.username = "player@163.com";
        account.token = "t1";
        account.loggedIn = true;
        // The store for game id g66 holds a logged-in account u1 with token t1 before the scans
        // start.
        new MpayDatabase(game, "g66").getUserStore().save(account, null, true);
        // The first code names the login code q1 by uuid, and the second names the order d1 of u1
        // registered above; each goes through the same launch, wait and result steps.
        for (String code : new String[]{server.getBaseUrl() + "scan?uuid=q1", server.getBaseUrl() + "scan?uid=u1&data_id=d1"}) {
            // accepts is LOGIN | FETCH_ORDER, 1 | 2 = 3, so the scan takes a login or an order;
            // the lambda prints the user for a login and the uid and dataId for an order, since
            // only those fields are set.
            new CodeScanner(game, "g66", null).scan(code, null, CodeScanner.LOGIN | CodeScanner.FETCH_ORDER,
                    (resultCode, result) -> System.out.println("CodeScanner " + code + " -> " + resultCode
                            + (result.user != null ? " user " + result.user.uid + " " + result.user.username : "")
                            + (result.dataId != null ? " order of " + result.uid + " " + result.dataId : "")));
            // Robolectric only records startActivityForResult, so the MpayActivity that scan asked
            // for is built here from the recorded intent.
            MpayActivity host = start(game);
            // peek leaves the intent recorded for start(host) to take; the wait ends when the host
            // starts a second screen or finishes on its own.
            waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null || host.isFinishing());
            if (!host.isFinishing()) {
                MpayActivity screen = start(host);
                // The second screen's result code and result intent go back to the host's
                // onActivityResult, as the system would deliver them when that screen finishes.
                shadowOf(host).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
            // Runs what is still posted to the main looper, such as the game callback that
            // CodeScanner hands to its Handler.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Images: one served by the same server.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.addFile("/logo.png", png.toByteArray());
        ImageView view = new ImageView(game);
        new ImageLoader(game, "g66", R.drawable.mpay_image_placeholder, 80, 80).display(server.getBaseUrl() + "logo.png", view);
        // A width above 16 is taken as the sign that the downloaded bitmap is shown; waitFor gives
        // up after about 5 seconds without failing.
        waitFor(() -> ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 16);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        System.out.println("ImageLoader shows " + shown.getWidth() + "x" + shown.getHeight());
        server.stop();

        // Wallet SDK: a wallet screen, then the exit of wallet mode.
        EpayRouteActions.openBankCard(game);
        ControllerRouter.Route route = ControllerRouter.routes.get(0);
        System.out.println("Wallet route " + route.name() + " " + route.json());
        Caller caller = new Caller();
        // Caller is registered only around exitWalletMode; an EpayEvent posted on this thread
        // reaches its @Subscribe method during the post, because the default thread mode runs
        // subscribers on the posting thread.
        EventBus.getDefault().register(caller);
        EpayRouteActions.exitWalletMode(game);
        EventBus.getDefault().unregister(caller);

        // Share bridge: Weixin is installed, and the game shares a text.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Robolectric's package manager now knows a package named com.tencent.mm, so a lookup of
        // that package during the share succeeds.
        shadowOf(game.getPackageManager()).installPackage(weixin);
        SocialNtsdk social = new SocialNtsdk(game);
        social.initialize();
        social.updateApi(SocialNtsdk.SOCIAL_WEIXIN, "key");
        social.shareToFriend(SocialNtsdk.SOCIAL_WEIXIN, "Hello", "Come and play", "http://127.0.0.1/invite", null, true);
        // Runs work posted during the share before the engine's last platform, result and reason
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Share: Weixin there " + social.hasShareApp(SocialNtsdk.SOCIAL_WEIXIN) + "; engine told platform "
                + NativeInterface.lastPlatform + ", result " + NativeInterface.lastResult + ", reason '" + NativeInterface.lastReason + "'");
    }

    public static class Caller {
        @Subscribe
        public void onEvent(EpayEvent event) {
            System.out.println("Wallet exit: success " + event.isSucc + ", " + event.desp);
        }
    }

    /**
     * Takes and removes the next intent that from started for result, then builds an MpayActivity
     * from it through create, start and resume; from must have started one, or next is null.
     */
    private static MpayActivity start(Activity from) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        return Robolectric.buildActivity(MpayActivity.class, next.intent).setup().get();
    }

    /**
     * Idles the main looper and sleeps 20 ms per try, for up to 250 tries or about 5 seconds. It
     * returns when done holds or the tries run out and never throws on timeout, so the caller goes
     * on either way.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
