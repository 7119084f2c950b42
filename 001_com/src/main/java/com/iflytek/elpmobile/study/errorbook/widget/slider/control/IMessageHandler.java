package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.os.Message;

/**
 * A slider item that reacts to messages forwarded by the {@link SliderController}.
 */
public interface IMessageHandler {
    void handleMessage(Message msg);
}
