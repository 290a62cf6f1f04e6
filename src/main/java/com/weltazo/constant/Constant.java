/*
 * Where the game centre lives. The host comes from the "weltazo.host" system property, else the
 * SDK's "beltevik.host", else this machine; it is read on every call so a run can point it at the
 * server it starts. No address is fixed here.
 */
package com.weltazo.constant;

public class Constant {

    /** Path that takes an upload: form field "data", the AES/Base64 text of a PostDateModel. */
    public static final String URL_ADD_BASE64 = "/gamecenter/data/add_base64";

    public static String getHost() {
        return System.getProperty("weltazo.host", System.getProperty("beltevik.host", "http://localhost:8090"));
    }
}
