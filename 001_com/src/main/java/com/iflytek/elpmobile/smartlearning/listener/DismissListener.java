package com.iflytek.elpmobile.smartlearning.listener;

import android.os.Message;

/**
 * A screen registered with the message engine (engine 0 of EngineManager). Messages are addressed
 * by activity id, see the ids in ui.base.BaseActivity.
 */
public interface DismissListener {

    /**
     * @return true when the message was handled
     */
    boolean onMessage(Message message);

    byte activityId();
}
