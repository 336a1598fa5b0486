/*
 * Adds the flags isDirectLogin, isScanCodeOtherLogin and isSwitchAccount and a reason string to
 * AuthCallbackStep's callback id, round-tripping them through extras.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.AuthenticationCallback;

public class SwitchAccountStep extends AuthCallbackStep {
    public boolean isDirectLogin;
    public boolean isSwitchAccount;
    public boolean isScanCodeOtherLogin;
    public String reason;

    public SwitchAccountStep(Intent intent) {
        super(intent);
        // The Intent constructor reads the same keys that writeToBundle writes, so the keys must
        // stay matched between the two.
        isDirectLogin =  getBoolean(intent, ExtraKey.IS_DIRECT_LOGIN);
        isScanCodeOtherLogin =  getBoolean(intent, ExtraKey.IS_SCAN_CODE_OTHER_LOGIN);
        isSwitchAccount = getBoolean(intent, ExtraKey.IS_SWITCH_ACCOUNT);
        reason = getString(intent, ExtraKey.REASON);
    }

    /**
     * The parameters put isScanCodeOtherLogin before isSwitchAccount, unlike the field
     * declarations, so callers must pass them in that order.
     */
    public SwitchAccountStep(Common from, boolean isDirectLogin, boolean isScanCodeOtherLogin, boolean isSwitchAccount, String reason, AuthenticationCallback callback) {
        super(from, callback);
        this.isDirectLogin = isDirectLogin;
        this.isScanCodeOtherLogin = isScanCodeOtherLogin;
        this.isSwitchAccount = isSwitchAccount;
        this.reason = reason;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        // The parent writes the callback id first, and each of the four fields is written on every
        // call, whatever its value.
        super.writeToBundle(to);
        put(to, ExtraKey.IS_DIRECT_LOGIN, isDirectLogin);
        put(to, ExtraKey.IS_SCAN_CODE_OTHER_LOGIN, isScanCodeOtherLogin);
        put(to, ExtraKey.IS_SWITCH_ACCOUNT, isSwitchAccount);
        put(to, ExtraKey.REASON, reason);
    }
}
