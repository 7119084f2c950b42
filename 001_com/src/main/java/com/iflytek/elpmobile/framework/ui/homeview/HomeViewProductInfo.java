package com.iflytek.elpmobile.framework.ui.homeview;

import java.io.Serializable;

/**
 * Serializable pair of a product tag and a view tag that identifies a home screen module, with a
 * getter and setter for each.
 */
public class HomeViewProductInfo implements Serializable {
    private String productTag;  //模块product_tag
    private String viewTag;     //模块view_tag

    public HomeViewProductInfo(String productTag, String viewTag) {
        this.productTag = productTag;
        this.viewTag = viewTag;
    }

    public String getProductTag() {
        return productTag;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public String getViewTag() {
        return viewTag;
    }

    public void setViewTag(String viewTag) {
        this.viewTag = viewTag;
    }

}
