package com.iflytek.statssdk.net.proxy;

/**
 * 代理服务器配置
 */
public class ProxyConfig {

    public final String host;
    public final int port;
    /** Proxy-Authorization 头的值，可为 null */
    public final String authorization;

    public ProxyConfig(String host, int port, String authorization) {
        this.host = host;
        this.port = port;
        this.authorization = authorization;
    }
}
