/*
 * Builds an EpayEvent from the current business type and a success flag, resets that type to -1
 * and posts the event on the default EventBus.
 */
package com.netease.epay.sdk;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.EpayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the wallet flow and hands its outcome to the caller on the EventBus.
 */
public class ExitUtil {

    /**
     * bizType is reset before posting, so the event must be built first; both callbacks do this,
     * because their argument is evaluated before clearAll runs.
     */
    public static void clearAll(EpayEvent event) {
        CoreData.bizType = -1;
        EventBus.getDefault().post(event);
    }

    public static void failCallback(String code, String msg) {
        clearAll(newEvent(false, code, msg));
    }

    public static void successCallback() {
        clearAll(newEvent(true, null, null));
    }

    private static EpayEvent newEvent(boolean isSucc, String code, String msg) {
        EpayEvent event = new EpayEvent();
        event.biztype = CoreData.bizType;
        event.isSucc = isSucc;
        event.code = code;
        event.desp = msg;
        return event;
    }
}
