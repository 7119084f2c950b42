// Stand-in for the Youzan SDK's web-resource cache module (spiderman; not served by any registry): a request whose URL is checked against the upload rules.
package com.youzan.spiderman.upload;

public class UploadRequest {

    private final String url;

    public UploadRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
