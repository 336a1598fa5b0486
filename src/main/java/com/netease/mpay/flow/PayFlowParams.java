/*
 * Carries the game's PaymentCallback across screens. A callback object can't go into a Bundle, so
 * writeToBundle registers it in CallbackHolder's payCallbacks and stores the returned id, and the
 * Intent constructor looks that id up again.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.CallbackHolder;
import com.netease.mpay.PaymentCallback;

/**
 * A pay screen's arguments. The game's PaymentCallback travels as an id in CallbackHolder.
 */
public abstract class PayFlowParams extends FlowParams {

    public PaymentCallback payCallback;

    public PayFlowParams(Intent intent) {
        super(intent);
        payCallback = (PaymentCallback) CallbackHolder.getInstance().payCallbacks.get(getLong(intent, ExtraKey.PAY_CALLBACK_ID));
    }

    public PayFlowParams(PayFlowSource from) {
        super(from.common);
        this.payCallback = from.payCallback;
    }

    /**
     * Keeps from's Common but swaps in another callback.
     */
    public PayFlowParams(PayFlowParams from, PaymentCallback payCallback) {
        super(from.getCommon());
        this.payCallback = payCallback;
    }

    @Override
    protected void writeToBundle(Bundle to) {
        // With no callback, no id is written.
        if (payCallback != null) {
            put(to, ExtraKey.PAY_CALLBACK_ID, CallbackHolder.getInstance().payCallbacks.add(payCallback));
        }
    }
}
