/*
 * Holds a homework id and a student-homework id as public fields set by the constructor.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report;

public class UpDateWeb {

    public String hwId;
    public String stuHwId;

    public UpDateWeb(String hwId, String stuHwId) {
        this.hwId = hwId;
        this.stuHwId = stuHwId;
    }
}
