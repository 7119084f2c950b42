/*
 * Request that carries a student homework id, a request type and a time cost, plus either an image
 * URL, a text or a report with a class id. Which one depends on the constructor used.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetTextByPictureRequest extends BaseRequest {
    private String stuHwId;
    private String hwId;
    private String text;
    private String urlString;
    private String classId;
    private String report;
    private int requstType;
    private int costTime;

    /**
     * Image variant: sets urlString. hwId, text, classId and report stay null.
     */
    public GetTextByPictureRequest(int requstType,String urlString,String stuHwId,int costTime) {
        this.requstType = requstType;
        this.urlString = urlString;
        this.stuHwId = stuHwId;
        this.costTime = costTime;
    }

    /**
     * Text variant: sets hwId and text. urlString, classId and report stay null.
     */
    public GetTextByPictureRequest(int requstType,String stuHwId,String hwId,String text,int costTime) {
        this.requstType = requstType;
        this.stuHwId = stuHwId;
        this.text = text;
        this.hwId = hwId;
        this.costTime = costTime;
    }

    /**
     * Report variant: sets hwId, report and classId. urlString and text stay null.
     */
    public GetTextByPictureRequest(int requstType,String stuHwId,String hwId,String report,String classId,int costTime) {
        this.requstType = requstType;
        this.stuHwId = stuHwId;
        this.hwId = hwId;
        this.report = report;
        this.classId = classId;
        this.costTime = costTime;
    }
}
