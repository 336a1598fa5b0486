/*
 * Adds a payment URL to PayFlowParams' extras. A pay URL step can start from a PayFlowSource or
 * continue from an earlier pay step.
 */
package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dodola.rocoo.Hack;

public class PayUrlStep extends PayFlowParams{
    public String payUrl;

    public PayUrlStep(Intent intent) {
        super(intent);
        payUrl = FlowParams.getString(intent, ExtraKey.PAY_URL);
    }

    public PayUrlStep(PayFlowSource from, String payUrl){
        super(from);
        this.payUrl = payUrl;
        // Never runs; only keeps a reference to Hack for the hotfix loader
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PayUrlStep(PayFlowParams from, String payUrl){
        // Hands the earlier step's payCallback on to the parent, so the callback follows the pay
        // flow from step to step.
        super(from, from.payCallback);
        this.payUrl = payUrl;
    }

    @Override
    protected void writeToBundle(@NonNull Bundle to){
        super.writeToBundle(to);
        put(to, ExtraKey.PAY_URL, payUrl);
    }

}
