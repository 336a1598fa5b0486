/*
 * Extends AuthCallbackStep with a client username and an isBind flag, round-tripped through extras
 * alongside the parent's callback id.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.AuthenticationCallback;

public class BindStep extends AuthCallbackStep {
    public String clientUsername;
    public boolean isBind;

    public BindStep(Intent intent) {
        super(intent);
        clientUsername = getString(intent, ExtraKey.CLIENT_USERNAME);
        isBind = getBoolean(intent, ExtraKey.IS_BIND);
    }

    public BindStep(Common from, String clientUsername, boolean isBind, AuthenticationCallback callback) {
        super(from, callback);
        this.clientUsername = clientUsername;
        this.isBind = isBind;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        // Calling the parent first keeps the callback id in the bundle; without this line the
        // Intent constructor would have no callback to resolve.
        super.writeToBundle(to);
        put(to, ExtraKey.CLIENT_USERNAME, clientUsername);
        put(to, ExtraKey.IS_BIND, isBind);
    }

}
