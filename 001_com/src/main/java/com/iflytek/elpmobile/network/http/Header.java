package com.iflytek.elpmobile.network.http;

/**
 * 一个 HTTP 头
 */
public interface Header {

    String getValue();
}
