/*
 * Result of a homework submit request; the constructor sets only homework_id and submit_status,
 * leaving code at 0 and msg null until assigned.
 */
package com.iflytek.icola.lib_base.net.upload.event;

/**
 * description   请求提交的结果
 */
public class HomeworkSubmitEvent {

    public String homework_id;
    public int code;
    public String msg;
    public int submit_status;

    public HomeworkSubmitEvent(String homework_id,int submit_status){
        this.homework_id=homework_id;
        this.submit_status=submit_status;
    }
}
