/*
 * Receives the order query started for an order link. An error is shown in a dialog whose confirm
 * cancels the flow. On success, the uid from currentTarget is looked up in the game's user store.
 */
package com.netease.mpay.codescanner;

import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.flow.FlowParams;
import com.netease.mpay.flow.ScanPayArguments;
import com.netease.mpay.server.response.OrderInfo;
import com.netease.mpay.storage.MpayDatabase;
import com.netease.mpay.storage.entity.UserRecord;
import com.netease.mpay.task.common.TaskCallback;

class PayOrderCallback implements TaskCallback<OrderInfo> {

    final CodeScanActivity activity;

    PayOrderCallback(CodeScanActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onError(ErrorType err, String reason) {
        activity.showErrorDialog(reason);
    }

    @Override
    public void onSuccess(OrderInfo orderInfo) {
        // The cast holds because handleScanUrl creates this callback only for a DataIdTarget.
        UserRecord loginRecord = new MpayDatabase(activity.activity, activity.payData.getGameId()).getUserStore().find(((CodeScanActivity.DataIdTarget)activity.currentTarget).uid);
        // A stored user with a non-empty token goes straight to fetchOrder. Otherwise
        // ScanCodePayActivity is launched under request code 3, and its WebPayResult leads
        // onActivityResult to fetchOrder.
        if(loginRecord != null && !TextUtils.isEmpty(loginRecord.token)) {
            activity.fetchOrder(((CodeScanActivity.DataIdTarget)activity.currentTarget).uid, ((CodeScanActivity.DataIdTarget)activity.currentTarget).dataId);
        }else {
            ActivityLauncher.launch(activity.activity, ActivityLauncher.Target.ScanCodePayActivity, new ScanPayArguments(new FlowParams.Common(activity.payData.getGameId(), "webPay", activity.payData.getOptions()), new ScanPayArguments.OrderData(((CodeScanActivity.DataIdTarget) activity.currentTarget).uid, orderInfo)), null, 3);
        }
    }
}
