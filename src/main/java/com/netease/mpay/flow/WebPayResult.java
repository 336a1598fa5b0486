package com.netease.mpay.flow;

/**
 * The web-pay screen's answer that the order was paid.
 */
public class WebPayResult extends FlowResult {

    public WebPayResult() {
        super(WEB_PAY);
    }
}
