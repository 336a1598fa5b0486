package com.netease.mpay.flow;

import com.netease.mpay.PaymentCallback;

/**
 * What a pay flow starts from: the game's Common and the callback that hears its outcome.
 */
public class PayFlowSource {

    public final FlowParams.Common common;
    public final PaymentCallback payCallback;

    public PayFlowSource(FlowParams.Common common, PaymentCallback payCallback) {
        this.common = common;
        this.payCallback = payCallback;
    }
}
