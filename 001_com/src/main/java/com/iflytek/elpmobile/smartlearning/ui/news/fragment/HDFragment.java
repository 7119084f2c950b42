/*
 * Shows a scrolling list of one message type, fetched page by page through HDNewsLoader, and opens
 * each entry's target when it is tapped. Entries are marked as read using the local news table.
 * Loading starts when the view is first built. Pull-down refresh reloads the first page, and
 * pull-up appends the page after the last shown id. The loadMode field records which kind of
 * request was sent last, and the loader callbacks read it to decide whether to clear the list and
 * which refresh indicator to stop. Taps write the entry into the table that onLoaded later queries
 * for read state.
 */
package com.iflytek.elpmobile.smartlearning.ui.news.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.NewsTableManager;
import com.iflytek.elpmobile.smartlearning.ui.news.adapter.HdNewsAdapter;
import com.iflytek.elpmobile.smartlearning.ui.news.activities.NewsActivity;
import com.iflytek.elpmobile.smartlearning.ui.news.loader.HDNewsLoader;
import com.iflytek.elpmobile.smartlearning.ui.news.model.HDNewsInfo;
import com.iflytek.elpmobile.smartlearning.ui.news.model.NewsType;

import java.util.ArrayList;
import java.util.HashMap;

public class HDFragment extends BaseFragment implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener, HdNewsAdapter.HdItemClickListener, HDNewsLoader.HDNewsCallback {

    /**
     * Inflated once and reused on later onCreateFragmentView calls, so the list and its views are
     * kept across view recreation.
     */
    private View contentView;

    private ExceptionalSituationPromptView promptView;
    private DropdownFreshView refreshView;
    private RecyclerView recyclerView;
    private HdNewsAdapter adapter;

    private HDNewsLoader newsLoader;
    /**
     * Set in requestNews and read by onLoaded and onLoadFailed. Only one value is kept, so
     * overlapping requests are all handled as the latest one.
     */
    private HDLoadMode loadMode;
    private NewsTableManager newsCache;

    /**
     * Type key passed to every table call, so reads, writes and trimming stay within this message
     * type.
     */
    private String newsType = NewsType.HDXX.getType();

    /**
     * EXCEPTION is the initial or retry load behind the full-page prompt, HEAD is a pull-down
     * refresh, and FOOT is a pull-up for the next page.
     */
    private enum HDLoadMode {
        HEAD, FOOT, EXCEPTION
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are set up and the first request is sent only on the first call; later calls
        // return the same view with its list intact.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_news_fragment, container, false);
            initViews();
            startLoading();

            // onLoaded and onItemClick use newsCache, so the first response must arrive after this
            // assignment.
            newsCache = (NewsTableManager) AppEngine.getInstance().getDbManager().getTable("newsList");
        }

