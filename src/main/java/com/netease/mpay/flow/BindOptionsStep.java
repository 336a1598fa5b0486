/*
 * Adds the booleans isBind, tryTokenIfFailed and selectNewAccount to AuthCallbackStep's callback
 * id. One constructor reads them from extras and the other takes them as arguments.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.AuthenticationCallback;

public class BindOptionsStep extends AuthCallbackStep {
    public boolean isBind;
    public boolean tryTokenIfFailed;
    public boolean selectNewAccount;

    public BindOptionsStep(Intent intent) {
        super(intent);
        isBind = getBoolean(intent, ExtraKey.IS_BIND);
        tryTokenIfFailed = getBoolean(intent, ExtraKey.TRY_TOKEN_IF_FAILED);
        selectNewAccount = getBoolean(intent, ExtraKey.SELECT_NEW_ACCOUNT);
    }

    public BindOptionsStep(Common from, boolean isBind, boolean tryTokenIfFailed, boolean selectNewAccount, AuthenticationCallback callback) {
        super(from, callback);
        this.isBind = isBind;
        this.tryTokenIfFailed = tryTokenIfFailed;
        this.selectNewAccount = selectNewAccount;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        // The parent writes the callback id first and the flags follow under their own keys. The
        // Intent constructor reads the flags back after the parent has resolved the callback.
        super.writeToBundle(to);
        put(to, ExtraKey.IS_BIND, isBind);
        put(to, ExtraKey.TRY_TOKEN_IF_FAILED, tryTokenIfFailed);
        put(to, ExtraKey.SELECT_NEW_ACCOUNT, selectNewAccount);
    }

}
