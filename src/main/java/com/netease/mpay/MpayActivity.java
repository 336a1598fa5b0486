/*
 * Picks the delegate from the launch target in its Intent and calls its onCreate, then forwards
 * activity results and back presses to it. Targets with no delegate here end the activity at once
 * with a DialogFinishResult.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.codescanner.CodeScanActivity;
import com.netease.mpay.flow.ActivityLaunchStep;
import com.netease.mpay.flow.DialogFinishResult;
import com.netease.mpay.flow.FlowResult;

/**
 * The host activity of the SDK's screens: it runs the screen that ActivityLauncher asked for and
 * forwards its events to it.
 */
public class MpayActivity extends FragmentActivity {

    private ActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target is read back from the Intent that ActivityLauncher filled.
        switch (new ActivityLaunchStep(getIntent()).activityClass) {
            case CodeScanActivity:
                delegate = new CodeScanActivity(this);
                break;
            case ScanCodeLoginActivity:
                delegate = new ScanCodeLoginActivity(this);
                break;
            case ScanCodePayActivity:
                delegate = new ScanCodePayActivity(this);
                break;
            // LoginActivity, the one target with no case above, ends here.
            default:
                // The login screen is not part of this app.
                new DialogFinishResult().deliver(this);
                // Returning here leaves delegate unset and skips its onCreate.
                return;
        }
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delegate gets both the raw result and its FlowResult form, which is parsed once
        // here.
        delegate.onActivityResult(requestCode, resultCode, data, FlowResult.fromActivityResult(resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // The delegate sees the key first; only when it returns false does the activity's own back
        // handling run.
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
