package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import com.iflytek.elpmobile.paper.ui.learningcenter.model.AnchorInfo;

/**
 * Loads the chosen textbook of a subject (chapters and sections) and the blind spots of a section
 * through BookDetailModel. A book the server has no data for (error -1) shows the empty book head,
 * other errors the load-error state with the message.
 */
public class BookDetailPresenterImpl extends BookDetailMvpConstract.BookDetailPresenter {

    private static final int ERROR_NO_DATA = -1;

    private final BookDetailMvpConstract.IBookDetailModel model = new BookDetailModel();

    @Override
    public void loadBookDetail(String subjectCode, String bookCode) {
        model.getBookDetailFromServer(subjectCode, bookCode, new BookDetailMvpConstract.BookDetailCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().showBookDetail(model.getBookDetail());
                }
            }

            @Override
            public void onFailed(int errno, String errmsg) {
                if (!isViewAttached()) {
                    return;
                }
                if (errno == ERROR_NO_DATA) {
                    getView().showBookDetailEmpty();
                } else {
                    getView().showLoadError();
                    getView().showErrorToast(errmsg);
                }
            }
        });
    }

    @Override
    public void loadSectionBlindList(final String sectionCode, String bookCode) {
        model.getSectionBlindListFromServer(sectionCode, bookCode, new BookDetailMvpConstract.SectionBlindCallback() {
            @Override
            public void onSuccess(AnchorInfo anchorInfo) {
                if (isViewAttached()) {
                    getView().showAnchorInfo(sectionCode, anchorInfo);
                }
            }

            @Override
            public void onFailed(int errno, String errmsg) {
                if (isViewAttached()) {
                    getView().showToast(errmsg);
                }
            }
        });
    }
}
