/*
 * Extends AuthCallbackStep with a client username, uid and force-SMS flag. One constructor reads
 * them from extras, the other takes them directly, and writeToBundle writes them back.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.AuthenticationCallback;

public class ForceSmsStep extends AuthCallbackStep {

    public String clientUsername;
    public String uid;
    public boolean forceSms;

    public ForceSmsStep(Intent intent) {
        super(intent);
        clientUsername = getString(intent, ExtraKey.CLIENT_USERNAME);
        uid = getString(intent, ExtraKey.UID);
        forceSms = getBoolean(intent, ExtraKey.FORCE_SMS);
    }

    public ForceSmsStep(Common from, String uid, String clientUsername, boolean forceSms, AuthenticationCallback callback) {
        // The parent registers the callback in CallbackHolder here, so its id is fixed before any
        // bundle is written.
        super(from, callback);
        this.uid = uid;
        this.clientUsername = clientUsername;
        this.forceSms = forceSms;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        // The parent writes the callback id only when there is a callback, while these three
        // fields are written on every call.
        super.writeToBundle(to);
        put(to, ExtraKey.CLIENT_USERNAME, clientUsername);
        put(to, ExtraKey.UID, uid);
        put(to, ExtraKey.FORCE_SMS, forceSms);
    }

}
