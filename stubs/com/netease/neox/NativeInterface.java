package com.netease.neox;

import android.util.Log;

/**
 * Stand-in for the game engine's native side, which is not rebuilt here: it logs what the engine
 * is told and keeps the last call, for tests to read.
 */
public class NativeInterface {
    public static int lastPlatform;
    public static int lastResult;
    public static String lastReason;

    public static void NativeOnShareEnd(int platform, int result, String reason) {
        Log.i("NativeInterface", "NativeOnShareEnd " + platform + " " + result + " " + reason);
        lastPlatform = platform;
        lastResult = result;
        lastReason = reason;
    }
}
