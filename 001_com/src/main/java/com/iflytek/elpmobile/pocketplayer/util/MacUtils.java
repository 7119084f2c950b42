package com.iflytek.elpmobile.pocketplayer.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's Wi-Fi MAC address, used as a fallback device id.
 */
public class MacUtils {

    private static final String PLACEHOLDER_MAC = "02:00:00:00:00:00";

    /**
     * The MAC from the Wi-Fi service, else from /sys/class/net/wlan0/address; "" when neither
     * gives a real address (newer systems report only a placeholder).
     */
    public static String getMobileMAC(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (SecurityException e) {
            mac = null;
        }
        if (TextUtils.isEmpty(mac) || PLACEHOLDER_MAC.equals(mac)) {
            mac = readInterfaceAddress("/sys/class/net/wlan0/address");
        }
        return TextUtils.isEmpty(mac) || PLACEHOLDER_MAC.equals(mac) ? "" : mac;
    }

    private static String readInterfaceAddress(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
