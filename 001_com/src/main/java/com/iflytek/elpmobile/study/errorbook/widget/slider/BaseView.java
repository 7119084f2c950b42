/*
 * A LinearLayout that satisfies IMessageHandler with a handleMessage that does nothing, so any
 * message passed to it is ignored unless a subclass overrides handleMessage.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.errorbook.widget.slider.control.IMessageHandler;

public class BaseView extends LinearLayout implements IMessageHandler {

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void handleMessage(Message message) {

    }
}
