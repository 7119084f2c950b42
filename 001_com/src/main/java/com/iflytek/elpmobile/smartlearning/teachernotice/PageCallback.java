package com.iflytek.elpmobile.smartlearning.teachernotice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.mine.NoticeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A page of notices: a refresh (types 0 and 1) replaces the list, a load of more (type 2) adds the
 * notices not yet shown. The answer is a list, or an object with "list" (and "total").
 */
public class PageCallback implements NetworkCallback {
    private final TeacherNoticeListPage page;
    private final int refreshType;

    public PageCallback(TeacherNoticeListPage page, int refreshType) {
        this.page = page;
        this.refreshType = refreshType;
    }

    @Override
    public void onSuccess(Object result) {
        List<NoticeItem> notices = parse(result);
        if (notices != null) {
            if (refreshType == 2) {
                page.refreshCount = page.mergeNotices(notices);
            } else {
                synchronized (page.dataList) {
                    page.dataList.clear();
                    page.dataList.addAll(notices);
                }
                page.refreshCount = notices.size();
            }
            page.totalCount = page.dataList.size();
        }
        page.adapter.notifyDataSetChanged();
        finish(page, refreshType);
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (errorInfo != null) {
            CustomToast.showToast(page.getContext(), errorInfo, 2000);
        }
        finish(page, refreshType);
    }

    /**
     * Counts one finished request; a refresh waits for the page and the status request, a load of
     * more for the page only, then the refresh view stops.
     */
    static void finish(TeacherNoticeListPage page, int refreshType) {
        page.requestCount++;
        int expected = refreshType == 2 ? 1 : 2;
        if (page.requestCount < expected) {
            return;
        }
        if (refreshType == 2) {
            page.refreshView.finishLoadMore();
        } else {
            page.refreshView.finishRefresh();
        }
        page.updateEmptyView();
    }

    private static List<NoticeItem> parse(Object result) {
        if (result == null) {
            return null;
        }
        try {
            String json = result.toString().trim();
            if (json.startsWith("{")) {
                JSONArray list = new JSONObject(json).optJSONArray("list");
                json = list == null ? "[]" : list.toString();
            }
            return new Gson().fromJson(json, new TypeToken<List<NoticeItem>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
