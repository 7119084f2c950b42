package com.iflytek.fsp.shield.android.sdk.http;

import com.iflytek.fsp.shield.android.sdk.enums.ParamPosition;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个网关请求：协议、方法、主机端口、路径及各位置的参数
 */
public class ApiRequest {

    /** HTTP 方法 */
    public enum Method {
        GET, POST, PUT, DELETE, HEAD, PATCH;

        public String getName() {
            return name();
        }
    }

    private String scheme;
    private Method method;
    private String host;
    private int port;
    private String path;
    private String groupId;
    /** 1：加密传输 */
    private int authType;
    private final Map<String, String> headers = new HashMap<String, String>();
    private final Map<String, String> pathParams = new HashMap<String, String>();
    private final Map<String, String> querys = new LinkedHashMap<String, String>();
    private Map<String, String> formParams;
    private Map<String, Object> multiFormParams;
    private byte[] body;

    /**
     * @param scheme   "HTTP" 或 "HTTPS"
     * @param method   HTTP 方法
     * @param path     路径，可含 [name] 形式的路径参数
     * @param groupId  接口分组
     * @param authType 1 为加密传输，其余不加密
     */
    public ApiRequest(String scheme, Method method, String path, String groupId, int authType) {
        this.scheme = scheme;
        this.method = method;
        this.path = path;
        this.groupId = groupId;
        this.authType = authType;
    }

    /**
     * 加入一个参数（多段表单以外的值按文本加入）
     *
     * @param replace 为 false 时不覆盖已有的同名参数
     */
    public void addParam(String name, Object value, ParamPosition position, boolean replace) {
        Map<String, String> target;
        switch (position) {
            case HEADER:
                target = headers;
                break;
            case QUERY:
                target = querys;
                break;
            case PATH:
                target = pathParams;
                break;
            case FORM:
                if (formParams == null) {
                    formParams = new LinkedHashMap<String, String>();
                }
                target = formParams;
                break;
            default:
                if (multiFormParams == null) {
                    multiFormParams = new LinkedHashMap<String, Object>();
                }
                if (replace || !multiFormParams.containsKey(name)) {
                    multiFormParams.put(name, value instanceof String
                            ? ((String) value).getBytes(java.nio.charset.Charset.forName("UTF-8")) : value);
                }
                return;
        }
        if (replace || !target.containsKey(name)) {
            target.put(name, value == null ? null : String.valueOf(value));
        }
    }

    public String getScheme() {
        return scheme;
    }

    public Method getMethod() {
        return method;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getAuthType() {
        return authType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getPathParams() {
        return pathParams;
    }

    public Map<String, String> getQuerys() {
        return querys;
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    public void setFormParams(Map<String, String> formParams) {
        this.formParams = formParams;
    }

    public Map<String, Object> getMultiFormParams() {
        return multiFormParams;
    }

    public void setMultiFormParams(Map<String, Object> multiFormParams) {
        this.multiFormParams = multiFormParams;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
