package com.netease.mpay;

/**
 * The game's callback for a pay or scan flow: a result code and what the outcome carries.
 */
public interface PaymentCallback {
    void onFinish(int resultCode, PaymentResult result);
}
