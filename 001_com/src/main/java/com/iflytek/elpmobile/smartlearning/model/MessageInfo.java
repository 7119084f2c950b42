/*
 * Serializable pair of a name and a new-message flag, with plain getters and setters; the flag
 * starts false and the name null.
 */
package com.iflytek.elpmobile.smartlearning.model;

import java.io.Serializable;

public class MessageInfo implements Serializable {

    private boolean hasNewMessage;
    private String name;

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
