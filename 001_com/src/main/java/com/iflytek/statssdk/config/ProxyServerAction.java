/*
 * Deferred builder step that passes the proxy host, port and authentication string, in that order,
 * to the configuration's setProxyServer on replay.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class ProxyServerAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String proxyHost;
    final int proxyPort;
    final String proxyAuth;

    ProxyServerAction(LogConfigBuilder builder, String proxyHost, int proxyPort, String proxyAuth) {
        this.builder = builder;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyAuth = proxyAuth;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        // All three values are forwarded together in a single call.
        configuration.setProxyServer(proxyHost, proxyPort, proxyAuth);
    }
}
