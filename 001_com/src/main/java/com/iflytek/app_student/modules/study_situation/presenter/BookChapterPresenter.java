/*
 * Loads chapter mastery for one book, student and time range, and sends the result to a
 * BookChapterView. getBookChapter builds a request from its four arguments, gets the HomeworkApi
 * service, sends the call through NetWorks.commonSendRequest, and subscribes with an
 * MvpDefaultObserver tied to the presenter's view.
 */
package com.iflytek.app_student.modules.study_situation.presenter;

import com.iflytek.app_student.api.HomeworkApi;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterRequest;
import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.app_student.modules.study_situation.view.BookChapterView;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class BookChapterPresenter extends BasePresenter<BookChapterView> {
    public BookChapterPresenter(BookChapterView view) {
        super(view);
    }

    public void getBookChapter(String bookId, String stuId, String startTime, String endTime) {
        // The request constructor takes bookId before stuId, the same order as this method.
        BookChapterRequest request = new BookChapterRequest(bookId, stuId, startTime, endTime);

        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(HomeworkApi.class).getBookChapterMastery(request.getParams()))
                .subscribe(new MvpDefaultObserver<BookChapterResponse, BookChapterView>(mView) {
                    // Overridden with an empty body, so starting the request triggers no action
                    // here.
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void onSuccess(BookChapterResponse response) {
                        // Gets the view through mView.get() and hands it the whole response
                        // without checking it.
                        mView.get().onBookChapterLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Sends the ApiException to the view's error callback unchanged.
                        mView.get().onBookChapterError(e);
                    }
                });
    }
}
