package com.iflytek.elpmobile.smartlearning.teachernotice;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.mine.NoticeItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The notice status answer: the ids of the notices already read ("readIds"), which are marked on
 * the list. Counts as the second request of a refresh (see PageCallback.finish).
 */
public class NoticeCallback implements NetworkCallback {
    private final TeacherNoticeListPage page;
    private final int refreshType;

    public NoticeCallback(TeacherNoticeListPage page, int refreshType) {
        this.page = page;
        this.refreshType = refreshType;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            JSONArray ids = result == null ? null : new JSONObject(result.toString()).optJSONArray("readIds");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    Object item = page.findNoticeById(ids.optString(i));
                    if (item instanceof NoticeItem) {
                        ((NoticeItem) item).setRead(true);
                    }
                }
                page.adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
        PageCallback.finish(page, refreshType);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        PageCallback.finish(page, refreshType);
    }
}
