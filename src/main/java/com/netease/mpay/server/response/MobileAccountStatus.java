package com.netease.mpay.server.response;

/**
 * What the server says of a mobile account.
 */
public class MobileAccountStatus {
    public boolean registered;
    public boolean forceSms;
    public boolean preferSms;
}
