/*
 * Requests the shopping-cart items page by page. PagedRequest does the paging and sending; this
 * class only supplies the endpoint.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;

/**
 * 购物车列表Request
 */
public class CartItemsRequest extends PagedRequest {

    public CartItemsRequest(Activity activity) {
        super(activity);
    }

    @Override
    protected String getApiPath() {
        return "https://www.pocket.example/apppocket/shopping/user/getCartItems";
    }
}
