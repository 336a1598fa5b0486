/*
 * Carries what the web-pay screen must pay for: either a scanned pay code or a user's order.
 * writeToBundle writes only the QR uuid for a QrData, or the uid and order id otherwise. The
 * Intent constructor picks the branch from whether a QR uuid extra is present.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.OrderInfo;
import com.netease.mpay.server.response.QrCodeInfo;

/**
 * The web-pay screen's arguments: a scanned order (OrderData) or a scanned pay code (QrData).
 */
public class ScanPayArguments extends FlowParams {

    public PayData data;

    public ScanPayArguments(Intent intent) {
        super(intent);
        String uuid = getString(intent, ExtraKey.QR_UUID);
        // A present uuid always gives a QRCODE_PAY code, since the type isn't stored; otherwise an
        // OrderData is rebuilt whose OrderInfo holds only the order id.
        data = uuid != null ? new QrData(new QrCodeInfo(uuid, QrCodeInfo.Type.QRCODE_PAY))
                : new OrderData(getString(intent, ExtraKey.UID), new OrderInfo(getString(intent, ExtraKey.ORDER_ID)));
    }

    public ScanPayArguments(Common from, PayData data) {
        super(from);
        this.data = data;
    }

    @Override
    protected void writeToBundle(Bundle to) {
        if (data instanceof QrData) {
            put(to, ExtraKey.QR_UUID, ((QrData) data).qrCodeInfo.uuid);
        } else {
            put(to, ExtraKey.UID, ((OrderData) data).uid);
            put(to, ExtraKey.ORDER_ID, ((OrderData) data).orderInfo.orderId);
        }
    }

    public static class PayData {
    }

    public static class OrderData extends PayData {
        public String uid;
        public OrderInfo orderInfo;

        public OrderData(String uid, OrderInfo orderInfo) {
            this.uid = uid;
            this.orderInfo = orderInfo;
        }
    }

    public static class QrData extends PayData {
        public QrCodeInfo qrCodeInfo;

        public QrData(QrCodeInfo qrCodeInfo) {
            this.qrCodeInfo = qrCodeInfo;
        }
    }
}
