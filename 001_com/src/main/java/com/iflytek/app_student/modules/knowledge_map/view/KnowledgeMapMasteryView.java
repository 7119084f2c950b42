/*
 * Callbacks through which the mastery presenter delivers a book's mastery response or signals
 * failure. showLoading3 is not called by that presenter.
 */
package com.iflytek.app_student.modules.knowledge_map.view;

import com.iflytek.app_student.modules.knowledge_map.model.vo.KnowledgeMapBookMastryResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface KnowledgeMapMasteryView extends IAddPresenterView {
    void showMastery(KnowledgeMapBookMastryResponse response);
    void showMasteryError();
    void showLoading3();
}
