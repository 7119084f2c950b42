package com.iflytek.newclass.app_student.modules.study_situation.presenter;

import com.iflytek.app_student.modules.study_situation.model.vo.BookChapterResponse;
import com.iflytek.newclass.app_student.api.UploadTypeService;
import com.iflytek.newclass.app_student.modules.study_situation.iview.IBookChapterView;
import com.iflytek.newclass.app_student.modules.study_situation.model.vo.BookChapterRequest;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.NetWorks;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;

/**
 * Loads the chapters of one book with their mastery.
 */
public class BookChapterPresenter extends BasePresenter<IBookChapterView> {

    public BookChapterPresenter(IBookChapterView view) {
        super(view);
    }

    public void getBookChapter(String token, String subjectCode, String pressCode, String bookCode) {
        BookChapterRequest request = new BookChapterRequest(token, subjectCode, pressCode, bookCode);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(UploadTypeService.class)
                        .getBookChapterMastery(request.getParams()))
                .subscribe(new MvpDefaultObserver<BookChapterResponse, IBookChapterView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (mView.get() != null) {
                            mView.get().onStudyDataStart();
                        }
                    }

                    @Override
                    protected void onSuccess(BookChapterResponse response) {
                        mView.get().onStudyDataEnd();
                        mView.get().onChapterLoaded(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().onStudyDataEnd();
                        mView.get().onChapterError(e);
                    }
                });
    }
}
