/*
 * Channel from a fragment to its host activity: an action code plus any arguments.
 */
package com.iflytek.elpmobile.framework.ui.callback;

public interface MessageListener {

    public void sendMessage(int action, Object... args);
}
