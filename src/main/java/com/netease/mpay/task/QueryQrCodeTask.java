/*
 * Asks the server's "qrcode" endpoint about a scanned uuid for a game and turns a 200 answer into
 * a QrCodeInfo. A missing uuid or type, or a type that names no QrCodeInfo.Type constant, ends in
 * a server error.
 */
package com.netease.mpay.task;

import android.content.Context;

import com.netease.mpay.server.ServerApi;
import com.netease.mpay.server.response.QrCodeInfo;
import com.netease.mpay.task.common.ServerTask;
import com.netease.mpay.task.common.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up a scanned QR code on the server.
 */
public class QueryQrCodeTask extends ServerTask<QrCodeInfo> {

    public QueryQrCodeTask(Context context, String gameId, String uuid, TaskCallback<QrCodeInfo> callback) {
        super(ServerApi.url("qrcode").appendQueryParameter("game_id", gameId).appendQueryParameter("uuid", uuid)
                .build().toString(), callback);
    }

    @Override
    protected QrCodeInfo parse(JSONObject json) throws JSONException {
        return new QrCodeInfo(json);
    }
}
