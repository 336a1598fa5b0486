/*
 * Carries a uid, client username, token, force-set-password flag and mobile-login origin on top of
 * AuthCallbackStep's callback id. The origin travels as its MobileLoginFrom code and is decoded
 * with fromCode.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.AuthenticationCallback;

public class ForceSetPassStep extends AuthCallbackStep {
    public String uid;
    public String clientUsername;
    public String token;
    public boolean forceSetPass;
    public MobileLoginStep.MobileLoginFrom loginFrom;
    
    public ForceSetPassStep(Intent intent) {
        super(intent);
        uid = getString(intent, ExtraKey.UID);
        clientUsername = getString(intent, ExtraKey.CLIENT_USERNAME);
        token = getString(intent, ExtraKey.TOKEN);
        forceSetPass = getBoolean(intent, ExtraKey.FORCE_SET_PASS);
        // fromCode maps a missing or out-of-range code to LOGIN, so loginFrom is never null after
        // reading.
        loginFrom = MobileLoginStep.MobileLoginFrom.fromCode(getInt(intent, ExtraKey.MOBILE_LOGIN_FROM));
    }

    public ForceSetPassStep(Common from, String uid, String clientUsername, String token, boolean forceSetPass, MobileLoginStep.MobileLoginFrom loginFrom, AuthenticationCallback callback) {
        super(from, callback);
        this.uid = uid;
        this.clientUsername = clientUsername;
        this.token = token;
        this.forceSetPass = forceSetPass;
        this.loginFrom = loginFrom;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        super.writeToBundle(to);
        put(to, ExtraKey.UID, uid);
        put(to, ExtraKey.CLIENT_USERNAME, clientUsername);
        put(to, ExtraKey.TOKEN, token);
        put(to, ExtraKey.FORCE_SET_PASS, forceSetPass);
        // A null loginFrom writes no code, so the Intent constructor finds no stored value and
        // fromCode's fallback decides the origin.
        if(loginFrom != null) put(to, ExtraKey.MOBILE_LOGIN_FROM, loginFrom.getCode());
    }
}
