package com.netease.epay.sdk.controller;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wallet's own screens behind each route, a billing service that is not rebuilt
 * here. It keeps the routes it is asked for and answers that the screen is not available, unless
 * a test has set it to succeed.
 */
public class ControllerRouter {

    public static final String UNAVAILABLE_CODE = "unavailable";
    public static final String UNAVAILABLE_MSG = "The wallet screen is not available here.";
    public static final List<Route> routes = new ArrayList<>();
    private static boolean succeed;

    public record Route(String name, Context context, JSONObject json) {
    }

    public static void setSucceed(boolean value) {
        succeed = value;
    }

    public static void route(String name, Context context, JSONObject json, ControllerCallback callback) {
        routes.add(new Route(name, context, json));
        if (callback != null) {
            Activity activity = context instanceof Activity ? (Activity) context : null;
            callback.dealResult(succeed ? new ControllerResult(activity, true, null, null)
                    : new ControllerResult(activity, false, UNAVAILABLE_CODE, UNAVAILABLE_MSG));
        }
    }
}
