/*
 * Event carrying two public ints, a type and a position, set by the constructor.
 */
package com.iflytek.newclass.app_student.plugin.upload.event;

public class WorkRefreshEvent {
    public int type;
    public int position;

    public WorkRefreshEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
