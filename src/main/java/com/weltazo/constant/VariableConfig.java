/*
 * Settings of the upload format. encodeMap is applied by SendDataPool to the JSON text before
 * encryption, each key a regular expression and each value its replacement, in this order: it
 * percent-escapes '%', '&', '+' and '=', so the receiving side gets the text back whole with one
 * URL-decode after decrypting. '%' must go first so later escapes are not escaped again.
 */
package com.weltazo.constant;

import java.util.LinkedHashMap;
import java.util.Map;

public class VariableConfig {

    public static final Map<String, String> encodeMap = new LinkedHashMap<String, String>();

    static {
        encodeMap.put("%", "%25");
        encodeMap.put("&", "%26");
        encodeMap.put("\\+", "%2B");
        encodeMap.put("=", "%3D");
    }
}
