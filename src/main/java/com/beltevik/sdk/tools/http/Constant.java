package com.beltevik.sdk.tools.http;

/**
 * Where the SDK's server lives. The host comes from the "beltevik.host" system property, so a run
 * points it at the server that it starts; no address is fixed here.
 */
public class Constant {

    public static String httpsHost = System.getProperty("beltevik.host", "http://localhost:8090");
}
