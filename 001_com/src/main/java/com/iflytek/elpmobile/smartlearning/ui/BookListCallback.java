package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

import java.util.List;

/**
 * The student's subjects with their textbooks (each subject's press and content option): one study
 * page each, the chosen subject's loaded. None, or a failure, says so and closes the loading.
 */
public class BookListCallback implements NetworkCallback {
    private final StudyActivity activity;

    public BookListCallback(StudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.dismissLoading();
        CustomToast.showErrorCode(activity, errorCode, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        List<CustomBookInfo> books = CustomBookInfo.getAllPressFromJson(String.valueOf(result));
        if (books == null || books.isEmpty()) {
            onFailed(7340033, null);
            return;
        }
        activity.bookList.clear();
        activity.subjectNames.clear();
        activity.bookList.addAll(books);
        activity.initBookPages();
    }
}
