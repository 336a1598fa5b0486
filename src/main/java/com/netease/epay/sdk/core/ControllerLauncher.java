/*
 * Records a launch's request code as the business type and optionally turns wallet mode on. It
 * then answers the callback at once with a success that carries the launching activity.
 */
package com.netease.epay.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a wallet flow: records its business type and wallet mode, then answers the callback.
 */
public class ControllerLauncher {

    public static JSONObject buildParams(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("packageName", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    public static JSONObject buildDefaultParams() {
        return new JSONObject();
    }

    public static void launch(Context context, JSONObject params, int requestCode, ControllerCallback callback, boolean enterWalletMode) {
        // ExitUtil later copies this value into the outcome event and resets it to -1.
        CoreData.bizType = requestCode;
        // Wallet mode is only turned on here; false leaves it as it was.
        if (enterWalletMode) {
            CoreData.isOnWalletMode = true;
        }
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // The callback runs on the calling thread before launch returns, always with success, a
        // null code and a null message.
        callback.dealResult(new ControllerResult(activity, true, null, null));
    }
}
