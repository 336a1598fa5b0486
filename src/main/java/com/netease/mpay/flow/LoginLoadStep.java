/*
 * Carries a load action string and an optional BackgroundAuthenticationCallback between screens.
 * Only a long id from CallbackHolder's backgroundAuthCallbacks goes into the extras, and the
 * Intent constructor turns that id back into the callback.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.BackgroundAuthenticationCallback;
import com.netease.mpay.CallbackHolder;

public class LoginLoadStep extends FlowParams {

    public BackgroundAuthenticationCallback callback;
    public String loadAction;

    public LoginLoadStep(Intent intent){
        super(intent);
        loadAction = getString(intent, ExtraKey.LOGIN_LOAD_ACTION);
        long callbackId = getLong(intent, ExtraKey.BACKGROUND_AUTH_CALLBACK_ID);
        // -1 means no callback id was stored, which leaves callback null.
        callback = callbackId == -1 ? null : (BackgroundAuthenticationCallback)CallbackHolder.getInstance().backgroundAuthCallbacks.get(callbackId);
    }

    public LoginLoadStep(Common from, String action, BackgroundAuthenticationCallback callback){
        super(from);
        this.loadAction = action;
        this.callback = callback;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        put(to, ExtraKey.LOGIN_LOAD_ACTION, loadAction);
        // The callback is added to the holder during each write rather than at construction, so a
        // step that is never written gets no id.
        if(callback != null){
            put(to, ExtraKey.BACKGROUND_AUTH_CALLBACK_ID, CallbackHolder.getInstance().backgroundAuthCallbacks.add(callback));
        }
    }

}
