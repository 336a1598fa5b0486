package com.netease.ntsharesdk;

/**
 * Stand-in for the share SDK's listener, which ShareMgr calls when a share has ended.
 */
public interface OnShareEndListener {
    void onShareEnd(String pf, int result, ShareArgs args);
}
