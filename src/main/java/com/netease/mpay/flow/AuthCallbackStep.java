/*
 * Base step for flows that end in an AuthenticationCallback. The callback is registered in
 * CallbackHolder when the step is built, and only its long id travels in extras, with -1 meaning
 * none. dispatch runs handleResult, which checks a login success against the local user store,
 * records the login and tells the callback. It then delivers the result, possibly replaced, to the
 * activity; loginWithToken feeds that same path from a stored token.
 */
package com.netease.mpay.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.CallbackHolder;
import com.netease.mpay.LoginRecorder;
import com.netease.mpay.User;
import com.netease.mpay.storage.MpayDatabase;
import com.netease.mpay.storage.entity.UserRecord;

public class AuthCallbackStep extends FlowParams {

    /**
     * -1 means no callback, and writeToBundle then writes nothing.
     */
    public long authCallbackId;
    public AuthenticationCallback callback;

    public AuthCallbackStep(Intent intent){
        super(intent);
        authCallbackId = getLong(intent, ExtraKey.AUTH_CALLBACK_ID);
        callback = authCallbackId == -1 ? null : (AuthenticationCallback)CallbackHolder.getInstance().authCallbacks.get(authCallbackId);
    }

    public AuthCallbackStep(@NonNull Common from, AuthenticationCallback callback){
        super(from);
        this.authCallbackId = (callback == null ? -1 : CallbackHolder.getInstance().authCallbacks.add(callback));
        this.callback = callback;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        if(authCallbackId != -1){
            to.putLong(ExtraKey.AUTH_CALLBACK_ID.getKey(), authCallbackId);
        }
    }

    public void dispatch(Activity activity, FlowResult result){
        // The callback is notified inside handleResult, before the result is delivered to the
        // activity.
        result = handleResult(activity, result);
        result.deliver(activity);
    }

    // A login success without a stored token is turned into a dialog finish
    public FlowResult handleResult(Activity activity, FlowResult result){
        if(result instanceof LoginSuccessResult){
            MpayDatabase d = new MpayDatabase(activity, getGameId());
            UserRecord r = d.getUserStore().find(((LoginSuccessResult)result).accountId);
            if(r == null || TextUtils.isEmpty(r.token)){
                result = new DialogFinishResult();
            }
        }
        // Only a login success or a dialog finish reaches the callback; any other result is
        // returned unchanged. With no callback, nothing is recorded.
        if(callback != null) {
            if (result instanceof LoginSuccessResult) {
                LoginSuccessResult m = (LoginSuccessResult) result;
                // The login is recorded with the game id and options before onLoginSuccess is
                // called.
                new LoginRecorder(activity, getGameId(),
                        m.username, m.token,
                        getOptions())
                        .record(m.loginType, m.loginChannel);
                callback.onLoginSuccess(new User(m));
            } else if (result instanceof DialogFinishResult) {
                callback.onDialogFinish();
            }
        }
        return result;
    }

    public void loginWithToken(Activity activity, String token){
        MpayDatabase d = new MpayDatabase(activity, getGameId());
        // The user is looked up by token here, and handleResult later looks the user up again by
        // the result's accountId.
        UserRecord r = d.getUserStore().find(token);
        String clientToken = d.getSessionStore().load().clientToken;
        if(r == null || TextUtils.isEmpty(r.token)){
            dispatch(activity, new DialogFinishResult());
        }
        else {
            // The record is marked logged in and saved before dispatching. The success result
            // carries the session's clientToken alongside the record.
            r.loggedIn = true;
            d.getUserStore().save(r, getOptions(), true);
            dispatch(activity, new LoginSuccessResult(clientToken, r));
        }
    }
}
