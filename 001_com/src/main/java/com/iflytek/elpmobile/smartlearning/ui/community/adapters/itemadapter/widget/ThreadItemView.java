/*
 * Abstract base for one section of a thread card, holding its type, callback, bound thread and
 * list position. Subclasses build their views in initView and fill them from mThreadInfo in
 * updateView.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

/**
 * 贴子展示的单元view
 */
public abstract class ThreadItemView<T> extends LinearLayout {
    protected T mType;
    protected PageCallback mItemListener;
    protected ThreadInfo mThreadInfo;
    protected int mPosition;

    public ThreadItemView(Context context, T type,PageCallback PageCallback) {
        super(context);
        this.mType = type;
        this.mItemListener = PageCallback;
        // Called from the constructor, so subclass field initializers have not yet run when
        // initView executes.
        initView();
    }

    /**
     * 绑定数据
     * @param threadInfo
     */
    public void bindData(ThreadInfo threadInfo,int position){
        this.mPosition = position;
        // Position and thread are stored before updateView, so it reads the new values.
        this.mThreadInfo = threadInfo;

        if (getContext() != null) {
            updateView();
        }
    }

    public abstract void updateView();

    /**
     * 加载view的内容
     */
    public abstract void initView();
}
