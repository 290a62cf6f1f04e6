/*
 * Country and ip that SendDataPool puts on each upload: the country of the device's locale and the
 * first non-loopback IPv4 address of this device (empty when there is none), found once.
 */
package com.weltazo.tool;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class LocationManager {

    public static String DefaultCountryCode = Locale.getDefault().getCountry();

    public static String DefaultIP = localIp();

    private static String localIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logd.e("LocationManager", "no ip: " + e);
        }
        return "";
    }
}
