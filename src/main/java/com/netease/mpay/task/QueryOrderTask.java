/*
 * Asks the server's "order" endpoint for the order behind a scanned code, sending the game id, uid
 * and data id as query parameters. It turns a 200 answer into an OrderInfo, whose "order_id" must
 * be present or the task reports a server error.
 */
package com.netease.mpay.task;

import android.content.Context;

import com.netease.mpay.server.ServerApi;
import com.netease.mpay.server.response.OrderInfo;
import com.netease.mpay.task.common.ServerTask;
import com.netease.mpay.task.common.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the order of a scanned code on the server.
 */
public class QueryOrderTask extends ServerTask<OrderInfo> {

    public QueryOrderTask(Context context, String gameId, String uid, String dataId, TaskCallback<OrderInfo> callback) {
        super(ServerApi.url("order").appendQueryParameter("game_id", gameId).appendQueryParameter("uid", uid)
                .appendQueryParameter("data_id", dataId).build().toString(), callback);
    }

    @Override
    protected OrderInfo parse(JSONObject json) throws JSONException {
        return new OrderInfo(json);
    }
}
