/*
 * Carries a logged-in account back to the screen that started the login. It is built either from a
 * stored UserRecord plus the session's client token, or from the Intent extras of a delivered
 * result. writeToBundle and the Intent constructor use the same six ExtraKey names, so deliver
 * followed by FlowResult.fromActivityResult with LOGIN_SUCCESS rebuilds the same field values.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.storage.entity.UserRecord;

/**
 * A logged-in account, with the session's client token.
 */
public class LoginSuccessResult extends FlowResult {

    public String clientToken;
    public String accountId;
    public String username;
    public String token;
    public int loginType;
    public String loginChannel;

    /**
     * r must not be null, since every field is read from it; the record's uid becomes accountId.
     */
    public LoginSuccessResult(String clientToken, UserRecord r) {
        super(LOGIN_SUCCESS);
        this.clientToken = clientToken;
        this.accountId = r.uid;
        this.username = r.username;
        this.token = r.token;
        this.loginType = r.loginType;
        this.loginChannel = r.loginChannel;
    }

    LoginSuccessResult(Intent intent) {
        super(LOGIN_SUCCESS);
        clientToken = FlowParams.getString(intent, ExtraKey.CLIENT_TOKEN);
        accountId = FlowParams.getString(intent, ExtraKey.UID);
        username = FlowParams.getString(intent, ExtraKey.USERNAME);
        token = FlowParams.getString(intent, ExtraKey.TOKEN);
        loginType = FlowParams.getInt(intent, ExtraKey.LOGIN_TYPE);
        loginChannel = FlowParams.getString(intent, ExtraKey.LOGIN_CHANNEL);
    }

    @Override
    void writeToBundle(Bundle bundle) {
        FlowParams.put(bundle, ExtraKey.CLIENT_TOKEN, clientToken);
        FlowParams.put(bundle, ExtraKey.UID, accountId);
        FlowParams.put(bundle, ExtraKey.USERNAME, username);
        FlowParams.put(bundle, ExtraKey.TOKEN, token);
        FlowParams.put(bundle, ExtraKey.LOGIN_TYPE, loginType);
        FlowParams.put(bundle, ExtraKey.LOGIN_CHANNEL, loginChannel);
    }
}
