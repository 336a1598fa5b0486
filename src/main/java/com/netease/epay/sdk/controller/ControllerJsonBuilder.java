/*
 * Each getter hands its arguments, in order, to json, which puts them into a new JSONObject from a
 * flat key-value list.
 */
package com.netease.epay.sdk.controller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON payload that each route is given. A null String leaves its key out.
 */
public class ControllerJsonBuilder {

    public static JSONObject getDepositWithdrawJson(int type) {
        return json("type", type);
    }

    public static JSONObject getResetPwdJson(boolean option, int type) {
        return json("option", option, "type", type);
    }

    public static JSONObject getVerifyPwdJson(int type, int step, String lastActivity) {
        return json("type", type, "step", step, "lastActivity", lastActivity);
    }

    public static JSONObject getSMSJson(String lastActivity) {
        return json("lastActivity", lastActivity);
    }

    public static JSONObject getFingerJson(int type, boolean option, String lastActivity) {
        return json("type", type, "option", option, "lastActivity", lastActivity);
    }

    public static JSONObject getCardJson(boolean option, int type, String cardId) {
        return json("option", option, "type", type, "cardId", cardId);
    }

    public static JSONObject getCloseRiskJson(int type) {
        return json("type", type);
    }

    public static JSONObject getFaceJson(String action, String fragmentIndex) {
        return json("action", action, "fragmentIndex", fragmentIndex);
    }

    public static JSONObject getSetPwdJson(boolean option1, boolean option2, boolean option3, boolean option4, String warning) {
        return json("option1", option1, "option2", option2, "option3", option3, "option4", option4, "warning", warning);
    }

    // keysAndValues: a key, then its value, and so on.
    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // The loop steps two at a time, so an odd-length list would fail at i + 1, and every
            // key must be a String for the cast. For getVerifyPwdJson(1, 2, null) this gives
            // {"type":1,"step":2}.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // Ints and booleans arrive here boxed through the varargs.
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // put's checked JSONException is rethrown unchecked, so the getters declare nothing.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
