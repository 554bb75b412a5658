package com.bradalin.pack;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a query string ("a=1&b=2") into its fields. Values are kept as written, not URL-decoded.
 */
public final class UrlParamParser {
    private UrlParamParser() {
    }

    public static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return map;
    }
}
