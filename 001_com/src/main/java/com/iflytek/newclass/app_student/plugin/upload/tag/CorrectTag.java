/*
 * Identifies which homework correction a network callback belongs to.
 */
package com.iflytek.newclass.app_student.plugin.upload.tag;

public class CorrectTag {
    public String user_id;          // 老师userId
    public String stu_homework_id;  //学生作业Id
    public String homework_id;      //作业id

    /**
     * Parameter order (homework, student homework, teacher) differs from the field order.
     */
    public CorrectTag(String homework_id, String stu_homework_id, String user_id) {
        this.homework_id = homework_id;
        this.stu_homework_id = stu_homework_id;
        this.user_id = user_id;
    }
}
