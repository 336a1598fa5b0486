package com.netease.epay.sdk.base.core;

/**
 * State of the wallet flow in progress.
 */
public class CoreData {

    public static int bizType = -1;
    public static boolean isOnWalletMode;
}
