package com.netease.epay.sdk.base.core;

/**
 * What is known of the wallet user.
 */
public class BaseData {

    public static boolean hasShortPwd;
}
