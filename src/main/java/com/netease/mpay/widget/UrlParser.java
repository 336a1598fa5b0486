/*
 * Splits a URL's query on "&" and each pair at its first "=", URL-decoding both sides as UTF-8
 * into a map.
 */
package com.netease.mpay.widget;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the parameters of a URL's query.
 */
public class UrlParser {

    public static Map<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> args = new HashMap<>();
        if (url.getQuery() != null) {
            for (String pair : url.getQuery().split("&")) {
                int at = pair.indexOf('=');
                // Pairs with no "=" or an empty name are dropped; a repeated name keeps its last
                // value, for example "a=1&a=2" gives a=2.
                if (at > 0) {
                    args.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
                }
            }
        }
        return args;
    }
}
