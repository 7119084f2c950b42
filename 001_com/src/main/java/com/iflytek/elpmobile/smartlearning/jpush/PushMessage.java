/*
 * Carries one push payload between the receiver, the router and JSON. Gson maps its productTag,
 * pushType, productParams, openMode and externalLink fields by name, and PushRouter reads openMode
 * to choose between opening a web page and starting a product.
 */
package com.iflytek.elpmobile.smartlearning.jpush;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class PushMessage implements Serializable {
    private String productTag;
    private String pushType;
    private String productParams;

    public String getProductTag() {
        return productTag;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getProductParams() {
        return productParams;
    }

    public void setProductParams(String productParams) {
        this.productParams = productParams;
    }

    /**
     * PushRouter compares this with "openApp" exactly and with "web" ignoring case; any other
     * value, including null, leads to product routing.
     */
    private String openMode;// web

    public String getOpenMode() {
        return openMode;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public static final PushMessage toPushMessage(String json) {
        // Returns null when Gson throws JsonSyntaxException; routePushJson drops the message in
        // that case.
        PushMessage pushMessage = null;
        try {
            Gson gson = new Gson();
            pushMessage = gson.fromJson(json, PushMessage.class);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return pushMessage;
    }

    private String externalLink;

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }
}
