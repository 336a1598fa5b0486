package com.netease.epay.sdk.controller;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON payload that each route is given. A null String leaves its key out.
 */
public class ControllerJsonBuilder {

    public static JSONObject getDepositWithdrawJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject getResetPwdJson(boolean option, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("option", option);
            json.put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject getVerifyPwdJson(int type, int step, String lastActivity) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("step", step);
            json.put("lastActivity", lastActivity);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject getSMSJson(String lastActivity) {
        JSONObject json = new JSONObject();
        try {
            json.put("lastActivity", lastActivity);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject getFingerJson(int type, boolean option, String lastActivity) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("option", option);
            json.put("lastActivity", lastActivity);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject getCardJson(boolean option, int type, String cardId) {
        JSONObject json = new JSONObject();
        try {
            json.put("option", option);
            json.put("type", type);
            json.put("cardId", cardId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject getCloseRiskJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject getFaceJson(String action, String fragmentIndex) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("fragmentIndex", fragmentIndex);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject getSetPwdJson(boolean option1, boolean option2, boolean option3, boolean option4, String warning) {
        JSONObject json = new JSONObject();
        try {
            json.put("option1", option1);
            json.put("option2", option2);
            json.put("option3", option3);
            json.put("option4", option4);
            json.put("warning", warning);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
