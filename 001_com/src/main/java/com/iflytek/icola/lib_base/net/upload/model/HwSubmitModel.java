/*
 * Serializable submit payload: type codes, the answered questions, other answer info in
 * stuSubmitModel, and extra resource files. Both lists start empty rather than null.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;

import com.iflytek.newclass.app_student.plugin.upload.model.AModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HwSubmitModel implements Serializable {

    //类型
    public int hwType;
    //提交接口类型
    public int submitType;
    //作答题目列表
    public List<HwMainModel> stuMainQuesList = new ArrayList<>();
    //其他作答信息
    public AModel stuSubmitModel;
    //其他文件作答列表
    public List<HwResourceModel> stuHwResList = new ArrayList<>();

    /**
     * Leaves hwType at its default 0, unlike the constructor that takes hwType.
     */
    @Deprecated
    public HwSubmitModel(){

    }

    public HwSubmitModel(int hwType){
        this.hwType = hwType;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }
}
