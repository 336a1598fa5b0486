package com.netease.mpay.server;

import android.net.Uri;

/**
 * The login server. Its base URL is a setting, the system property "mpay.server.url"; the codes
 * that the server hands out are URLs under it.
 */
public class ServerApi {

    public static String getBaseUrl() {
        return System.getProperty("mpay.server.url", "");
    }

    public static Uri.Builder url(String path) {
        return Uri.parse(getBaseUrl()).buildUpon().appendPath(path);
    }
}
