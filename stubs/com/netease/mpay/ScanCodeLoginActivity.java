package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.flow.DialogFinishResult;
import com.netease.mpay.flow.FlowParams;
import com.netease.mpay.flow.LoginSuccessResult;
import com.netease.mpay.flow.ScanLoginArguments;
import com.netease.mpay.storage.MpayDatabase;
import com.netease.mpay.storage.entity.UserRecord;

/**
 * Stand-in for the web-login screen (a sign-in service, not rebuilt here). It confirms the scanned
 * login at once with the game's current account (the one saved as "login"), or, with none, ends
 * as a dialog finish.
 */
public class ScanCodeLoginActivity extends ActivityDelegate {

    public ScanCodeLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected FlowParams parseArguments(Intent intent) {
        return new ScanLoginArguments(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MpayDatabase database = new MpayDatabase(activity, parseArguments(activity.getIntent()).getGameId());
        UserRecord login = database.getUserStore().find("login");
        if (login == null) {
            new DialogFinishResult().deliver(activity);
        } else {
            new LoginSuccessResult(database.getSessionStore().load().clientToken, login).deliver(activity);
        }
    }
}
