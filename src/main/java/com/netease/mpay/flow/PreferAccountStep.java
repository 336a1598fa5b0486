/*
 * Adds a preferred account and a reason string to AuthCallbackStep's callback id. One constructor
 * reads them back from extras and the other takes them as arguments.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.AuthenticationCallback;

public class PreferAccountStep extends AuthCallbackStep {

    public String preferAccount;
    public String reason;

    public PreferAccountStep(Intent intent) {
        super(intent);
        preferAccount = getString(intent, ExtraKey.PREFER_ACCOUNT);
        reason = getString(intent, ExtraKey.REASON);
    }

    public PreferAccountStep(Common from, String preferAccount, String reason, AuthenticationCallback callback) {
        super(from, callback);
        this.preferAccount = preferAccount;
        this.reason = reason;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        // The parent writes the callback id only if there is a callback, while both strings are
        // written on every call.
        super.writeToBundle(to);
        put(to, ExtraKey.PREFER_ACCOUNT, preferAccount);
        put(to, ExtraKey.REASON, reason);
    }
}
