package com.netease.mpay;

/**
 * Logs the game into an account when it enters the game.
 */
public class EnterGameLoginManager {

    /**
     * The game's callback for that login.
     */
    public interface Callback {
    }
}
