package com.netease.mpay;

import android.content.Context;

/**
 * The texts that the SDK shows in a game.
 */
public class GameStrings {

    public static String getString(Context context, String gameId, int id) {
        return context.getString(id);
    }
}
