/*
 * Generic pass-through base that forwards the type and callback to ThreadItemView. It stores the
 * callback again after the base constructor, which has already run initView.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;

public abstract class TypedThreadItemView<T> extends ThreadItemView {
    public TypedThreadItemView(Context context, Object type,PageCallback PageCallback){
        super(context,type,PageCallback);
        this.mItemListener = PageCallback;
    }
}
