/*
 * Carries the handwritten text, the student-homework id and the homework id for the call that
 * fetches handwriting data; all three are set once in the constructor.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

/**
 * 获取书写数据接口
 */
public class StuHwReportRequest extends BaseRequest {
    private String text;  //手写文本信息
    private String shwId; //学生作业关系ID
    private String hwId;  //作业ID

    public StuHwReportRequest(String text, String shwId, String hwId) {
        this.text = text;
        this.shwId = shwId;
        this.hwId = hwId;
    }
}
