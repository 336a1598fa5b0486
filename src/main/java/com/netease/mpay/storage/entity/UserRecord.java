package com.netease.mpay.storage.entity;

/**
 * An account kept in the game's store.
 */
public class UserRecord {
    public String uid;
    public String username;
    public String token;
    public int loginType;
    public String loginChannel;
    public boolean loggedIn;
}
