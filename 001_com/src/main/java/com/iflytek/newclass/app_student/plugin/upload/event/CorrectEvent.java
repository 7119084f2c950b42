/*
 * Event pairing an int submit status with a student homework id, both set by the constructor.
 */
package com.iflytek.newclass.app_student.plugin.upload.event;

public class CorrectEvent {
    public int submit_status;
    public String stu_hw_id;
    public CorrectEvent(int submit_status,String stu_hw_id){
        this.submit_status=submit_status;
        this.stu_hw_id=stu_hw_id;
    }
}
