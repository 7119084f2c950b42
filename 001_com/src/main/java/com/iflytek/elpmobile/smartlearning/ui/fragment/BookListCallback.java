package com.iflytek.elpmobile.smartlearning.ui.fragment;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.common.model.BookItem;

import java.util.List;

/**
 * The books of the chosen subject: the cached choice (else the first book) is opened as the
 * category tree; no books or a failure shows the load error.
 */
public class BookListCallback implements NetworkCallbacks.SuccessListener {
    private final StudyFragment fragment;
    private final String subjectCode;
    private final String pressCode;

    public BookListCallback(StudyFragment fragment, String subjectCode, String pressCode) {
        this.fragment = fragment;
        this.subjectCode = subjectCode;
        this.pressCode = pressCode;
    }

    @Override
    public void onSuccess(Object result) {
        List<BookItem> books = BookItem.parseList(result == null ? null : result.toString());
        if (books.isEmpty() || fragment.mCustomBookInfo == null) {
            fragment.getBookFailed();
            return;
        }
        fragment.mBooks.clear();
        fragment.mBooks.addAll(books);
        String cached = fragment.getBookCodeCache();
        int index = 0;
        for (int i = 0; i < books.size(); i++) {
            if (books.get(i).getCode() != null && books.get(i).getCode().equals(cached)) {
                index = i;
                break;
            }
        }
        fragment.mCurrBookIndex = index;
        BookItem book = books.get(index);
        fragment.setGradeClickAble(true, fragment.mCustomBookInfo.getSubjectName() + "/" + book.getName());
        fragment.showCategoryTree(0, fragment.mCustomBookInfo.getSubjectName(), subjectCode, pressCode, book.getCode());
    }

    @Override
    public void onFailed(int errorCode, String message) {
        fragment.getBookFailed();
    }
}
