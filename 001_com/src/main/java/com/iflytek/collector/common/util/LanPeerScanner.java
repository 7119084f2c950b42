package com.iflytek.collector.common.util;

import android.content.Context;

import com.iflytek.collector.common.CacheFiles;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 记录本机当前的局域网地址（各个已启用网卡的 IPv4 地址），保存到采集状态里。
 * 只读本机网卡信息，不向外发任何数据。
 */
public class LanPeerScanner implements Runnable {

    private final Context context;

    public LanPeerScanner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        if (sb.length() > 0) {
                            sb.append(';');
                        }
                        sb.append(ni.getName()).append('=').append(address.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            CollectLog.errorThrowable("Collector", "scan lan address error", e);
            return;
        }
        CacheFiles.getStatePrefs(context).edit().putString("lan_address", sb.toString()).apply();
        CollectLog.info("Collector", "lan address: " + sb);
    }
}
