/*
 * Request for one homework submission: the submit model, main question list and resource list
 * arrive as pre-encoded strings, alongside the numeric homework type.
 */
package com.iflytek.newclass.app_student.plugin.upload.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

import java.io.Serializable;

public class SubmitRequest extends BaseRequest implements Serializable {

    private String stuSubmitModel;//作业提交模型
    private int hwType;//作业类型
    private String stuMainQuesList;//大题提交模型
    private String stuHwResList;//作业文件提交模型

    /**
     * There are no setters or getters, so the values are fixed once the request is constructed.
     */
    public SubmitRequest(String stuSubmitModel, int hwType, String stuMainQuesList, String stuHwResList) {
        this.stuSubmitModel = stuSubmitModel;
        this.hwType = hwType;
        this.stuMainQuesList = stuMainQuesList;
        this.stuHwResList = stuHwResList;
    }

}
