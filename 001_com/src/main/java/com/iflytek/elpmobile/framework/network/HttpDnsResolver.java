/*
 * Resolves host names for OkHttp, normally through MSDKDnsResolver with the system resolver as a
 * fallback. When preferSystemDns is set and either a proxy is on or HTTP DNS is switched off in
 * AppConstants, the system answer is tried first.
 */
package com.iflytek.elpmobile.framework.network;

import android.util.Log;

import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {
    private final String LOG_TAG = "OKHttpDns";
    private boolean preferSystemDns = true;

    public HttpDnsResolver(boolean preferSystemDns) {
        this.preferSystemDns = preferSystemDns;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String ip = null;
        // A failed system lookup here is swallowed, so the host is then tried through HTTP DNS.
        if (preferSystemDns && (OSUtils.isProxyEnabled() || !AppConstants.httpdns_enable)) {
            try {
                List<InetAddress> systemIps = Dns.SYSTEM.lookup(hostname);
                Log.i(LOG_TAG,"not use httpdns  ip==" + systemIps);
                return systemIps;
            } catch(UnknownHostException e) {
            }
        }
        Log.i(LOG_TAG,"use httpdns");
        ip = MSDKDnsResolver.getInstance().getAddrByName(hostname);
        if (preferSystemDns) {
            Log.i(LOG_TAG,"sdk getIpByHost IP==" + ip);
        } else {
            Log.i(LOG_TAG,"first I/O sdk getIpByHost IP==" + ip);
        }
        // A null answer falls back to the system resolver, and its UnknownHostException then
        // reaches the caller.
        if (ip == null) {
            return Dns.SYSTEM.lookup(hostname);
        }

        String[] ipsStrings = null;
        // The resolver may return several addresses joined by ';', and two entries give a
        // two-element list in the same order. An answer made only of separators splits to nothing
        // and goes to the system resolver.
        if (ip.contains(";")) {
            ipsStrings = ip.split(";");
        } else {
            ipsStrings = new String[]{ip};
        }
        if (ipsStrings.length == 0) {
            List<InetAddress> systemIps = Dns.SYSTEM.lookup(hostname);
            Log.i(LOG_TAG,"localdns ip==" + systemIps);
            return systemIps;
        }
        List<InetAddress> ips = new ArrayList<>(ipsStrings.length);
        // Entries that InetAddress cannot parse are dropped, so the list may come back shorter
        // than the answer, or even empty.
        for(String ipString : ipsStrings) {
            try {
                ips.add(InetAddress.getByName(ipString));
            }catch(UnknownHostException e){
            }
        }
        return ips;
    }
}
