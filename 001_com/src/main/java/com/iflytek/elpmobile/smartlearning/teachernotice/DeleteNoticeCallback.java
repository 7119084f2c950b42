package com.iflytek.elpmobile.smartlearning.teachernotice;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.mine.NoticeItem;

/** Takes a deleted notice off the list, or says the delete failed. */
public class DeleteNoticeCallback implements NetworkCallback {
    private final TeacherNoticeListPage page;
    private final NoticeItem item;
    private final int position;

    public DeleteNoticeCallback(TeacherNoticeListPage page, NoticeItem item, int position) {
        this.page = page;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(Object result) {
        synchronized (page.dataList) {
            page.dataList.remove(item);
        }
        if (page.totalCount > 0) {
            page.totalCount--;
        }
        page.adapter.notifyDataSetChanged();
        page.updateEmptyView();
        if (position > 0 && position <= page.dataList.size()) {
            page.scrollToPosition(position - 1);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        CustomToast.showToast(page.getContext(), errorInfo == null ? "删除失败" : errorInfo, 2000);
    }
}
