/*
 * Wraps a PaymentCallback so that each onFinish is re-posted to the given Handler and runs on that
 * handler's thread instead of the caller's. The posted FinishTask receives this wrapper, the
 * result code and the result.
 */
package com.netease.mpay.codescanner;

import android.os.Handler;

import com.dodola.rocoo.Hack;
import com.netease.mpay.PaymentCallback;
import com.netease.mpay.PaymentResult;

class HandlerCallback implements PaymentCallback {

    final CodeScanner scanner;
    final Handler handler;
    final PaymentCallback callback;

    HandlerCallback(CodeScanner scanner, Handler handler, PaymentCallback callback) {
        this.scanner = scanner;
        this.handler = handler;
        this.callback = callback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onFinish(int resultCode, PaymentResult result) {
        handler.post(new FinishTask(this, resultCode, result));
    }
}
