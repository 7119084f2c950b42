/*
 * Callbacks for a message list load: deliver the response, report an ApiException, or tell the
 * implementing screen to show its empty state.
 */
package com.iflytek.app_student.modules.homepage.iview;

import com.iflytek.app_student.modules.homepage.model.vo.GetMessageListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface MessageListView extends IAddPresenterView {
    void showMessageList(GetMessageListResponse result);
    void showMessageListError(ApiException e);
    void showEmptyState();
}
