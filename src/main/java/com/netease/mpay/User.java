/*
 * Copies a LoginSuccessResult's account id, username, token, login type and login channel into the
 * final fields the game receives.
 */
package com.netease.mpay;

import com.netease.mpay.flow.LoginSuccessResult;

/**
 * What the game is told of a login.
 */
public class User {
    public final String uid;
    public final String username;
    public final String token;
    public final int loginType;
    public final String loginChannel;

    public User(LoginSuccessResult result) {
        // uid takes the result's accountId.
        uid = result.accountId;
        username = result.username;
        token = result.token;
        loginType = result.loginType;
        loginChannel = result.loginChannel;
    }
}
