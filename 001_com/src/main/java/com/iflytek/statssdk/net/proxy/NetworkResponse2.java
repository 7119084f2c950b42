package com.iflytek.statssdk.net.proxy;

/**
 * 一次请求的结果：成功时有 data，失败时有 error
 */
public class NetworkResponse2 {

    public final byte[] data;
    public final NetworkException error;

    private NetworkResponse2(byte[] data, NetworkException error) {
        this.data = data;
        this.error = error;
    }

    public static NetworkResponse2 success(byte[] data) {
        return new NetworkResponse2(data, null);
    }

    public static NetworkResponse2 error(NetworkException error) {
        return new NetworkResponse2(null, error);
    }
}
