/*
 * Declares three callbacks a view implements to follow one request: a start notice, a success call
 * carrying a TextContentModel, and an error call carrying an ApiException.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview;

import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.TextContentModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * Description:   图片转文字接口返回
 */

public interface IGetTextByPictureView extends IAddPresenterView {

    void onGetTextByPictureStart();

    void onGetTextByPictureReturn(TextContentModel content);

    void onGetTextByPictureError(ApiException e);
}
