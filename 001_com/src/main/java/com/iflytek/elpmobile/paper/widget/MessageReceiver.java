package com.iflytek.elpmobile.paper.widget;

/**
 * A section view of a page that takes the data of the page's messages (e.g. the updated exercise
 * of message 4000) from its host fragment.
 */
public interface MessageReceiver {
    void dispatch(Object data);
}
