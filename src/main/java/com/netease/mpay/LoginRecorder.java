package com.netease.mpay;

import android.content.Context;
import android.os.Bundle;

import com.netease.mpay.storage.MpayDatabase;
import com.netease.mpay.storage.entity.UserRecord;

/**
 * Keeps a login in the game's store: the account that holds the token becomes the current one,
 * with the way it logged in.
 */
public class LoginRecorder {

    private final Context context;
    private final String gameId;
    private final String username;
    private final String token;
    private final Bundle options;

    public LoginRecorder(Context context, String gameId, String username, String token, Bundle options) {
        this.context = context;
        this.gameId = gameId;
        this.username = username;
        this.token = token;
        this.options = options;
    }

    public void record(int loginType, String loginChannel) {
        MpayDatabase.UserStore users = new MpayDatabase(context, gameId).getUserStore();
        UserRecord r = users.find(token);
        if (r != null) {
            r.username = username;
            r.loginType = loginType;
            r.loginChannel = loginChannel;
            r.loggedIn = true;
            users.save(r, options, true);
        }
    }
}
