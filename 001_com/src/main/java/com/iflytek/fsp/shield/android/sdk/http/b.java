package com.iflytek.fsp.shield.android.sdk.http;

/**
 * {@link HttpClient2} under the shortened name the framework's gateway code uses.
 */
public class b extends HttpClient2 {
}