        // A reused view may still be attached to its old container, and a View can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    private void initViews() {
        promptView = (ExceptionalSituationPromptView) contentView.findViewById(R.id.prompt_view);
        promptView.setPromptClickListener(this);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(lm);
        adapter = new HdNewsAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshView = (DropdownFreshView) contentView.findViewById(R.id.dropdown_refresh_view);
        // Both pull-down and pull-up are enabled, and this fragment listens for both.
        refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshView.setHeaderRefreshListener(this);
        refreshView.setFooterRefreshListener(this);
    }

    /**
     * 开始加载消息
     */
    private void startLoading() {
        // The loading prompt covers the list until onLoaded or onLoadFailed hides or replaces it.
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        requestNews(HDLoadMode.EXCEPTION);
    }

    /**
     * 后台发起请求
     */
    private void requestNews(HDLoadMode type) {
        // The loader is created lazily and reused for all later requests.
        if (newsLoader == null) {
            newsLoader = new HDNewsLoader(this);
        }
        loadMode = type;

        // EXCEPTION and HEAD send the same first-page request; they differ only in how onLoaded
        // updates the prompt and the refresh header.
        if (type == HDLoadMode.EXCEPTION) {
            newsLoader.loadHDNews(getContext(), "FIRST", -1);
        } else if (type == HDLoadMode.HEAD) {
            newsLoader.loadHDNews(getContext(), "FIRST", -1);
        } else if (type == HDLoadMode.FOOT) {
            // Paging is keyed by id: the id the adapter reports for its last item is sent with
            // AFTER to ask for the entries that follow it.
            int lastId = adapter.getLastId();
            newsLoader.loadHDNews(getContext(), "AFTER", lastId);
        }
    }

    @Override
    public void promptClick() {
        startLoading();
    }

    @Override
    public void onItemClick(int position, HDNewsInfo info) {
        // Stores the entry in the local table with value 1; onLoaded checks this table with
        // isNewsRead to flag entries as read.
        newsCache.saveHDNews(newsType, info, 1);

        // A negative position skips only the row refresh; the rest of the click still runs.
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }

        // Expired entries only show a toast. Otherwise the click type picks a plugin launch for
        // app or a web page for h5, and any other type opens nothing.
        if (info.isExpired()) {
            CustomToast.showToast(getContext(), getString(R.string.str_news_expired), 2000);
        } else if (TextUtils.equals(info.getClickType(), "app")) {
            PlugManager.getInstance().launchProduct(getActivity(), info.getClickValue());
        } else if (TextUtils.equals(info.getClickType(), "h5")) {
            WebDetailActivity.startWithAuth(getActivity(), info.getClickValue(), "");
        }

        // The analytics report is sent for every click, including expired entries and unknown
        // click types.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("messageId", String.valueOf(info.getId()));
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1002", map);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // The activity is notified before the refresh request is sent.
        notifyNewsActivity();

        requestNews(HDLoadMode.HEAD);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        requestNews(HDLoadMode.FOOT);
    }

    @Override
    public void onLoaded(ArrayList<HDNewsInfo> hdNewsInfoList) {
        // The loader passes null when parsing fails, so that case is shown as an empty result.
        if (hdNewsInfoList == null) {
            hdNewsInfoList = new ArrayList<>();
        }

        // Initial and pull-down loads replace the list. A pull-up load keeps the list and appends
        // to it, and an empty page there means there are no more entries.
        if (loadMode == HDLoadMode.EXCEPTION) {
            adapter.clearItems();
            promptView.hidePrompt();
        } else if (loadMode == HDLoadMode.HEAD) {
            adapter.clearItems();
            refreshView.completeHeaderRefresh();
            promptView.hidePrompt();
        } else if (loadMode == HDLoadMode.FOOT) {
            refreshView.completeFooterRefresh();
            if (hdNewsInfoList.size() == 0) {
                CustomToast.showToast(getContext(), R.string.str_news_no_more, 2000);
            }
        }

        // Read state comes from the local table, looked up by the id as a string; for example, id
        // 42 is checked as "42".
        for (HDNewsInfo hdNewsInfo : hdNewsInfoList) {
            if (newsCache.isNewsRead(newsType, hdNewsInfo.getId() + "")) {
                hdNewsInfo.setRead(true);
            }
        }

        adapter.addItems(hdNewsInfoList);
        adapter.notifyDataSetChanged();

        // Checked after appending, so the empty prompt appears only when the list ends up with no
        // items at all.
        if (adapter.getItemCount() <= 0) {
            promptView.showTextResWithImage(R.string.str_news_hd_no, R.drawable.excepion_empty_message);
        }
    }

    @Override
    public void onLoadFailed(int identity, String message) {
        // Each mode stops its own progress indicator before the error is shown.
        if (loadMode == HDLoadMode.EXCEPTION) {
            promptView.hidePrompt();
        } else if (loadMode == HDLoadMode.HEAD) {
            refreshView.completeHeaderRefresh();
        } else if (loadMode == HDLoadMode.FOOT) {
            refreshView.completeFooterRefresh();
        }
        // With items already on screen, the error is only a toast and the list stays. With none,
        // the failure prompt replaces the list, and tapping it calls promptClick to retry from
        // scratch.
        if (adapter.getItemCount() > 0) {
            CustomToast.showToast(getContext(), message, 0);
        } else {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    private void notifyNewsActivity() {
        // Message.obtain reuses a pooled Message instance rather than allocating a new one.
        Message msg = Message.obtain();
        msg.what = 0x37;
        AppEngine.getInstance().getFrameworkManager().sendMessage(NewsActivity.class, msg);
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {
        // Trims the stored entries for this message type when the fragment is destroyed.
        newsCache.trimNewsCache(newsType);
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }
}
