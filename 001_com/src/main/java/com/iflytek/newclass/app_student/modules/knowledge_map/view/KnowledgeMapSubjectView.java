package com.iflytek.newclass.app_student.modules.knowledge_map.view;

import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The subjects and books of the knowledge map.
 */
public interface KnowledgeMapSubjectView extends IAddPresenterView {

    void onLoadStart();

    void onLoadFinish();

    void onError();

    void onRetry();

    void onDataEmpty();

    void showSubjectsAndBooks(GetKnowledgeMapTypeAndBooksListResponse response);
}
