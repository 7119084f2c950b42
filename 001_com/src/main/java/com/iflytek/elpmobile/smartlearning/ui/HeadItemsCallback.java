package com.iflytek.elpmobile.smartlearning.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.DropDownItem;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import java.util.List;

/**
 * The knowledge-point titles of a subject's textbook ({code, name} each) for the study page's
 * title list: the title last chosen for the subject (or the first) is loaded and the title can
 * be tapped for the others. An answer for a subject no longer shown is dropped; none, or a
 * failure, loads the default list (onHeadItemsLoadFailed).
 */
public class HeadItemsCallback implements NetworkCallback {
    private final StudyActivity activity;
    private final String subjectCode;

    public HeadItemsCallback(StudyActivity activity, String subjectCode, String pressCode) {
        this.activity = activity;
        this.subjectCode = subjectCode;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (isCurrent()) {
            activity.onHeadItemsLoadFailed(R.string.app_paper_loading_fail_str);
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (!isCurrent()) {
            return;
        }
        List<DropDownItem> items = null;
        try {
            items = new Gson().fromJson(String.valueOf(result), new TypeToken<List<DropDownItem>>() { }.getType());
        } catch (Exception ignored) {
        }
        if (items == null || items.isEmpty()) {
            onFailed(7340033, null);
            return;
        }
        activity.headItems.clear();
        activity.headItems.addAll(items);
        int index = 0;
        String cached = activity.getCachedNodeCode();
        for (int i = 0; cached != null && i < items.size(); i++) {
            if (cached.equals(items.get(i).getCode())) {
                index = i;
                break;
            }
        }
        activity.updateTitle(true, activity.currentBook.getSubjectName());
        activity.onHeadDropDownItemClick(index);
    }

    private boolean isCurrent() {
        return activity.currentBook != null && subjectCode != null
                && subjectCode.equals(activity.currentBook.getSubjectCode());
    }
}
