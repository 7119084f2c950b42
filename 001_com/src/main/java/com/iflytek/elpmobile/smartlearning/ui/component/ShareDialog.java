package com.iflytek.elpmobile.smartlearning.ui.component;

import android.app.Activity;

import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;

/**
 * Shares a content of one kind (scores, report, ...) through the share screens; show(subject)
 * names the subject the content is about.
 */
public class ShareDialog {

    private final Activity activity;
    private final ShareContent content;

    private ShareDialog(Activity activity, ShareContent content) {
        this.activity = activity;
        this.content = content;
    }

    public static ShareDialog create(Activity activity, ShareContent content, EnumContainer.SharedType type,
                                     String title) {
        ShareContent shared = content == null ? new ShareContent() : content;
        shared.setSharedType(type);
        if (title != null && title.length() > 0) {
            shared.setTitle(title);
        }
        return new ShareDialog(activity, shared);
    }

    public void show(String subjectName) {
        content.setSubjectName(subjectName);
        ShareManager.getInstance().share(activity, null, content);
    }
}
