/*
 * Serializable container for one homework submission: a type code and submit type, a list of
 * HwMainModel entries, a list of HwResourceModel items and an AModel summary.
 */
package com.iflytek.newclass.app_student.plugin.upload.model;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HwSubmitModel implements Serializable {
    /**
     * Leaves hwType at 0; the int constructor sets it explicitly.
     */
    @Deprecated
    public HwSubmitModel(){

    }
    public HwSubmitModel(int hwType){
        this.hwType=hwType;
    }
    public int submitType = 0;

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }
    public List<HwMainModel> stuMainQuesList = new ArrayList<>();
    public List<HwResourceModel>stuHwResList = new ArrayList<>();
    /**
     * Starts null while both lists start empty, so readers must check it before use.
     */
    public AModel stuSubmitModel = null;
    public int hwType;
}
