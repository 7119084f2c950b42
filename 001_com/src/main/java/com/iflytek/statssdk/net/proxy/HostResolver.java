/*
 * Turns a URL into a server IP address, paired with whether that address came from the
 * DataStatsForwarder callback (logged as httpdns) rather than the system resolver. It strips the
 * scheme, takes the text before the first slash as the host, and asks the callback for an IP
 * unless a proxy is enabled. When that yields nothing it falls back to InetAddress. A null URL
 * gives null; otherwise the result is a Pair whose address may be null.
 */
package com.iflytek.statssdk.net.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.statssdk.callback.DataStatsForwarder;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.debug.StatsLog;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class HostResolver {

	static Pair<String, Boolean> resolveHost(String url) {
		long start = System.currentTimeMillis();
		String ip = null;
		boolean byHttpDns = false;
		if (url != null) {
			String[] sp = null;
			String host = null;
			if (url.contains("http://")) {
				host = url.replaceAll("http://", "");
			} else {
				host = url;
			}
			if(host != null && host.contains("https://")) {
				host = host.replaceAll("https://", "");
			}
			if(host != null) {
				sp = host.split("/");
			}
			if(sp != null && sp.length > 0) {
				host = sp[0];
				Context context = AppEnvironment.getInstance().getContext();
				// When a proxy is enabled only the system resolver is used; a missing Context
				// counts as no proxy.
				if (context == null || !NetworkUtils.isProxyEnabled(context)) {
					DataStatsForwarder forwarder = AppEnvironment.getInstance().getCallback();
					if(forwarder != null) {
						ip = forwarder.getUserProperty(host);
					}
				}
				if(!TextUtils.isEmpty(ip)) {
					byHttpDns = true;
					if(StatsLog.isEnabled()) {
						StatsLog.logDebugIfEnabled("HttpUtil", "host:" + host + "  's ip with httpdns: " + ip + "  cost:" + (System.currentTimeMillis() - start));
					}
				} else {
					InetAddress ipName = null;
					try {
						ipName = InetAddress.getByName(sp[0]);
					} catch (UnknownHostException e) {
					}
					if(ipName != null) {
						ip = ipName.getHostAddress();
					}
				}
			}
	
			if(StatsLog.isEnabled()) {
				StatsLog.logDebugIfEnabled("HttpUtil", "url:"+ url + ", server ip:" + ip + ", from httpdns: " + byHttpDns +" , get server ip cost:" + (System.currentTimeMillis() - start));
			}
			return new Pair<String, Boolean>(ip, byHttpDns);
		} else {
			return null;
		}
	}
	
}
