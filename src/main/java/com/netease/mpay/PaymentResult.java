package com.netease.mpay;

/**
 * What a pay or scan flow's outcome carries; the fields that the outcome has no use for stay null.
 */
public class PaymentResult {
    public User user;
    public String uid;
    public String dataId;
    public String code;
}
