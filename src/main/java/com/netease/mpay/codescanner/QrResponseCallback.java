/*
 * Receives the QR-code query for a uuid link and branches on the returned type. Errors show a
 * dialog whose confirm cancels the flow.
 */
package com.netease.mpay.codescanner;

import com.dodola.rocoo.Hack;
import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.flow.FlowParams;
import com.netease.mpay.flow.ScanPayArguments;
import com.netease.mpay.server.response.QrCodeInfo;
import com.netease.mpay.task.common.TaskCallback;

class QrResponseCallback implements TaskCallback<QrCodeInfo> {

    final CodeScanActivity activity;

    QrResponseCallback(CodeScanActivity activity) {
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
    public void onSuccess(QrCodeInfo qr) {
        // Types other than these two have no branch, so nothing is launched for them.
        switch (qr.type) {
            case QRCODE_LOGIN:
                activity.launchWebLogin(qr);
                break;
            // Request code 2 matches no branch in onActivityResult. A result without an error
            // message therefore ends as a cancel.
            case QRCODE_PAY:
                ActivityLauncher.launch(activity.activity, ActivityLauncher.Target.ScanCodePayActivity, new ScanPayArguments(new FlowParams.Common(activity.payData.getGameId(), "webPay", activity.payData.getOptions()), new ScanPayArguments.QrData(qr)), null, 2);
                break;
        }
    }
}
