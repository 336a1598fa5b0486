/*
 * Adds an int origin hint and an isLogin flag to AuthCallbackStep's callback id.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.AuthenticationCallback;

public class LoginStep extends AuthCallbackStep {

    public int from;
    public boolean isLogin;

    public LoginStep(Intent intent){
        super(intent);
        from = getInt(intent, ExtraKey.FROM);
        // -1 is read as 1: a stored -1 gives from = 1, while 0 or 2 stay as they are.
        if(from == -1){
            from = 1;
        }
        isLogin = getBoolean(intent, ExtraKey.IS_LOGIN);
    }

    public LoginStep(Common from, int hint, boolean isLogin, AuthenticationCallback callback){
        super(from, callback);
        // Inside this constructor the name from refers to the Common parameter, so the int field
        // has to be written as this.from.
        this.from = hint;
        this.isLogin = isLogin;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to) {
        super.writeToBundle(to);
        put(to, ExtraKey.FROM, from);
        put(to, ExtraKey.IS_LOGIN, isLogin);
    }
}
