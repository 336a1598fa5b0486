/*
 * Confirm listener for the dialogs from CodeScanActivity.showErrorDialog: pressing confirm ends
 * the scan flow through finishWithCancel.
 */
package com.netease.mpay.codescanner;

import com.dodola.rocoo.Hack;
import com.netease.mpay.widget.MessageDialog;

class DismissCallback implements MessageDialog.OnConfirmListener {
    final CodeScanActivity activity;

    DismissCallback(CodeScanActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onConfirm() {
        activity.finishWithCancel();
    }
}
