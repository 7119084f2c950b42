package com.iflytek.newclass.app_student.modules.knowledge_map.view;

import com.iflytek.newclass.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

/**
 * The mastery of the chapters of one book on the knowledge map.
 */
public interface KnowledgeMapMasteryView extends IAddPresenterView {

    void onLoadStart();

    void onLoadFinish();

    void onError();

    void showBookMastery(KnowledgeMapBookMastryResponse response);
}
