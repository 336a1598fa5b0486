package com.netease.mpay.server.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the server says of a scanned QR code: its uuid and whether it logs in or pays.
 */
public class QrCodeInfo {

    public enum Type {
        QRCODE_LOGIN,
        QRCODE_PAY
    }

    public String uuid;
    public Type type;

    public QrCodeInfo(String uuid, Type type) {
        this.uuid = uuid;
        this.type = type;
    }

    public QrCodeInfo(JSONObject json) throws JSONException {
        this(json.getString("uuid"), Type.valueOf(json.getString("type")));
    }
}
