package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.flow.FlowParams;
import com.netease.mpay.flow.FlowResult;

/**
 * One screen of the SDK, run inside the host activity (MpayActivity), which forwards its events.
 */
public abstract class ActivityDelegate {

    public final FragmentActivity activity;

    public ActivityDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    protected abstract FlowParams parseArguments(Intent intent);

    public void onCreate(Bundle savedInstanceState) {
        parseArguments(activity.getIntent());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FlowResult result) {
    }

    /**
     * @return whether the key was handled; if not, the host handles it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onClosePressed() {
        return false;
    }
}
