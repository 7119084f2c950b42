/*
 * Base for the slider items: a LinearLayout that can take controller messages and hold a
 * filter-change listener. handleMessage ignores messages by default, so only subclasses that
 * override it, such as MonthItemView, react.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract  class  BaseView extends LinearLayout implements IMessageHandler {
    private OnFilterChangedListener listener;

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    public OnFilterChangedListener getListener() {
        return listener;
    }

    public void setListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }
}
