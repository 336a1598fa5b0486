package com.netease.ntsharesdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share SDK's share arguments: the values of one share by key (Strings and
 * Bitmaps), and the reason ShareMgr gives when the share fails.
 */
public class ShareArgs {
    private final Map<String, Object> values = new HashMap<>();
    private String failMsg;

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    /**
     * Null unless ShareMgr has failed the share.
     */
    public String getFailMsg() {
        return failMsg;
    }

    void setFailMsg(String msg) {
        failMsg = msg;
    }
}
