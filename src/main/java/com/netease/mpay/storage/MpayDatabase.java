/*
 * Keeps a game's accounts and session in a private SharedPreferences file named after the game id.
 * UserStore stores each UserRecord as a JSON string under "user." plus the account id, with a
 * second copy under "user.login" for the current account, and looks records up by key or by token.
 * SessionStore reads the saved client token. Both inner stores use the outer preferences, so they
 * are obtained through getUserStore and getSessionStore.
 */
package com.netease.mpay.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.netease.mpay.storage.entity.UserRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The store of one game: its accounts and its session, kept in the game's own preferences.
 */
public class MpayDatabase {

    /**
     * Prefix of every account key; find's token search only looks at keys that start with it.
     */
    private static final String USER = "user.";

    private final SharedPreferences preferences;

    public MpayDatabase(Context context, String gameId) {
        preferences = context.getSharedPreferences("mpay_" + gameId, Context.MODE_PRIVATE);
    }

    public UserStore getUserStore() {
        return new UserStore();
    }

    public SessionStore getSessionStore() {
        return new SessionStore();
    }

    public class UserStore {

        /**
         * The record saved under key (an account id, or "login" for the current account), else the
         * record whose token is key, else null.
         */
        public UserRecord find(String key) {
            // A direct hit on the key wins before any token search, so "login" returns the current
            // account's copy.
            String saved = preferences.getString(USER + key, null);
            if (saved != null) {
                return read(saved);
            }
            // Falls back to a scan of every stored entry, comparing tokens. The "user.login" copy
            // is scanned too, so a match may come from either copy, whichever getAll's map yields
            // first.
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                // The cast assumes every "user."-prefixed value is a String; a value that isn't
                // valid JSON reads as null and is skipped.
                UserRecord r = entry.getKey().startsWith(USER) ? read((String) entry.getValue()) : null;
                if (r != null && r.token != null && r.token.equals(key)) {
                    return r;
                }
            }
            return null;
        }

        /**
         * Saves the record under its account id and, as the current account, under "login" too.
         */
        public void save(UserRecord r, Bundle options, boolean asLogin) {
            String saved = write(r);
            SharedPreferences.Editor editor = preferences.edit().putString(USER + r.uid, saved);
            if (asLogin) {
                editor.putString(USER + "login", saved);
            }
            editor.apply();
        }

        private UserRecord read(String saved) {
            try {
                JSONObject json = new JSONObject(saved);
                UserRecord r = new UserRecord();
                r.uid = json.optString("uid", null);
                r.username = json.optString("username", null);
                r.token = json.optString("token", null);
                r.loginType = json.optInt("loginType");
                r.loginChannel = json.optString("loginChannel", null);
                r.loggedIn = json.optBoolean("loggedIn");
                return r;
            } catch (JSONException e) {
                return null;
            }
        }

        private String write(UserRecord r) {
            try {
                return new JSONObject().put("uid", r.uid).put("username", r.username).put("token", r.token)
                        .put("loginType", r.loginType).put("loginChannel", r.loginChannel)
                        .put("loggedIn", r.loggedIn).toString();
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public class SessionStore {

        public Session load() {
            Session session = new Session();
            session.clientToken = preferences.getString("session.client_token", null);
            return session;
        }
    }

    public static class Session {
        public String clientToken;
    }
}
