/*
 * Paged request for the user's address list; PagedRequest drives paging and only the endpoint path
 * is supplied here.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.PagedRequest;

public class AddressListRequest extends PagedRequest {
    public AddressListRequest(Activity context) {
        super(context);
    }

    @Override
    protected String getApiPath() {
        return "https://www.edu-portal.example/apppocket/user/address/getList";
    }
}
