/*
 * Callbacks through which a presenter hands a loaded work list, or the ApiException from a failed
 * load, to the implementing screen.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface LoadWorkListView extends IAddPresenterView{
    void showWorkList(LoadWorkListResponse result);
    void showWorkListError(ApiException e);
}
