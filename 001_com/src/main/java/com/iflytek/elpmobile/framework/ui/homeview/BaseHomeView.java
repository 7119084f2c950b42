/*
 * Base for home screen modules, each identified by a view tag string. The constructor calls
 * initView and then initData, so fields that a subclass sets in its own constructor or field
 * initialisers are not yet assigned while those two run. onMessage maps message codes to the
 * module callbacks: 102 resumes, 103 stops and 101 refreshes. Any other code is ignored.
 */
package com.iflytek.elpmobile.framework.ui.homeview;

import android.content.Context;
import android.os.Message;
import android.widget.LinearLayout;

public abstract class BaseHomeView extends LinearLayout {
    protected String mViewTag;
    /**
     * The same context that was passed to the LinearLayout constructor.
     */
    protected Context mContext;
    protected boolean isOpen;

    public BaseHomeView(Context context, String viewTag) {
        super(context);
        mContext = context;
        this.mViewTag = viewTag;

        initView();
        initData();
    }

    /**
     * 初始化布局，各种控件控制等的操作
     */
    public abstract void initView();

    /**
     * 初始化数据，需要保持在initView后面
     */
    public abstract void initData();

    /**
     * 开始刷新控件，需在onResume类似的方法中调用
     */
    public abstract void onResume();

    /**
     * 停止刷新控件， 需在onStop类似的方法中调用
     */
    public abstract void onStop();

    /**
     * 当控件被关闭，需要在这里回收控件引用
     */
    public abstract void onDestory();

    /**
     * 收到刷新消息时调用
     */
    public abstract void onRefresh();

    public String getmViewTag() {
        return mViewTag;
    }

    public void onMessage(Message msg) {
        switch (msg.what) {
            case 102:
                onResume();
                break;
            case 103:
                onStop();
                break;

            case 101: {
                onRefresh();
                break;
            }

            default:
                break;
        }
    }
}
