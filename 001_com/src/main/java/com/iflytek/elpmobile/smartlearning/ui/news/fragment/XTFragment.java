/*
 * Shows a list of one message type, fetched in a single request through XTNewsLoader and topped up
 * with earlier entries kept in the local news table, which also supplies read flags. Loading
 * starts when the view is first built, and pull-down refresh repeats it; the request carries no
 * paging parameter. In onLoaded, up to 100 minus the server count stored entries are read, the
 * server list is saved, and stored entries whose id repeats a server entry are dropped before both
 * are shown. Taps on app links are checked by isLinkValid against a preference switch before a
 * plugin is launched.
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
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.NewsTableManager;
import com.iflytek.elpmobile.smartlearning.ui.news.adapter.XtNewsAdapter;
import com.iflytek.elpmobile.smartlearning.ui.news.activities.NewsActivity;
import com.iflytek.elpmobile.smartlearning.ui.news.loader.XTNewsLoader;
import com.iflytek.elpmobile.smartlearning.ui.news.model.NewsType;
import com.iflytek.elpmobile.smartlearning.ui.news.model.XTNewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class XTFragment extends BaseFragment implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener, XtNewsAdapter.XtItemClickListener, XTNewsLoader.XTNewsCallback {

    /**
     * Inflated once and reused on later onCreateFragmentView calls.
     */
    private View contentView;

    private ExceptionalSituationPromptView promptView;
    private DropdownFreshView refreshView;
    private RecyclerView recyclerView;
    private XtNewsAdapter xtAdapter;

    private XTNewsLoader newsLoader;
    /**
     * Set in requestNews and read by the loader callbacks; only the latest request's mode is kept.
     */
    private XTLoadMode loadMode;
    private NewsTableManager newsCache;

    private String newsType = NewsType.XTXX.getType();

    /**
     * EXCEPTION is the initial or retry load behind the prompt, HEAD is a pull-down refresh, and
     * FOOT is a pull-up load.
     */
    private enum XTLoadMode {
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
        xtAdapter = new XtNewsAdapter(this);
        recyclerView.setAdapter(xtAdapter);

        refreshView = (DropdownFreshView) contentView.findViewById(R.id.dropdown_refresh_view);
        // Only the header refresh listener is registered here.
        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        refreshView.setHeaderRefreshListener(this);
    }

    /**
     * 开始加载消息
     */
    private void startLoading() {
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);

        requestNews(XTLoadMode.EXCEPTION);
    }

    /**
     * 后台发起请求
     */
    private void requestNews(XTLoadMode type) {

        // The loader is created lazily and reused for all later requests.
        if (newsLoader == null) {
            newsLoader = new XTNewsLoader(this);
        }

        // The mode only changes how onLoaded and onLoadFailed update the views; loadXTNews takes
        // no paging argument.
        loadMode = type;

        newsLoader.loadXTNews(getContext());
    }

    @Override
    public void promptClick() {
        startLoading();
    }

    @Override
    public void onItemClick(int position, XTNewsInfo info) {
        // Stores the entry in the local table with value 1; onLoaded checks this table with
        // isNewsRead to flag entries as read.
        newsCache.saveXTNews(newsType, info, 1);

        // A negative position skips only the row refresh; the rest of the click still runs.
        if (position >= 0) {
            xtAdapter.notifyItemChanged(position);
        }
        // App links pass through isLinkValid first and show an invalid-link toast when rejected.
        // h5 opens a web page, and any other type opens nothing.
        if (TextUtils.equals(info.getClickType(), "app")) {
            if (isLinkValid(info.getClickValue())) {
                PlugManager.getInstance().launchProduct(getActivity(), info.getClickValue());
            } else {
                CustomToast.showToast(mContext, "该链接已失效", 2000);
            }

        } else if (TextUtils.equals(info.getClickType(), "h5")) {
            WebDetailActivity.startWithAuth(getActivity(), info.getClickValue(), "");
        }

        // The analytics report is sent for every click, including rejected links and unknown click
        // types.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("messageId", String.valueOf(info.getId()));
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1002", map);
    }

    /**
     * 链接是否有效，rq_forum 模块受 key_show_fourm 开关控制
     */
    private boolean isLinkValid(String clickValue){
        // clickValue is a JSON object whose productParams field is itself a JSON string, so it is
        // parsed twice to reach module. Only module rq_forum, in any letter case, is gated: it is
        // invalid while the key_show_fourm preference is false or unset. For example,
        // productParams {"module":"RQ_FORUM"} with the preference unset returns false, while any
        // other module returns true.
        try{
            JSONObject jsonObject = new JSONObject(clickValue);
            String productParams = jsonObject.optString("productParams");
            JSONObject valuesObj = new JSONObject(productParams);
            String module = valuesObj.optString("module");
            if("rq_forum".equalsIgnoreCase(module)){
                boolean isShowFourm = PrefsStore.getBoolean("key_show_fourm",false);
                if(!isShowFourm) {
                    return false;
                }
            }

        }catch (Exception e){
            // A clickValue or productParams that does not parse as a JSON object counts as valid,
            // so the launch still goes ahead.
            return true;
        }
        return true;
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Reloads the whole list; in HEAD mode onLoaded clears the old items first.
        requestNews(XTLoadMode.HEAD);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        requestNews(XTLoadMode.FOOT);
    }

    @Override
    public void onLoaded(ArrayList<XTNewsInfo> xtNewsInfoList) {
        // The loader passes null when parsing fails, so that case is treated as an empty server
        // list.
        if (xtNewsInfoList == null) {
            xtNewsInfoList = new ArrayList<>();
        }

        // Initial and pull-down loads replace the list. A FOOT load only stops the footer
        // indicator and appends, with no end-of-list toast.
        if (loadMode == XTLoadMode.EXCEPTION) {
            xtAdapter.clearItems();
            promptView.hidePrompt();
        } else if (loadMode == XTLoadMode.HEAD) {
            xtAdapter.clearItems();
            refreshView.completeHeaderRefresh();
            promptView.hidePrompt();
        } else if (loadMode == XTLoadMode.FOOT) {
            refreshView.completeFooterRefresh();
        }

        // The combined list aims at 100 entries; for example, 30 server entries leave room for up
        // to 70 stored ones.
        int total = 100;
        int newsCount = xtNewsInfoList.size();

        // Stored entries are read before the new server list is saved, so the query sees the table
        // as it was before this load.
        List<String> newsFromCache = newsCache.queryNewsIds(total - newsCount, newsType, "newsContent");
        newsCache.saveXTNewsList(newsType, xtNewsInfoList);
        if (newsFromCache != null) {
            // Server ids are collected as strings in a set so each stored entry can be matched
            // against them in one lookup.
            Set<String> serverIds = new HashSet<>();
            for (XTNewsInfo serverInfo : xtNewsInfoList) {
                serverIds.add(String.valueOf(serverInfo.getId()));
            }
            for (String custom : newsFromCache) {
                // Cached entries are JSON strings; ones that fail to parse or repeat a server
                // item are dropped, and the rest are appended after the server items.
                XTNewsInfo info = XTNewsLoader.parseNewsInfo(custom);
                if (info != null && !serverIds.contains(String.valueOf(info.getId()))) {
                    xtNewsInfoList.add(info);
                }
            }
        }

        // Runs over the merged list, so stored entries also get their read flag from the table.
        for (XTNewsInfo xtNewsInfo : xtNewsInfoList) {
            if (newsCache.isNewsRead(newsType, xtNewsInfo.getId() + "")) {
                xtNewsInfo.setRead(true);
            }
        }

        xtAdapter.addItems(xtNewsInfoList);
        xtAdapter.notifyDataSetChanged();

        // Checked after appending, so the empty prompt appears only when the list ends up with no
        // items.
        if (xtAdapter.getItemCount() <= 0) {
            promptView.showTextResWithImage(R.string.str_news_xt_no, R.drawable.excepion_empty_message);
        }
    }

    @Override
    public void onLoadFailed(int identity, String message) {
        // Each mode stops its own progress indicator before the error is shown.
        if (loadMode == XTLoadMode.EXCEPTION) {
            promptView.hidePrompt();
        } else if (loadMode == XTLoadMode.HEAD) {
            refreshView.completeHeaderRefresh();
        } else if (loadMode == XTLoadMode.FOOT) {
            refreshView.completeFooterRefresh();
        }
        // With items already on screen, the error is only a toast. With none, the failure prompt
        // replaces the list, and tapping it retries through promptClick.
        if (xtAdapter.getItemCount() > 0) {
            CustomToast.showToast(getContext(), message, 0);
        } else {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    private void notifyNewsActivity() {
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
