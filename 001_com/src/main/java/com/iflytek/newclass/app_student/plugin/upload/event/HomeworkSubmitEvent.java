/*
 * Event built from a homework id and submit status; code and msg start as 0 and null and are
 * assigned separately.
 */
package com.iflytek.newclass.app_student.plugin.upload.event;

/**
 * 作用：交卷接口结果处理
 */

public class HomeworkSubmitEvent{
    public String homework_id;
    public int submit_status;
    public int code;
    public String msg;

    public HomeworkSubmitEvent(String homework_id,int submit_status){
        this.homework_id=homework_id;
        this.submit_status=submit_status;
    }

}
