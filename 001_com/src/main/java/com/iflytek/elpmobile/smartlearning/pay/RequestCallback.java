package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.mine.pay.adapter.PayHistoryAdapter;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView;
import com.iflytek.elpmobile.smartlearning.utils.pay.PayRecord;

import java.util.List;

/**
 * A page of the payment history: a reload or pull down starts the list over, a pull up adds the
 * new orders; the list or the empty panel shows, and the pull is finished.
 */
public class RequestCallback implements NetworkCallback {

    private final PayHistoryActivity activity;
    private final DropdownFreshView refreshView;
    private final RefreshMode refreshMode;

    public RequestCallback(PayHistoryActivity activity, DropdownFreshView refreshView, RefreshMode refreshMode) {
        this.activity = activity;
        this.refreshView = refreshView;
        this.refreshMode = refreshMode;
    }

    @Override
    public void onSuccess(Object result) {
        if (activity.isFinishing()) {
            return;
        }
        List<PayRecord> page = null;
        try {
            page = result == null ? null : new Gson().<List<PayRecord>>fromJson(result.toString(),
                    new TypeToken<List<PayRecord>>() {
                    }.getType());
        } catch (Exception e) {
            page = null;
        }
        if (refreshMode != RefreshMode.onFooterRefresh) {
            synchronized (activity.records) {
                activity.records.clear();
            }
        }
        int added = page == null ? 0 : activity.mergeRecords(page);
        if (refreshMode == RefreshMode.onFooterRefresh && added == 0 && activity.pageIndex > 1) {
            activity.pageIndex--;
        }
        activity.itemCount = activity.records.size();
        if (activity.adapter == null) {
            activity.adapter = new PayHistoryAdapter(activity, activity.records);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.emptyLayout.setVisibility(activity.records.isEmpty() ? View.VISIBLE : View.GONE);
        finishPull();
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (activity.isFinishing()) {
            return;
        }
        if (refreshMode == RefreshMode.onFooterRefresh && activity.pageIndex > 1) {
            activity.pageIndex--;
        }
        CustomToast.showToast(activity, errorInfo, 2000);
        finishPull();
    }

    private void finishPull() {
        if (refreshView == null) {
            return;
        }
        if (refreshMode == RefreshMode.onFooterRefresh) {
            refreshView.finishLoadMore();
        } else {
            refreshView.finishRefresh();
        }
    }
}
