/*
 * Lists teacher notices with pull-to-refresh and load-more on top of DropdownListPage. Header
 * refresh, refresh and load-more each zero the counters, then request a page with refresh type 0,
 * 1 or 2, which is carried into PageCallback. Header refresh and refresh also request the notice
 * status through NoticeCallback. mergeNotices appends only notices whose id is not yet in
 * dataList. Deleting goes from showDeleteConfirm to a confirm dialog to deleteNotice, whose
 * callback receives the item and its position.
 */
package com.iflytek.elpmobile.smartlearning.teachernotice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.ui.base.DialogHelper;
import com.iflytek.elpmobile.smartlearning.ui.mine.NoticeItem;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownListPage;

import java.util.ArrayList;
import java.util.List;

public class TeacherNoticeListPage extends DropdownListPage {

    /**
     * Notices per request, and the divisor used to work out the next load-more page.
     */
    int pageSize = 10;
    /**
     * Read by requestPage as the number of notices already loaded.
     */
    int totalCount = 0;
    int pendingPage = 0;
    int lastPage = 0;

    /**
     * Both counters are zeroed at the start of every refresh or load-more round.
     */
    int refreshCount = 0;
    int requestCount = 0;

    public TeacherNoticeListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView.setAdapter(adapter);
        // Starts a refresh as soon as the page is built, so the list loads without the user
        // pulling.
        refreshView.startRefresh();
    }

    public TeacherNoticeListPage(Context context) {
        this(context, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }

    @Override
    public final void initAdapter() {
        // Created only once, so repeated calls keep the same NoticeAdapter.
        if (adapter == null) {
            adapter = new NoticeAdapter(this, context);
        }
    }

    @Override
    public final void onHeaderRefresh(DropdownFreshView view) {
        refreshCount = 0;
        requestCount = 0;
        // Requests page 1 and, separately, the notice status; both pass type 0 to their callbacks.
        requestPage(0);
        ((StudyApi) EngineManager.getInstance().getApi((byte) 1)).refreshNoticeStatus(
                UserInfo.getInstanceToken(), new NoticeCallback(this, 0));
    }

    @Override
    public final void onLoadMore(DropdownFreshView view) {
        refreshCount = 0;
        requestCount = 0;
        // Type 2 makes requestPage pick the next page; load-more sends no status request.
        requestPage(2);
    }

    @Override
    public final void onRefresh(DropdownFreshView view) {
        refreshCount = 0;
        requestCount = 0;
        requestPage(1);
        ((StudyApi) EngineManager.getInstance().getApi((byte) 1)).refreshNoticeStatus(
                UserInfo.getInstanceToken(), new NoticeCallback(this, 1));
    }

    void requestPage(int refreshType) {
        int page = 0;
        // Types 0 and 1 both start from page 1; any other type leaves page at 0.
        switch (refreshType) {
            case 0:
                page = 1;
                break;

            case 1:
                page = 1;
                break;

            case 2:
                // 按已加载的条数计算下一页页码
                page = totalCount / pageSize + 1;
                break;
        }
        
        ((StudyApi) EngineManager.getInstance().getApi((byte) 1)).getTeacherNotices(UserInfo.getInstanceToken(),
                page, pageSize, new PageCallback(this, refreshType));
    }
    
    // 只追加列表中还没有的通知，返回新增的条数
    int mergeNotices(List<NoticeItem> others) {
        int count = 0;
        // New items are gathered first and added in one addAll after the scan. Each incoming id is
        // checked against dataList only, not against items gathered earlier in the same call.
        List<Object> list = new ArrayList<Object>();
        // Holds the dataList lock for the whole scan and append, which makes others.size() ×
        // dataList.size() id comparisons.
        synchronized (dataList) {
            for (NoticeItem otherItem : others) {
                boolean hasThis = false;
                for (Object myItem : dataList) {
                    if (otherItem.getId().equals(((NoticeItem) myItem).getId())) {
                        hasThis = true;
                        break;
                    }
                }
                if (!hasThis) {
                    list.add(otherItem);
                    count++;
                }
            }
            dataList.addAll(list);
        }
        return count;
    }

    Object findNoticeById(String id) {
        // Linear scan that returns the first notice with a matching id, or null if none matches.
        for (int i = 0; i < dataList.size(); i++) {
            if (((NoticeItem) dataList.get(i)).getId().equals(id)) {
                return dataList.get(i);
            }
        }
        return null;
    }

    /**
     * Only sends the delete request; DeleteNoticeCallback is given the item and position to act on
     * the result.
     */
    void deleteNotice(NoticeItem item, int position) {
        ((StudyApi) EngineManager.getInstance().getApi((byte) 1)).deleteNotice(
                UserInfo.getInstanceToken(), item.getId(), new DeleteNoticeCallback(this, item, position));
    }

    void showDeleteConfirm(NoticeItem item, int position) {
        DeleteConfirmListener confirmListener = new DeleteConfirmListener(this, item, position);
        CancelDeleteListener cancelListener = new CancelDeleteListener(this);
        // The dialog's buttons lead to CancelDeleteListener or DeleteConfirmListener, and both are
        // given this page.
        DialogHelper.showConfirmDialog(context, "提示", "取消", "确定",
                "你确定要删除这条通知么？", cancelListener, confirmListener);
    }

    void updateEmptyView() {
        // The empty view shows only when dataList exists and is empty; a null dataList shows the
        // refresh view instead.
        if (dataList != null && dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            refreshView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    void scrollToPosition(int position) {
        // Taking focus from touch first lets setSelection move the list while it is in touch mode.
        listView.requestFocusFromTouch();
        listView.setSelection(position);
    }

    /**
     * Sends the same status request as the refresh handlers, with the type chosen by the caller.
     */
    void requestNoticeStatus(int refreshType) {
        ((StudyApi) EngineManager.getInstance().getApi((byte) 1)).refreshNoticeStatus(
                UserInfo.getInstanceToken(), new NoticeCallback(this, refreshType));
    }

}
