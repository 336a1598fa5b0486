package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.flow.DialogFinishResult;
import com.netease.mpay.flow.FlowParams;
import com.netease.mpay.flow.ScanPayArguments;
import com.netease.mpay.flow.WebPayResult;

/**
 * Stand-in for the web-pay screen (a billing service, not rebuilt here). It answers unpaid, as a
 * dialog finish; only a test's own call to setPaid makes it answer that the order was paid.
 */
public class ScanCodePayActivity extends ActivityDelegate {

    private static boolean paid;

    public ScanCodePayActivity(FragmentActivity activity) {
        super(activity);
    }

    public static void setPaid(boolean paid) {
        ScanCodePayActivity.paid = paid;
    }

    @Override
    protected FlowParams parseArguments(Intent intent) {
        return new ScanPayArguments(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (paid) {
            new WebPayResult().deliver(activity);
        } else {
            new DialogFinishResult().deliver(activity);
        }
    }
}
