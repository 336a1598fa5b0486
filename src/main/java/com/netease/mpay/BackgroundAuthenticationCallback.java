package com.netease.mpay;

/**
 * The game's callback for a login that loads in the background.
 */
public interface BackgroundAuthenticationCallback {
}
