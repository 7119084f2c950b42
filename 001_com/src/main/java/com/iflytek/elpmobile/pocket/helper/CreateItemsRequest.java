/*
 * Paged request whose only customization is the endpoint path for the create items list; paging is
 * left to PagedRequest.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;

public class CreateItemsRequest extends PagedRequest {
    public CreateItemsRequest(Activity context) {
        super(context);
    }

    @Override
    protected String getApiPath() {
        return "https://www.edu-portal.example/apppocket/topStudent/getCreateItems";
    }
}
