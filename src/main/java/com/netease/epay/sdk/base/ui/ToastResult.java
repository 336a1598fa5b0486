package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts that tell the result of a wallet flow.
 */
public class ToastResult {

    public static Toast makeToast(Context context, boolean success, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
