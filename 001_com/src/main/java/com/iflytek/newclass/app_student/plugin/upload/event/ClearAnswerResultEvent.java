/*
 * Event carrying one student homework id, stored from the constructor.
 */
package com.iflytek.newclass.app_student.plugin.upload.event;

public class ClearAnswerResultEvent{

    public String stuHwId;

    public ClearAnswerResultEvent(String stuHwId){
        this.stuHwId=stuHwId;
    }
}
