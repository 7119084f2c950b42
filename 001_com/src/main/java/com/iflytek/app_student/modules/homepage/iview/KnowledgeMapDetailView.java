/*
 * Callbacks through which a presenter delivers a knowledge map detail response, or the
 * ApiException when loading it fails, to the implementing screen.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.vo.response.KnowLedgeMapDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface KnowledgeMapDetailView extends IAddPresenterView {
    void showKnowledgeMapDetail(KnowLedgeMapDetailResponse result);
    void showKnowledgeMapDetailError(ApiException e);
}
