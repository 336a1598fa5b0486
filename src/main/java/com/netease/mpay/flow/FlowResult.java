package com.netease.mpay.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * What a screen hands back to the one that started it: a result code and the subclass's extras.
 */
public abstract class FlowResult {

    static final int LOGIN_SUCCESS = 1001;
    static final int DIALOG_FINISH = 1002;
    static final int ERROR = 1003;
    static final int WEB_PAY = 1004;
    static final int STEP = 1009;

    private final int code;

    FlowResult(int code) {
        this.code = code;
    }

    void writeToBundle(Bundle bundle) {
    }

    public void deliver(Activity activity) {
        Bundle bundle = new Bundle();
        writeToBundle(bundle);
        activity.setResult(code, new Intent().putExtras(bundle));
        activity.finish();
    }

    /**
     * Rebuilds the result that a screen delivered, or null for a code that no result has.
     */
    public static FlowResult fromActivityResult(int resultCode, Intent data) {
        if (data == null) {
            data = new Intent();
        }
        switch (resultCode) {
            case LOGIN_SUCCESS:
                return new LoginSuccessResult(data);
            case DIALOG_FINISH:
                return new DialogFinishResult();
            case ERROR:
                return new ErrorResult(FlowParams.getString(data, ExtraKey.RESULT_MESSAGE));
            case WEB_PAY:
                return new WebPayResult();
            case STEP:
                return new Step(data).createStep(data);
            default:
                return null;
        }
    }
}
