/*
 * Robolectric tests that drive CodeScanner.scan against a local LoginServer and check what the
 * scan callback receives. Each test scans a code with a bit mask of accepted outcomes. It then
 * builds the MpayActivity host that the scanner started for a result. Where the host starts a
 * further screen, it runs that screen and feeds the screen's result back to the host. Every scan
 * clears the shared codes and results lists, so each assertion sees only the callbacks of the
 * latest scan.
 */
package com.netease.mpay.codescanner;

import static com.netease.mpay.codescanner.CodeScanner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.netease.mpay.MpayActivity;
import com.netease.mpay.PaymentResult;
import com.netease.mpay.R;
import com.netease.mpay.ScanCodePayActivity;
import com.netease.mpay.server.LoginServer;
import com.netease.mpay.storage.MpayDatabase;
import com.netease.mpay.storage.entity.UserRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Under this runner the tests call idle() on the main looper themselves, so work posted to it runs
 * only at those points.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeScannerTest {

    private LoginServer server;
    private String base;
    private Activity game;
    /**
     * Holds the result codes in the order the callback received them, so comparing with List.of(X)
     * checks that exactly one callback came.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<PaymentResult> results = new ArrayList<>();
    /**
     * Set by follow to the request code of the last screen taken; the tests expect 1 after a login
     * QR code, 2 after a pay QR code and 3 after an order that goes to payment.
     */
    private int requestCode;
    private CodeScanner scanner;

    @Before
    public void setUp() throws Exception {
        server = new LoginServer();
        base = server.getBaseUrl();
        // The setting the scanner's server calls read, so every look-up goes to this test's server
        // on its random port.
        System.setProperty("mpay.server.url", base);
        // Registers the order for u1/d1, so a scanned pay URL with uid=u1&data_id=d1 resolves to
        // an order.
        server.addOrder("u1", "d1", "o1");
        server.addQrCode("login1", "QRCODE_LOGIN");
        server.addQrCode("pay1", "QRCODE_PAY");
        // paid is static and would otherwise carry over from an earlier test into this one.
        ScanCodePayActivity.setPaid(false);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MpayActivity scan(String code, int accepts) {
        codes.clear();
        results.clear();
        // Game id "g1" matches the database that save writes to, so the scanner sees accounts
        // saved by the test.
        scanner = new CodeScanner(game, "g1", null);
        scanner.scan(code, "extra", accepts, (resultCode, result) -> {
            // Fails the test if a result is ever reported off the main thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            codes.add(resultCode);
            results.add(result);
        });
        // The scanner's first step is starting the host for a result; follow fails on a null entry
        // if it started nothing.
        MpayActivity host = follow(game);
        // Keeps idling until any outcome shows: a callback, the host finishing, a further screen
        // started, or a dialog; the 5-second limit stops a stuck scan from hanging the test.
        long end = System.currentTimeMillis() + 5000;
        // peekNextStartedActivityForResult leaves the entry in place, so answer can still take it
        // with follow afterwards.
        while (codes.isEmpty() && !host.isFinishing() && shadowOf(host).peekNextStartedActivityForResult() == null
                && ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return host;
    }

    // Runs the screen that the host started and hands its result back to the host.
    private void answer(MpayActivity host) {
        // The screen's onCreate delivers its result at once, so its result code and intent are
        // ready when it is returned.
        MpayActivity screen = follow(host);
        shadowOf(host).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The host handles the received result through the main looper, so the callback has run
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MpayActivity follow(Activity from) {
        // Takes the entry off the started list, so a second follow on the same activity sees the
        // next start or none.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        requestCode = next.requestCode;
        return Robolectric.buildActivity(MpayActivity.class, next.intent).setup().get();
    }

    private void save(String uid, String token, boolean asLogin) {
        UserRecord r = new UserRecord();
        r.uid = uid;
        r.username = uid + "@163.com";
        r.token = token;
        r.loggedIn = true;
        // With asLogin true the record becomes the current "login" account, which the login screen
        // confirms with.
        new MpayDatabase(game, "g1").getUserStore().save(r, null, asLogin);
    }

    private String dialogText() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderCode() {
        // Saved but not as the login account; the order look-up alone answers, with no further
        // screen.
        save("u1", "t1", false);
        scan(base + "pay?uid=u1&data_id=d1", FETCH_ORDER);
        assertEquals(List.of(FETCH_ORDER), codes);
        assertEquals("u1", results.get(0).uid);
        assertEquals("d1", results.get(0).dataId);

        // Unlike u1, u2 has no saved account; here the host starts a payment screen (request code
        // 3), which answers unpaid, so the scan ends as CANCEL.
        server.addOrder("u2", "d2", "o2");
        MpayActivity host = scan(base + "pay?uid=u2&data_id=d2", FETCH_ORDER);
        answer(host);
        assertEquals(3, requestCode);
        assertEquals(List.of(CANCEL), codes);

        // A paid answer from the same screen turns the same scan into FETCH_ORDER for u2.
        ScanCodePayActivity.setPaid(true);
        answer(scan(base + "pay?uid=u2&data_id=d2", FETCH_ORDER));
        assertEquals(List.of(FETCH_ORDER), codes);
        assertEquals("u2", results.get(0).uid);
    }

    @Test
    public void qrCode() {
        save("u1", "t1", true);
        answer(scan(base + "qr?uuid=login1", LOGIN));
        assertEquals(1, requestCode);
        assertEquals(List.of(LOGIN), codes);
        assertEquals("u1", results.get(0).user.uid);
        assertEquals("t1", results.get(0).user.token);

        // A pay QR code when only LOGIN is accepted still opens a screen (request code 2); its
        // unpaid answer ends as CANCEL.
        answer(scan(base + "qr?uuid=pay1", LOGIN));
        assertEquals(2, requestCode);
        assertEquals(List.of(CANCEL), codes);
    }

    @Test
    public void otherCode() {
        // Plain text with FETCH_QR_CODE accepted finishes the host at once, and the raw text comes
        // back only after the next idle.
        MpayActivity host = scan("hello", FETCH_QR_CODE);
        assertTrue(host.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(FETCH_QR_CODE), codes);
        assertEquals("hello", results.get(0).code);

        // Flags combine with |; with neither QR text accepted, the unsupported-code dialog shows
        // and confirming it gives CANCEL.
        scan("hello", LOGIN | FETCH_ORDER);
        assertEquals(game.getString(R.string.scan_code_unsupported), dialogText());
        confirmDialog();
        assertEquals(List.of(CANCEL), codes);
    }

    @Test
    public void errorsAndEnds() {
        // The server answers an unknown uuid with a 404 reason built from its path: "/qrcode"
        // minus its first character gives "unknown qrcode", shown as the dialog message.
        scan(base + "qr?uuid=gone", LOGIN);
        assertEquals("unknown qrcode", dialogText());
        confirmDialog();
        assertEquals(List.of(CANCEL), codes);

        MpayActivity host = scan("", LOGIN);
        // Hands the host's own result to the scanner by hand, under the request code follow
        // recorded when the host was started.
        scanner.onActivityResult(requestCode, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(CANCEL), codes);

        // Pressing back while the login QR code waits ends the scan as CANCEL.
        scan(base + "qr?uuid=login1", LOGIN).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CANCEL, (int) codes.get(0));

        save("u1", "t1", true);
        host = scan(base + "qr?uuid=login1", LOGIN);
        // The current account changes between scan and screen, so the callback first gets LOGOUT
        // for u1, then LOGIN for u2.
        save("u2", "t2", true);
        answer(host);
        assertEquals(List.of(LOGOUT, LOGIN), codes);
        assertEquals("u1", results.get(0).uid);
        assertEquals("u2", results.get(1).user.uid);
    }

    @Test
    public void parseScanTargetRules() {
        save("u1", "t1", false);
        // An extra uuid parameter does not stop a pay URL from being read as an order.
        scan(base + "pay?uuid=login1&uid=u1&data_id=d1", FETCH_ORDER);
        assertEquals(List.of(FETCH_ORDER), codes);

        // A URL on another host, or one with a malformed percent escape, is not read as a target
        // and comes back whole as a raw code.
        for (String code : new String[]{"http://elsewhere/pay?uid=u1&data_id=d1", base + "pay?uid=u1&data_id=%zz"}) {
            scan(code, FETCH_QR_CODE);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(FETCH_QR_CODE), codes);
            assertEquals(code, results.get(0).code);
        }
    }
}
