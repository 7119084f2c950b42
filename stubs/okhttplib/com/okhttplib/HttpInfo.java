// Stand-in for the OkHttp3 utility library's request/response record (served by no registry): holds the
// url, request type (1 = POST form, otherwise GET), parameters and, after the call, the result text.
package com.okhttplib;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpInfo {

    final String url;
    final int requestType;
    final Map<String, String> params;
    int retCode;
    String retDetail;

    private HttpInfo(Builder builder) {
        this.url = builder.url;
        this.requestType = builder.requestType;
        this.params = builder.params;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /** The response body on success, or the error text on failure. */
    public String getRetDetail() {
        return retDetail;
    }

    public static final class Builder {
        private String url;
        private int requestType = 1;
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder addParam(String key, String value) {
            if (key != null) {
                params.put(key, value == null ? "" : value);
            }
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }
}
