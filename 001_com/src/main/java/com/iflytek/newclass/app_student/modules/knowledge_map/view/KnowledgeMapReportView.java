package com.iflytek.newclass.app_student.modules.knowledge_map.view;

import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapReportResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The knowledge-map report of a homework.
 */
public interface KnowledgeMapReportView extends IAddPresenterView {

    void showLoading();

    void hideLoading();

    void showReport(KnowledgeMapReportResponse knowledgeMapReportResponse);
}
