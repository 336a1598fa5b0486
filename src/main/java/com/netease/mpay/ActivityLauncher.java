package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.flow.ActivityLaunchStep;
import com.netease.mpay.flow.FlowParams;

/**
 * Starts a screen of the SDK in the host activity, with its arguments.
 */
public class ActivityLauncher {

    /**
     * The screens. A target travels as its ordinal: add new ones at the end.
     */
    public enum Target {
        LoginActivity,
        CodeScanActivity,
        ScanCodeLoginActivity,
        ScanCodePayActivity
    }

    public static void launch(Activity activity, Target target, FlowParams args, Bundle options, int requestCode) {
        Intent intent = new Intent(activity, MpayActivity.class);
        intent.putExtras(new ActivityLaunchStep(args.getCommon(), false, target, args).toBundle());
        activity.startActivityForResult(intent, requestCode, options);
    }
}
