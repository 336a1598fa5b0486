package com.netease.mpay;

import android.util.Log;

/**
 * Logs the exceptions that the SDK catches and goes on from.
 */
public class ExceptionLogger {

    public static void log(Throwable t) {
        Log.w("mpay", t);
    }
}
