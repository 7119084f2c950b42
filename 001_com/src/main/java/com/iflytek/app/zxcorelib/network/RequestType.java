/*
 * Names the two HTTP methods, get and post, in lower case.
 */
package com.iflytek.app.zxcorelib.network;

public enum RequestType {
    get, post;
}
