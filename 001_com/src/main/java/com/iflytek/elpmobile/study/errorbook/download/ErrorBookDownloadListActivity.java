/*
 * Shows the user's downloaded error-book documents in tabbed pages and lets them select and delete
 * entries. The activity is the view half of an MVP pair: onCreate binds the views and asks the
 * presenter to load the list, and the presenter answers through showItems, appendItems,
 * removeItems, updateItem, updateDownloadState and the loading and prompt methods. One shared
 * itemList feeds every page fragment, so selection and status changes made here reach each tab
 * through refreshPages or the per-item update loops. The header's right button enters and leaves
 * select mode, which swaps the header icon, shows the bottom bar and switches each fragment into
 * select mode.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;
import com.iflytek.elpmobile.study.errorbook.download.adapter.ErrorBookDownloadViewpagerAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题下载列表.
 */
public class ErrorBookDownloadListActivity extends MvpActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener, ErrorBookDownloadView {

    private HeadView headView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip pagerTabStrip;
    private ExceptionalSituationPromptView promptView;
    private ErrorBookDownloadViewpagerAdapter pagerAdapter;
    private TextView checkAllView;
    private TextView deleteView;
    /**
     * The single list behind every page; presenter callbacks locate entries in it with equals or
     * by id, then change the instance held here.
     */
    private ArrayList<ErrorBookItemInfo> itemList = new ArrayList();
    private LinearLayout bottomLayout;

    @NonNull
    @Override
    public Presenter createPresenter() {
        // Delegates to newPresenter, which returns the concrete download presenter that the rest
        // of the class casts getPresenter() to.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errorbook_download_list);
        // Must follow setContentView, because initViews looks up views in that layout.
        initData();
    }

    @NonNull
    public ErrorBookDownloadPresenter newPresenter() {
        return new ErrorBookDownloadPresenterImpl();
    }

