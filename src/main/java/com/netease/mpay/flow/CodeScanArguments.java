/*
 * Carries a scan's code, extra and three listeners across an Intent. Writing puts the two strings
 * in the Bundle and stores each listener in CallbackHolder's scanCallbacks, keeping only its id.
 * The Intent constructor reads the ids back and looks the listeners up in that same static table,
 * so both sides must run in one process.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.CallbackHolder;
import com.netease.mpay.User;

/**
 * The scan screen's arguments: the scanned code, the game's extra and the listeners that hear the
 * outcome. The listeners travel as ids in CallbackHolder.
 */
public class CodeScanArguments extends FlowParams {

    public String code;
    public String extra;
    public ScanCallback scanCallback;
    public FinishListener finishListener;
    public LoginListener loginListener;

    public CodeScanArguments(Intent intent) {
        super(intent);
        code = getString(intent, ExtraKey.CODE);
        extra = getString(intent, ExtraKey.EXTRA);
        CallbackHolder.Callbacks callbacks = CallbackHolder.getInstance().scanCallbacks;
        // An absent id reads as -1, which add never hands out, so that listener comes back null;
        // an object of another type under the id fails the cast.
        scanCallback = (ScanCallback) callbacks.get(getLong(intent, ExtraKey.SCAN_CALLBACK_ID));
        finishListener = (FinishListener) callbacks.get(getLong(intent, ExtraKey.FINISH_LISTENER_ID));
        loginListener = (LoginListener) callbacks.get(getLong(intent, ExtraKey.LOGIN_LISTENER_ID));
    }

    public CodeScanArguments(Common from, String code, String extra, ScanCallback scanCallback,
                             FinishListener finishListener, LoginListener loginListener) {
        super(from);
        this.code = code;
        this.extra = extra;
        this.scanCallback = scanCallback;
        this.finishListener = finishListener;
        this.loginListener = loginListener;
    }

    @Override
    protected void writeToBundle(Bundle to) {
        CallbackHolder.Callbacks callbacks = CallbackHolder.getInstance().scanCallbacks;
        put(to, ExtraKey.CODE, code);
        put(to, ExtraKey.EXTRA, extra);
        // Each call to writeToBundle adds three new entries; CodeScanner passes one Relay for all
        // three, so three ids lead to the same object.
        put(to, ExtraKey.SCAN_CALLBACK_ID, callbacks.add(scanCallback));
        put(to, ExtraKey.FINISH_LISTENER_ID, callbacks.add(finishListener));
        put(to, ExtraKey.LOGIN_LISTENER_ID, callbacks.add(loginListener));
    }

    /**
     * What the game takes from a scan, and the callback that hears it.
     */
    public interface ScanCallback {
        /**
         * CodeScanner's Relay answers these three from the bits of its accepts mask.
         */
        boolean canLogin();

        boolean canFetchOrder();

        boolean canFetchQrCode();

        /**
         * Returns the listener that hears the outcomes; Relay returns itself.
         */
        Callback getCallback();
    }

    public interface Callback {
        void onLoginSuccess(User user);

        void onFetchOrder(String uid, String dataId);

        void onFetchQrCode(String code);
    }

    /**
     * Called when the flow ends with no outcome; CodeScanner turns this into CANCEL.
     */
    public interface FinishListener {
        void onFinish();
    }

    /**
     * Receives the uid of an account logged out during the flow.
     */
    public interface LoginListener {
        void onLogout(String uid);
    }
}
