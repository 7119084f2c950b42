/*
 * Receives the category-and-book list, or a failure notice, from the type presenter. showLoading4
 * is not called by that presenter.
 */
package com.iflytek.app_student.modules.knowledge_map.view;

import com.iflytek.app_student.modules.knowledge_map.model.vo.GetKnowledgeMapTypeAndBooksListResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * Description 知识图谱代表 首页分类和书籍的view
 */

public interface KnowledgeMapTypeView extends IAddPresenterView {
    void showTypeAndBooks(GetKnowledgeMapTypeAndBooksListResponse response);
    void showTypeError();
    void  showLoading4();
}
