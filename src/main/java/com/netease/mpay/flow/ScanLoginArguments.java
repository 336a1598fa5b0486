/*
 * Carries the web-login screen's game extra and scanned QR code between screens. writeToBundle
 * flattens the QrCodeInfo into its uuid and its Type's ordinal, and the Intent constructor
 * rebuilds it from those two extras.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.QrCodeInfo;

/**
 * The web-login screen's arguments: the game's extra and the scanned login code.
 */
public class ScanLoginArguments extends FlowParams {

    public String extra;
    public QrCodeInfo qrCodeInfo;

    public ScanLoginArguments(Intent intent) {
        super(intent);
        extra = getString(intent, ExtraKey.EXTRA);
        // The type travels as an ordinal, QRCODE_LOGIN being 0 and QRCODE_PAY 1, so reordering
        // Type's constants changes what a stored number maps back to.
        qrCodeInfo = new QrCodeInfo(getString(intent, ExtraKey.QR_UUID), QrCodeInfo.Type.values()[getInt(intent, ExtraKey.QR_TYPE)]);
    }

    public ScanLoginArguments(Common from, String extra, QrCodeInfo qrCodeInfo) {
        super(from);
        this.extra = extra;
        this.qrCodeInfo = qrCodeInfo;
    }

    @Override
    protected void writeToBundle(Bundle to) {
        put(to, ExtraKey.EXTRA, extra);
        put(to, ExtraKey.QR_UUID, qrCodeInfo.uuid);
        put(to, ExtraKey.QR_TYPE, qrCodeInfo.type.ordinal());
    }
}
