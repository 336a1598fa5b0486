package com.netease.mpay.flow;

import android.os.Bundle;

/**
 * The screen ended with an error to show.
 */
public class ErrorResult extends FlowResult {

    public String message;

    public ErrorResult(String message) {
        super(ERROR);
        this.message = message;
    }

    @Override
    void writeToBundle(Bundle bundle) {
        FlowParams.put(bundle, ExtraKey.RESULT_MESSAGE, message);
    }
}
