package com.netease.mpay;

/**
 * The game's callback for a login flow.
 */
public interface AuthenticationCallback {
    void onLoginSuccess(User user);

    void onDialogFinish();
}
