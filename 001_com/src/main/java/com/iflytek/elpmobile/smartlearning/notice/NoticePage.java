package com.iflytek.elpmobile.smartlearning.notice;

import android.content.Context;
import android.util.AttributeSet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The notices of one kind (teachers', parents', others') on the notice screen, a page at a time:
 * the first time the page is shown it loads, a pull down reloads, a pull up loads the next page.
 */
public class NoticePage extends NoticeBaseListPage {

    private static final int PAGE_SIZE = 10;

    private NoticeType type;
    private boolean loaded;

    public NoticePage(Context context, AttributeSet attrs) {
        super(context, attrs, null);
        updateAdapter();
    }

    public NoticePage(NoticeActivity activity, NoticeType type) {
        super(activity, null, null);
        this.type = type;
        updateAdapter();
    }

    /** Loads the first page the first time the page is shown. */
    public void loadData() {
        if (!loaded) {
            loaded = true;
            freshView.startRefresh();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        request(1);
    }

    @Override
    public void onLoadMore(DropdownFreshView view) {
        request(pageIndex + 1);
    }

    private void request(final int page) {
        StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        engine.getNoticeList(UserManager.getInstance().getToken(), type == null ? null : type.name(), page, PAGE_SIZE,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        List<NoticeInfo> notices = parse(result);
                        if (page == 1) {
                            items.clear();
                        }
                        if (notices != null) {
                            items.addAll(notices);
                        }
                        pageIndex = page;
                        finish(page);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        CustomToast.showToast(getContext(), errorMsg, 2000);
                        finish(page);
                    }
                });
    }

    private void finish(int page) {
        adapter.notifyDataSetChanged();
        if (page == 1) {
            freshView.finishRefresh();
        } else {
            freshView.finishLoadMore();
        }
        updateEmptyView();
    }

    /** The notices of an answer: a list, or an object holding it under "list". */
    private static List<NoticeInfo> parse(Object result) {
        if (result == null) {
            return null;
        }
        try {
            String json = result.toString().trim();
            if (json.startsWith("{")) {
                JSONArray list = new JSONObject(json).optJSONArray("list");
                json = list == null ? "[]" : list.toString();
            }
            return new Gson().fromJson(json, new TypeToken<List<NoticeInfo>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
