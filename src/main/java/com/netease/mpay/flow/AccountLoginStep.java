/*
 * Carries an account login's uid, username, login type and optional enter-game callback between
 * screens as extras. The Intent constructor reads them back, the other constructor takes them
 * directly, and writeToBundle writes them out. The callback object never goes into the bundle:
 * only a long id from CallbackHolder's enterGameLoginCallbacks is stored, and the Intent
 * constructor resolves that id back to the callback.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.CallbackHolder;
import com.netease.mpay.EnterGameLoginManager;

public class AccountLoginStep extends FlowParams {

    public String uid;
    public String username;
    public int loginType;
    public EnterGameLoginManager.Callback loginCallback;

    public AccountLoginStep(Intent intent){
        super(intent);
        uid = getString(intent, ExtraKey.UID);
        username = getString(intent, ExtraKey.USERNAME);
        loginType = getInt(intent, ExtraKey.LOGIN_TYPE);
        // An id of -1 is taken as no callback, which leaves loginCallback null.
        long callbackId = getLong(intent, ExtraKey.ENTER_GAME_LOGIN_CALLBACK);
        if(callbackId != -1){
            loginCallback = (EnterGameLoginManager.Callback)CallbackHolder.getInstance().enterGameLoginCallbacks.get(callbackId);
        }
    }

    public AccountLoginStep(Common from, String uid, String username, int loginType, EnterGameLoginManager.Callback callback){
        super(from);
        this.uid = uid;
        this.username = username;
        this.loginType = loginType;
        this.loginCallback = callback;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle bundle) {
        put(bundle, ExtraKey.UID, uid);
        put(bundle, ExtraKey.USERNAME, username);
        put(bundle, ExtraKey.LOGIN_TYPE, loginType);
        // The callback is added to the holder here at write time, so it is added again on each
        // call; a null callback writes no id at all.
        if(loginCallback != null) {
            put(bundle, ExtraKey.ENTER_GAME_LOGIN_CALLBACK, CallbackHolder.getInstance().enterGameLoginCallbacks.add(loginCallback));
        }
    }
}
