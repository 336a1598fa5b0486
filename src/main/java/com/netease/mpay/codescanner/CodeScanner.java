package com.netease.mpay.codescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dodola.rocoo.Hack;
import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.PaymentCallback;
import com.netease.mpay.PaymentResult;
import com.netease.mpay.User;
import com.netease.mpay.flow.CodeScanArguments;
import com.netease.mpay.flow.DialogFinishResult;
import com.netease.mpay.flow.FlowParams;
import com.netease.mpay.flow.FlowResult;

/**
 * The game's entry to the scan flow. scan runs CodeScanActivity for a scanned code and tells the
 * game's PaymentCallback each outcome, with one of the codes below, on the thread that called scan.
 */
public class CodeScanner {

    /** The flow was cancelled. */
    public static final int CANCEL = 0;
    /** A login code logged in: the result carries the user. */
    public static final int LOGIN = 1;
    /** An order code: the result carries its uid and dataId. */
    public static final int FETCH_ORDER = 2;
    /** Any other code: the result carries it as code. */
    public static final int FETCH_QR_CODE = 4;
    /** The game's current account was logged out during the flow: the result carries its uid. */
    public static final int LOGOUT = 8;

    private static final int REQUEST_CODE = 1010;

    private final Activity activity;
    private final String gameId;
    private final Bundle options;
    private Relay relay;

    public CodeScanner(Activity activity, String gameId, Bundle options) {
        this.activity = activity;
        this.gameId = gameId;
        this.options = options;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param accepts the outcomes that the game takes, LOGIN, FETCH_ORDER and FETCH_QR_CODE or-ed
     *                together; a code that leads to another ends as CANCEL
     */
    public void scan(String code, String extra, int accepts, PaymentCallback callback) {
        relay = new Relay(accepts, new HandlerCallback(this, new Handler(), callback));
        ActivityLauncher.launch(activity, ActivityLauncher.Target.CodeScanActivity,
                new CodeScanArguments(new FlowParams.Common(gameId, "codeScan", options), code, extra, relay, relay, relay),
                null, REQUEST_CODE);
    }

    /**
     * To be called from the game activity's onActivityResult: a scan that could not start (no code
     * or no game id) ends as CANCEL.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && FlowResult.fromActivityResult(resultCode, data) instanceof DialogFinishResult) {
            relay.onFinish();
        }
    }

    /**
     * Hands each outcome of CodeScanActivity on to the game's callback.
     */
    private static class Relay implements CodeScanArguments.ScanCallback, CodeScanArguments.Callback,
            CodeScanArguments.FinishListener, CodeScanArguments.LoginListener {

        final int accepts;
        final PaymentCallback callback;

        Relay(int accepts, PaymentCallback callback) {
            this.accepts = accepts;
            this.callback = callback;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean canLogin() {
            return (accepts & LOGIN) != 0;
        }

        @Override
        public boolean canFetchOrder() {
            return (accepts & FETCH_ORDER) != 0;
        }

        @Override
        public boolean canFetchQrCode() {
            return (accepts & FETCH_QR_CODE) != 0;
        }

        @Override
        public CodeScanArguments.Callback getCallback() {
            return this;
        }

        @Override
        public void onLoginSuccess(User user) {
            PaymentResult result = new PaymentResult();
            result.user = user;
            callback.onFinish(LOGIN, result);
        }

        @Override
        public void onFetchOrder(String uid, String dataId) {
            PaymentResult result = new PaymentResult();
            result.uid = uid;
            result.dataId = dataId;
            callback.onFinish(FETCH_ORDER, result);
        }

        @Override
        public void onFetchQrCode(String code) {
            PaymentResult result = new PaymentResult();
            result.code = code;
            callback.onFinish(FETCH_QR_CODE, result);
        }

        @Override
        public void onFinish() {
            callback.onFinish(CANCEL, new PaymentResult());
        }

        @Override
        public void onLogout(String uid) {
            PaymentResult result = new PaymentResult();
            result.uid = uid;
            callback.onFinish(LOGOUT, result);
        }
    }
}
