/*
 * Fetches a student's message list from the homework service and reports the result to a
 * MessageListView. It follows the same path as the other presenters in this package: build the
 * request, send it through the shared helper, then hand off to a view callback.
 */
package com.iflytek.app_student.modules.homepage.presenter;

import com.iflytek.app_student.api.HomeworkApiProvider;
import com.iflytek.app_student.modules.homepage.iview.MessageListView;
import com.iflytek.app_student.modules.homepage.model.vo.GetMessageListRequest;
import com.iflytek.app_student.modules.homepage.model.vo.GetMessageListResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

import java.util.Map;

public class MessageListPresenter extends BasePresenter<MessageListView> {

    public MessageListPresenter(MessageListView view) {
        super(view);
    }

    /**
     * The student id is the only input. getParams is cast to a raw Map before the call to
     * getMessageList, so the generic type of those parameters is not checked at compile time.
     */
    public void loadMessageList(String stuId) {
        GetMessageListRequest messageListRequest = new GetMessageListRequest(stuId);
        NetWorks.getInstance()
                .commonSendRequest(HomeworkApiProvider.getService().getMessageList((Map) messageListRequest.getParams()))
                .subscribe(new MvpDefaultObserver<GetMessageListResponse, MessageListView>(mView) {
                    @Override
                    protected void onSuccess(GetMessageListResponse data) {
                        mView.get().showMessageList(data);
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Failures arrive as an ApiException and are passed on unchanged, leaving
                        // it to the view to decide how to present them.
                        mView.get().showMessageListError(ex);
                    }
                });
    }
}
