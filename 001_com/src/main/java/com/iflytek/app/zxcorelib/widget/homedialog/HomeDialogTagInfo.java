/*
 * Holds one product tag and string id pair; both are fixed at construction, there are no setters,
 * and either may be null.
 */
package com.iflytek.app.zxcorelib.widget.homedialog;

import com.iflytek.app.zxcorelib.plugactivator.ProductTag;

public class HomeDialogTagInfo {
    private ProductTag productTag;
    private String id;

    public HomeDialogTagInfo(ProductTag productTag, String id) {
        this.productTag = productTag;
        this.id = id;
    }

    public ProductTag getProductTag() {
        return productTag;
    }

    public String getId() {
        return id;
    }
}