    private void initData() {
        // Views are bound before the load request, since presenter callbacks such as setRefreshing
        // and showEmpty use promptView and headView.
        initViews();
        ((ErrorBookDownloadPresenter) getPresenter()).loadDownloadList();
    }

    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_back_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        headView.setTitle("下载列表");
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptClickListener(this);
        checkAllView = (TextView) findViewById(R.id.check_all);
        checkAllView.setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
    }

    @Override
    public void showItems(ArrayList<ErrorBookItemInfo> items) {
        try {
            // Records the first tab's label when the list first appears, the same label
            // onPageSelected reports for position 0.
            OperateRecord.reportErrorBookTab1021("时间");
            itemList.addAll(items);
            headView.setRightImageResource(R.drawable.paper_download_delete_icon);
            headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
                @Override
                public void onLeftViewClick() {
                    finish();
                }

                @Override
                public void onRightViewClick(View view, View center) {
                    // The center view's visibility picks the direction: visible leaves select
                    // mode; otherwise the click is reported and select mode is entered.
                    if (center.getVisibility() == View.VISIBLE) {
                        setLoading(false);
                    } else {
                        OperateRecord.reportErrorBookUser1022();
                        setLoading(true);
                    }
                }
            });
            // The adapter and tab strip are created only here, so methods that loop over
            // pagerAdapter need showItems to have run first.
            pagerAdapter = new ErrorBookDownloadViewpagerAdapter(getSupportFragmentManager(), itemList);
            viewPager.setAdapter(pagerAdapter);
            pagerTabStrip.setViewPager(viewPager);
        } catch (Throwable t) {
            // Any failure while building the pages closes the screen instead of leaving it half
            // built.
            finish();
            ThrowableExtension.printStackTrace(t);
        }
    }

    @Override
    public void removeItems(ArrayList<ErrorBookItemInfo> items) {
        // Called when a delete finishes, so the deleting dialog is dismissed before anything else,
        // whatever the outcome.
        mLoadingDialog.dismiss();
        if (!CollectionUtils.isEmpty(items) && !CollectionUtils.isEmpty(itemList)) {
            for (ErrorBookItemInfo item : items) {
                ErrorBookDownloadUrlChecker.getInstance().removePending(item);
                // Each deleted item also loses its pending URL check and its local file, which is
                // keyed by the id in decimal text, e.g. id 42 gives "42".
                ErrorBookDownloadManager.getInstance().deleteFile(String.valueOf(item.getId()));
            }
            // removeAll matches by equals, so the presenter's items need not be the same instances
            // as those in itemList.
            itemList.removeAll(items);
            if (CollectionUtils.isEmpty(itemList)) {
                // When nothing is left, every fragment is emptied and the presenter is asked to
                // reload; otherwise the remaining items are pushed to each page.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    pagerAdapter.getFragment(i).clearList();
                }
                ((ErrorBookDownloadPresenter) getPresenter()).reloadList();
            } else {
                refreshPages();
            }

        } else {
            // An empty request or an already empty list is shown as a failed delete.
            CustomToast.showToast(ErrorBookDownloadListActivity.this, "删除失败，请稍后重试!", 2000);
        }
        // 通知错题本列表页
        Message message = Message.obtain();
        // Sent after both branches, so the error-book list page is notified even when the delete
        // failed.
        message.what = 58;
        ((MessageDispatcher) StudyEngine.getInstance().getPlugin((byte) 0)).sendMessage(ErrorBookListActivity.class, message);
    }

    /**
     * Pushes the whole itemList to every fragment; used after bulk changes such as append, delete
     * and select-all.
     */
    private void refreshPages() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getFragment(i).setItems(itemList);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Switches select mode; before showItems has created the adapter it does nothing.
        if (pagerAdapter != null) {
            if (loading) {
                headView.setRightText("取消");
            } else {
                headView.setRightImageResource(R.drawable.paper_download_delete_icon);
            }
            // Leaving select mode clears every selection and disables the delete button, so the
            // next entry starts with nothing selected.
            if (!loading && !CollectionUtils.isEmpty(itemList)) {
                for (ErrorBookItemInfo item : itemList) {
                    item.setSelect(false);
                }
                deleteView.setEnabled(false);
                deleteView.setTextColor(Color.parseColor("#A5A9AF"));
            }
            // The bottom bar with the select-all and delete buttons is visible only in select
            // mode.
            bottomLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                pagerAdapter.getFragment(i).setSelectMode(loading);
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // false shows the load-failed prompt rather than hiding it; hiding the prompt is done by
        // hideLoading.
        if (refreshing) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        } else {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    @Override
    public void hideLoading() {
        promptView.hidePrompt();
    }

    @Override
    public void showEmpty() {
        // Hiding the header's right button keeps an empty list from entering select mode.
        headView.setRightVisibility(View.GONE);
        promptView.showTextWithImage("没有下载的文档", R.drawable.exception_empty_secret_download);
    }

    @Override
    public void setDeleting(boolean deleting) {
        if (deleting) {
            mLoadingDialog.show("正在删除...");
        } else {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void updateItem(ErrorBookItemInfo item) {
        if (pagerAdapter != null) {
            // The passed item may be a different instance; its select flag is copied onto the
            // equal entry here, and unknown items are ignored.
            int index = itemList.indexOf(item);
            if (index >= 0) {
                itemList.get(index).setSelect(item.isSelect());
                // 存在选中的?
                boolean existSelect = false;
                // Rescans the whole list, e.g. three items with one selected: deselecting that one
                // leaves existSelect false and the delete button disabled.
                for (ErrorBookItemInfo itemInfo : itemList) {
                    if (itemInfo.isSelect()) {
                        existSelect = true;
                        break;
                    }
                }
                deleteView.setEnabled(existSelect);
                deleteView.setTextColor(Color.parseColor(existSelect ? "#FF673E" : "#A5A9AF"));
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    pagerAdapter.getFragment(i).updateItemSelect(item);
                }
            }
        }
    }

    @Override
    public void updateDownloadState(Object tag, boolean success, int state) {
        // The tag is either an item or its Long id; any other type, or a null tag, is ignored.
        if (pagerAdapter != null && tag != null) {
            if (tag instanceof ErrorBookItemInfo) {
                ErrorBookItemInfo item = (ErrorBookItemInfo) tag;
                for (ErrorBookItemInfo fileInfo : itemList) {
                    if (fileInfo.equals(tag)) {
                        // The equal entry in itemList is preferred; if none matches, the tag
                        // object itself is updated and passed to the fragments.
                        item = fileInfo;
                        break;
                    }
                }
                // The status is written only on success, but the fragments are notified either
                // way, so they redraw with the unchanged status after a failure.
                if (success) {
                    item.setStatus(state);
                }
                notifyItemChanged(item);
            } else if (tag instanceof Long && !CollectionUtils.isEmpty(itemList)) {
                ErrorBookItemInfo item = null;
                for (ErrorBookItemInfo fileInfo : itemList) {
                    // Ids are compared as long values, e.g. tag 7L matches the item whose getId()
                    // is 7; an unknown id ends the call silently.
                    if (fileInfo.getId() == ((Long) tag).longValue()) {
                        item = fileInfo;
                        break;
                    }
                }
                if (item == null) {
                    return;
                }
                if (success) {
                    item.setStatus(state);
                }
                notifyItemChanged(item);
            }
        }
    }

    @Override
    public void setRetrying(boolean retrying) {
        // Errors from showing or dismissing the dialog are printed and swallowed, so a retry
        // status change cannot crash the page.
        try {
            if (retrying) {
                mLoadingDialog.show("下载任务重新创建中...", false);
            } else {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void appendItems(List<ErrorBookItemInfo> items) {
        // Stops the refresh indicator on every page first, whether or not new items arrived;
        // requires the adapter from showItems.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getFragment(i).stopRefresh();
        }
        if (CollectionUtils.isEmpty(items)) {
            CustomToast.showToast(ErrorBookDownloadListActivity.this, "没有更多了!", 2000);
        } else {
            // 追加数据
            itemList.addAll(items);
            refreshPages();
        }
    }

    @Override
    public void showError(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.showToast(ErrorBookDownloadListActivity.this, msg, 2000);
        }
    }

    private void notifyItemChanged(ErrorBookItemInfo item) {
        // Forwards one item's status to every page so each tab redraws it.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getFragment(i).updateItemStatus(item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 reports the first tab's label and any other position the second.
        OperateRecord.reportErrorBookTab1021(position == 0 ? "时间" : "科目");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void toggleCheckAll() {
        boolean existSelect = false;
        // If any item is unselected, everything gets selected; if all are already selected,
        // everything is cleared. E.g. three items with two selected: existSelect is true and all
        // three become selected.
        if (!CollectionUtils.isEmpty(itemList)) {
            // 存在未选中的, 全选; 否则全部取消
            for (ErrorBookItemInfo item : itemList) {
                if (!item.isSelect()) {
                    existSelect = true;
                    break;
                }
            }
            // 切换
            for (ErrorBookItemInfo item : itemList) {
                item.setSelect(existSelect);
            }
        }
        // An empty list leaves existSelect false, so the delete button is disabled and the pages
        // are still refreshed.
        deleteView.setEnabled(existSelect);
        deleteView.setTextColor(Color.parseColor(!existSelect ? "#A5A9AF" : "#FF673E"));
        refreshPages();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_all) {
            toggleCheckAll();
        } else if (id == R.id.delete) {
            // Gathers the selected items; with none selected the click does nothing, and the
            // presenter deletes only after the user confirms the dialog.
            final ArrayList<ErrorBookItemInfo> fileInfos = new ArrayList<>();
            for (ErrorBookItemInfo itemInfo : itemList) {
                if (itemInfo.isSelect()) {
                    fileInfos.add(itemInfo);
                }
            }
            if (fileInfos.size() > 0) {
                MessageBox.createDialog(ErrorBookDownloadListActivity.this, "提示信息", "取消", "确定",
                        "您确认要删除吗？", null, new MessageBox.Command() {
                            @Override
                            public void commandHandler() {
                                ((ErrorBookDownloadPresenter) getPresenter()).deleteItems(fileInfos);
                            }
                        });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only while the activity is finishing, not on every pause; the per-user change flag
        // is cleared under the fixed prefix plus the user id.
        if (isFinishing()) {
            String uid = "";
            try {
                uid = CommonUserInfo.getInstance().getUserId();
            } catch (CommonUserInfo.UserInfoException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // 清除改变列表的标识
            PrefsStore.putBoolean2("IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + uid, Boolean.valueOf(false));
        }
    }

    /**
     * Tapping the prompt view, e.g. after a failed load, repeats the full list load.
     */
    @Override
    public void promptClick() {
        ((ErrorBookDownloadPresenter) getPresenter()).loadDownloadList();
    }
}
