/*
 * Holds the state of a mobile login screen: preferred account, uid, where the login started, bind
 * mode and a MobileAccountStatus, plus the parent's callback id. In the extras the account status
 * is split into three booleans and rebuilt as a new MobileAccountStatus on read. The nested
 * MobileLoginFrom enum travels as its ordinal.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.server.response.MobileAccountStatus;

public class MobileLoginStep extends AuthCallbackStep {

    public String preferAccount;
    public String uid;
    public MobileLoginFrom loginFrom;
    public boolean isBind;
    /**
     * Kept non-null when built here. The Intent constructor makes a fresh status, the Common
     * constructor substitutes an empty one for null, and the copy constructor takes the other
     * step's status.
     */
    @NonNull public MobileAccountStatus accountStatus;

    public MobileLoginStep(Intent intent){
        super(intent);
        preferAccount = getString(intent, ExtraKey.PREFER_ACCOUNT);
        uid = getString(intent, ExtraKey.UID);
        loginFrom = MobileLoginFrom.fromCode(getInt(intent, ExtraKey.MOBILE_LOGIN_FROM));
        isBind = getBoolean(intent, ExtraKey.IS_BIND);
        // Only registered, forceSms and preferSms survive the extras; any other
        // MobileAccountStatus fields keep their defaults.
        accountStatus = new MobileAccountStatus();
        accountStatus.registered = getBoolean(intent, ExtraKey.REGISTED);
        accountStatus.forceSms = getBoolean(intent, ExtraKey.FORCE_SMS);
        accountStatus.preferSms = getBoolean(intent, ExtraKey.PREFER_SMS);
    }

    public MobileLoginStep(Common from, String preferAccount, String uid, MobileLoginFrom loginFrom, boolean isBind, MobileAccountStatus accountStatus, AuthenticationCallback callback){
        super(from, callback);
        this.preferAccount = preferAccount;
        this.uid = uid;
        this.loginFrom = loginFrom;
        this.isBind = isBind;
        this.accountStatus = (accountStatus == null ? new MobileAccountStatus() : accountStatus);
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MobileLoginStep(MobileLoginStep another){
        // The callback goes through AuthCallbackStep's constructor, so it is added to
        // CallbackHolder again rather than reusing the other step's id. accountStatus is the same
        // object, so a change made through either step is seen by both.
        super(another.getCommon(), another.callback);
        this.preferAccount = another.preferAccount;
        this.uid = another.uid;
        this.loginFrom = another.loginFrom;
        this.isBind = another.isBind;
        this.accountStatus = another.accountStatus;
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        super.writeToBundle(to);
        put(to, ExtraKey.PREFER_ACCOUNT, preferAccount);
        put(to, ExtraKey.UID, uid);
        if(loginFrom != null) put(to, ExtraKey.MOBILE_LOGIN_FROM, loginFrom.getCode());
        put(to, ExtraKey.IS_BIND, isBind);
        // Guarded because the field is public and can be set to null after construction.
        if(accountStatus != null){
            put(to, ExtraKey.REGISTED, accountStatus.registered);
            put(to, ExtraKey.FORCE_SMS, accountStatus.forceSms);
            put(to, ExtraKey.PREFER_SMS, accountStatus.preferSms);
        }
    }

    public enum MobileLoginFrom {
        LOGIN,
        PREPAY,
        USER_CENTER;

        MobileLoginFrom() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Unknown codes fall back to LOGIN
        public static MobileLoginFrom fromCode(int type){
            MobileLoginFrom from;
            try{
                // For example, code 1 gives PREPAY, while 3 or -1 throw and give LOGIN.
                from = MobileLoginFrom.values()[type];
            }
            catch (Exception e){
                from = LOGIN;
            }
            return from;
        }

        /**
         * The code is the ordinal, so inserting or reordering constants changes what codes already
         * in extras decode to.
         */
        public int getCode(){
            return ordinal();
        }
    }
}
