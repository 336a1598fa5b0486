package com.netease.epay.sdk.base.event;

/**
 * The outcome of a wallet flow, handed to the caller.
 */
public class EpayEvent {

    public int biztype;
    public boolean isSucc;
    public String desp;
    public String code;
}
