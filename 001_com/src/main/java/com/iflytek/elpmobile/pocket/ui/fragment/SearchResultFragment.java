/*
 * Runs a paged course search for a keyword and shows the results, an empty view, or a loading or
 * failure prompt. search() starts a new query at page 1. A header pull restarts at page 1 and a
 * footer pull fetches the next page, all through loadPage, which sends the request tagged with a
 * sequence number. parseResult then clears or appends to resultItems depending on refreshMode,
 * advances pageIndex only when a page brings items, and hands off to updateEmptyState or
 * showLoadFailed.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment implements View.OnClickListener,
        DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Number of results requested per page.
     */
    private static final int PAGE_SIZE = 10;

    private View rootView;
    private LinearLayout emptyView;
    private RecyclerView resultList;
    private SpecialCourseAdapter resultAdapter;
    private List<SpecialCourseInfo> resultItems = new ArrayList<>();

    private DropdownFreshView refreshView;
    private ExceptionalSituationPromptView promptView;

    /**
     * Next page to request; starts at 1 and grows by one for each page that returns items.
     */
    private int pageIndex = 1;
    /**
     * Header mode makes parseResult replace the list; Footer and Normal modes append.
     */
    private RefreshMode refreshMode = RefreshMode.Normal;
    private String keyword;
    /**
     * The loading prompt appears only for the first request after search(); loadPage clears the
     * flag.
     */
    private boolean showLoading = true;
    private String gradeCode;
    /**
     * Incremented for each request; a response whose id no longer matches is dropped, so only the
     * latest request updates the screen.
     */
    private int requestSeq;

    private enum RefreshMode {
        Normal,
        Header,
        Footer
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, null);
            initViews();
        }
        // The reused root view may still belong to an earlier parent, and Android does not let a
        // view be added to a second parent, so it is detached first.
        ViewGroup root = (ViewGroup) rootView.getParent();
        if(root != null) {
            root.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Needs the views from onCreateFragmentView; resets to page 1 in Header mode so the new
     * results replace the old.
     */
    public void search(String keyword) {
        promptView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        this.keyword = keyword;
        pageIndex = 1;
        refreshMode = RefreshMode.Header;
        showLoading = true;
        loadPage(pageIndex);
    }

    private void initViews() {
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view_ll);
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.drop_down_fresh_view);
        refreshView.setHeaderRefreshListener(this);
        refreshView.setFooterRefreshListener(this);
        resultList = (RecyclerView) rootView.findViewById(R.id.search_list_rv);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares resultItems, so changes to that list show after notifyDataSetChanged;
        // keyword may still be null here and is updated per request through setSourcePage.
        resultAdapter = new SpecialCourseAdapter(mContext, resultItems, keyword);
        resultList.setAdapter(resultAdapter);
        gradeCode = UserManager.getInstance().getGradeCode();

        // Sends nothing while keyword is null or empty.
        loadPage(pageIndex);
    }

    private void loadPage(int pageIndex) {
        // No keyword means no request and no prompt change.
        if (!TextUtils.isEmpty(keyword)) {
            resultAdapter.setSourcePage(keyword);
            final int requestId = ++requestSeq;
            if (showLoading) {
                promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                showLoading = false;
            }

            AppEngine.getInstance().getNetworkManager().
                    searchCourses(mContext, gradeCode, keyword, pageIndex, PAGE_SIZE, new NetworkCallbacks.ResponseListener() {
                        @Override
                        public void onSuccess(Object result) {
                            // Example: search starts request 1, and a footer pull starts request 2
                            // before 1 returns; requestSeq is then 2, so request 1's result is
                            // ignored.
                            if (requestId != requestSeq) {
                                return;
                            }
                            stopRefresh();
                            // A result that is not a String is dropped after the refresh
                            // indicators stop.
                            if (result != null && result instanceof String) {
                                parseResult(result.toString());
                            }
                        }

                        @Override
                        public void onFailed(int type, String error) {
                            if (requestId != requestSeq) {
                                return;
                            }
                            stopRefresh();
                            showLoadFailed();
                        }
                    });
        }
    }

    private void parseResult(String result) {
        // A header refresh or new search clears the old items before the new page is added.
        if (refreshMode == RefreshMode.Header && !ListUtils.isEmpty(resultItems)) {
            resultItems.clear();
        }
        // An empty body is handled like an empty page.
        if (TextUtils.isEmpty(result)) {
            resultAdapter.notifyDataSetChanged();
            promptView.hidePrompt();
            updateEmptyState();
        } else {
            try {
                Gson gson = new Gson();
                JSONObject object = new JSONObject(result);
                JSONArray jsonArray = object.optJSONArray("list");
                Type type = new TypeToken<List<SpecialCourseInfo>>() {}.getType();
                // A missing "list" array leaves jsonArray null; the resulting exception is caught
                // below and reported as a load failure.
                List<SpecialCourseInfo> list = (List<SpecialCourseInfo>) gson.fromJson(jsonArray.toString(),type);	//将json转为对象
                if (ListUtils.isEmpty(list)) {
                    resultAdapter.notifyDataSetChanged();
                    promptView.hidePrompt();
                    updateEmptyState();
                } else {
                    promptView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // pageIndex moves on only when items arrived, so a retry or footer pull after
                    // an empty or failed page asks for the same page again.
                    pageIndex++;
                    resultItems.addAll(list);
                    resultAdapter.notifyDataSetChanged();
                    promptView.hidePrompt();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                resultAdapter.notifyDataSetChanged();
                showLoadFailed();
            }
        }
    }

    private void updateEmptyState() {
        // No items at all shows the empty view; if items are already on screen the last page was
        // empty, so a toast marks the end of results.
        if (resultAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            promptView.setVisibility(View.GONE);
        } else {
            promptView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            resultAdapter.notifyDataSetChanged();
            CustomToast.showToast(mContext, R.string.str_p_search_loading_end, 2000);
        }
    }

    private void showLoadFailed() {
        promptView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // With nothing shown, the failure prompt appears, and clicking it retries through
        // promptClick; with items shown, only a toast appears.
        if (resultAdapter.getItemCount() == 0) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        } else {
            CustomToast.showToast(mContext, R.string.str_p_search_loading_fail, 2000);
        }
    }

    private void stopRefresh() {
        // Both indicators are completed because the response does not record which pull started
        // it.
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }



    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void promptClick() {
        // Retries the same pageIndex, which a failure never advanced.
        loadPage(pageIndex);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Keeps pageIndex, so the next page is appended.
        refreshMode = RefreshMode.Footer;
        loadPage(pageIndex);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        refreshMode = RefreshMode.Header;
        pageIndex = 1;
        loadPage(pageIndex);
    }

}
