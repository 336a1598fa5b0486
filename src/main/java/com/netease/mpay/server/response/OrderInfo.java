package com.netease.mpay.server.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the server says of an order found from a scanned code.
 */
public class OrderInfo {

    public String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public OrderInfo(JSONObject json) throws JSONException {
        this(json.getString("order_id"));
    }
}
