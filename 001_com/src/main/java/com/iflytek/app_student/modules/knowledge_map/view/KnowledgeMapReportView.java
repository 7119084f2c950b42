/*
 * Callbacks that receive a loaded report or a failure notice from the report presenter.
 * showLoading is never invoked by that presenter.
 */
package com.iflytek.app_student.modules.knowledge_map.view;

import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface KnowledgeMapReportView extends IAddPresenterView {
    void showReport(KnowledgeMapReportResponse response);
    void showReportError();
    void showLoading();
}
