/*
 * Holds the gateway host, ports, app credentials, stage and public key as final fields, filled
 * once from a Builder. BaseApiService reads them to address, sign and encrypt requests, and
 * ApiCallbackHandler uses the public key to decrypt replies.
 */
package com.iflytek.elpmobile.framework.apigateway;

public class ApiConfiguration {

    public final String host;
    public final int httpPort;
    public final int httpsPort;
    public final String appId;
    public final String appSecret;
    public final String stage;
    public final String publicKey;

    /**
     * Builder values are copied at this moment, so later setter calls on the builder do not change
     * this object. Fields that were never set stay null or 0.
     */
    public ApiConfiguration(Builder builder) {
        this.host = builder.host;
        this.httpPort = builder.httpPort;
        this.httpsPort = builder.httpsPort;
        this.appId = builder.appId;
        this.appSecret = builder.appSecret;
        this.stage = builder.stage;
        this.publicKey = builder.publicKey;
    }

    /**
     * Every setter returns the builder for chaining. build may be called more than once, and each
     * call yields a new snapshot.
     */
    public static class Builder {

        private String host;
        private int httpPort;
        private int httpsPort;
        private String appId;
        private String appSecret;
        private String stage;
        private String publicKey;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setStage(String stage) {
            this.stage = stage;
            return this;
        }

        public Builder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public Builder setHttpsPort(int httpsPort) {
            this.httpsPort = httpsPort;
            return this;
        }

        public Builder setHttpPort(int httpPort) {
            this.httpPort = httpPort;
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
