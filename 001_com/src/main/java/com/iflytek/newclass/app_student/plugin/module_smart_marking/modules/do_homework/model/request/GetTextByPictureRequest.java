/*
 * Holds the parameters for the smart-marking recognition and report calls, with one constructor
 * per call shape: picture url, recognized text with hwId, or report with hwId and classId. Each
 * constructor sets only its own fields, so the rest stay null or 0. For example, new
 * GetTextByPictureRequest(1, "s", "h", "t", 30) leaves urlString, report and classId null.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.request;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class GetTextByPictureRequest extends BaseRequest {
    private int requstType;
    private String urlString;
    private String stuHwId; // 学生作业关系ID
    private int costTime; // 耗时
    private String text; // zd解析的文本
    private String hwId; // 作业任务ID
    private String report; // 按作业提供的数据格式    可以是json结构化数据
    private String classId; // 班级ID

    public GetTextByPictureRequest(int requstType, String urlString, String stuHwId, int costTime) {
        this.requstType = requstType;
        this.urlString = urlString;
        this.stuHwId = stuHwId;
        this.costTime = costTime;
    }

    public GetTextByPictureRequest(int requstType, String stuHwId, String hwId, String text, int costTime) {
        this.requstType = requstType;
        this.stuHwId = stuHwId;
        this.text = text;
        this.hwId = hwId;
        this.costTime = costTime;
    }

    /**
     * Used by both SaveReportPresenter.saveReport and
     * RequestTextOrReportPresenter.saveReportRequest; urlString and text stay null here.
     */
    public GetTextByPictureRequest(int requstType,String stuHwId,String hwId, String report,String classId,int costTime) {
        this.requstType = requstType;
        this.stuHwId = stuHwId;
        this.hwId = hwId;
        this.report = report;
        this.classId = classId;
        this.costTime = costTime;
    }
}
