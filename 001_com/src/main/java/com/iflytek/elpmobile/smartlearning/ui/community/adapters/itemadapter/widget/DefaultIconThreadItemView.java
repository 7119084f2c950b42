/*
 * Base for thread item views that share a community default icon bitmap. The bitmap is decoded
 * from resources on the first request and reused by the same instance afterward.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;

public abstract class DefaultIconThreadItemView<T> extends ThreadItemView {

    private Bitmap mBitmapOptions = null;

    public DefaultIconThreadItemView(Context context, Object type, PageCallback itemListener) {
        super(context, type,itemListener);
    }

    /**
     * Decodes community_default_icon once per view; later calls return the cached bitmap.
     */
    protected Bitmap getBitmapOptions() {
        if (mBitmapOptions == null)
        //社区缺省图标
            mBitmapOptions = ViewBitmapUtils.decodeResourceBitmap(getContext(),
                R.drawable.community_default_icon);
        return mBitmapOptions;
    }
}
