/*
 * Holds the activity, success flag, code and message that a ControllerCallback receives.
 */
package com.netease.epay.sdk.controller;

import android.app.Activity;

/**
 * The answer of a launch or a route.
 */
public class ControllerResult {

    /**
     * This is null when the flow was launched from a Context that is not an Activity, as
     * ControllerLauncher passes it.
     */
    public Activity activity;
    public boolean isSuccess;
    public String code;
    public String msg;

    public ControllerResult(Activity activity, boolean isSuccess, String code, String msg) {
        this.activity = activity;
        this.isSuccess = isSuccess;
        this.code = code;
        this.msg = msg;
    }
}
