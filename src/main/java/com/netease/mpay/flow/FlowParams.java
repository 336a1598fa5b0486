package com.netease.mpay.flow;

import android.content.Intent;
import android.os.Bundle;

/**
 * A screen's arguments. They travel in an Intent: toBundle writes the Common part and then the
 * subclass's own extras, and the Intent constructor reads the Common part back.
 */
public abstract class FlowParams {

    private final Common common;

    public FlowParams(Intent intent) {
        common = new Common(getString(intent, ExtraKey.GAME_ID), getString(intent, ExtraKey.FLOW),
                intent.getBundleExtra(ExtraKey.OPTIONS.getKey()));
    }

    public FlowParams(Common common) {
        this.common = common;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        put(bundle, ExtraKey.GAME_ID, common.gameId);
        put(bundle, ExtraKey.FLOW, common.from);
        bundle.putBundle(ExtraKey.OPTIONS.getKey(), common.options);
        writeToBundle(bundle);
        return bundle;
    }

    protected abstract void writeToBundle(Bundle bundle);

    public Common getCommon() {
        return common;
    }

    public String getGameId() {
        return common.gameId;
    }

    public Bundle getOptions() {
        return common.options;
    }

    public static String getString(Intent intent, ExtraKey key) {
        return intent.getStringExtra(key.getKey());
    }

    // A missing int or long reads as -1, a missing boolean as false.
    public static int getInt(Intent intent, ExtraKey key) {
        return intent.getIntExtra(key.getKey(), -1);
    }

    public static long getLong(Intent intent, ExtraKey key) {
        return intent.getLongExtra(key.getKey(), -1);
    }

    public static boolean getBoolean(Intent intent, ExtraKey key) {
        return intent.getBooleanExtra(key.getKey(), false);
    }

    public static void put(Bundle bundle, ExtraKey key, String value) {
        bundle.putString(key.getKey(), value);
    }

    public static void put(Bundle bundle, ExtraKey key, int value) {
        bundle.putInt(key.getKey(), value);
    }

    public static void put(Bundle bundle, ExtraKey key, long value) {
        bundle.putLong(key.getKey(), value);
    }

    public static void put(Bundle bundle, ExtraKey key, boolean value) {
        bundle.putBoolean(key.getKey(), value);
    }

    /**
     * What every screen of a flow shares: the game, the flow that built it ("webLogin", "webPay")
     * and the game's launch options.
     */
    public static class Common {
        public final String gameId;
        public final String from;
        public final Bundle options;

        public Common(String gameId, String from, Bundle options) {
            this.gameId = gameId;
            this.from = from;
            this.options = options;
        }
    }
}
