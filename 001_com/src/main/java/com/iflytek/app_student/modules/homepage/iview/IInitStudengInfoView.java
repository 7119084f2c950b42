/*
 * Screen-side callbacks for loading a student's basic info: one when the request starts, then one
 * with the InitStudentInfoResponse or one with the ApiException on failure.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.vo.response.InitStudentInfoResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IInitStudengInfoView extends IAddPresenterView{
    /**
     * 初始化学生信息开始
     */
    void onInitStudentInfoStart();

    /**
     * 初始化学生基本信息结束
     */
    void onInitStudentInfoReturn(InitStudentInfoResponse o);

    /**
     * 出现异常或错误
     */
    void onInitStudentInfoError(ApiException e);
}
