/*
 * Callback that receives an HttpInfo on either success or failure.
 */
package com.iflytek.applib.download;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface UpdateCallback {

    /**
     * Only this method may throw IOException to its caller.
     */
    public void onSuccess(HttpInfo info)throws IOException;

    public void onFaile(HttpInfo info);

}
