package com.netease.mpay.flow;

/**
 * The screen was closed without a result.
 */
public class DialogFinishResult extends FlowResult {

    public DialogFinishResult() {
        super(DIALOG_FINISH);
    }
}
