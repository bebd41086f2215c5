package com.lorratec.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * True for one or more digits and nothing else.
     */
    public static boolean isNumeric(String s) {
        return !isEmpty(s) && s.matches("\\d+");
    }

    /**
     * base with the keys and values of json appended as its query string, each URL-encoded; "&"
     * joins them to a query that base already has.
     */
    public static String joinUrl(String base, JSONObject json) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(base);
        char separator = base.contains("?") ? '&' : '?';
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sb.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(json.optString(key), "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }
}
