package com.netease.mpay.codescanner;

import com.dodola.rocoo.Hack;
import com.netease.mpay.PaymentResult;

/**
 * Runs the game's onFinish on the thread of the Handler that it is posted to.
 */
class FinishTask implements Runnable {

    final HandlerCallback callback;
    final int resultCode;
    final PaymentResult result;

    FinishTask(HandlerCallback callback, int resultCode, PaymentResult result) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.result = result;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        callback.callback.onFinish(resultCode, result);
    }
}
