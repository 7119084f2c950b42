/*
 * Groups the presenter, view and model contracts of the book detail screen, together with the two
 * callbacks the model uses to answer its requests.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorInfo;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.BookDetail;

public class BookDetailMvpConstract {
    public static abstract class BookDetailPresenter extends BasePresenter<BookDetailMvpConstract.BookDetailMvpView> {

        public abstract void loadBookDetail(String subjectCode, String bookCode);

        public abstract void loadSectionBlindList(String sectionCode, String bookCode);
    }

    public interface BookDetailMvpView extends IServerConfigView {

        void showBookDetail(BookDetail bookDetail);

        void showBookDetailEmpty();

        void showErrorToast(String error);

        void showLoadError();

        void showEmptyState();

        void showAnchorInfo(String sectionCode, AnchorInfo anchorInfo);

        void showToast(String message);
    }

    public interface IBookDetailModel {
        void getBookDetailFromServer(String subjectCode, String bookCode, BookDetailMvpConstract.BookDetailCallback listener);

        void getSectionBlindListFromServer(String sectionCode, String bookCode, BookDetailMvpConstract.SectionBlindCallback listener);

        BookDetail getBookDetail();
    }

    /**
     * Success carries no payload, so the loaded detail has to be read afterwards from
     * IBookDetailModel.getBookDetail.
     */
    public interface BookDetailCallback {

        void onSuccess();

        void onFailed(int errno, String errmsg);

    }

    /**
     * The model calls onSuccess with null both for an empty reply and for one it could not parse.
     * onFailed only carries request failures, with the error number and message passed through.
     */
    public interface SectionBlindCallback {
        void onSuccess(AnchorInfo anchorInfo);

        void onFailed(int errno, String errmsg);
    }
}
