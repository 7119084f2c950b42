/*
 * Shows the signed-in user's favourited community threads as a paged list with pull-down refresh
 * and pull-up loading. Each load goes through requestData, which asks the network manager for one
 * page using the user's token and a page number, then puts the parsed threads into the shared
 * threads list that the adapter renders, and stops the matching refresh gesture. A prompt view
 * over the list shows the loading, empty and failed states, chosen by updateEmptyState from the
 * list size. handleMessage applies thread changes posted from elsewhere to the matching entries in
 * that same list and redraws it.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to both refresh edges of the DropdownFreshView and to the prompt's click, which restarts
 * the first load.
 */
public class MyCollectListFragment extends BaseFragment implements DropdownFreshView.FooterRefreshListener,
        DropdownFreshView.HeaderRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener {

    public static final String TAG = "MyCollectListFragment";
    private RecyclerView recyclerView;
    private DropdownFreshView refreshView;
    private CommunityItemAdapter adapter;
    private HeadView headView;
    /**
     * Next page to request, counted from 1. It advances only when a page returns at least one
     * thread, so an empty page is asked for again on the next pull-up; after pages 1 and 2 have
     * loaded it holds 3.
     */
    private int pageIndex = 1;
    /**
     * The one list the adapter was built with. Loading and the message handlers change it in place
     * and then notify the adapter, so it must not be replaced by a new list while the adapter uses
     * it.
     */
    private List<ThreadInfo> threads = new ArrayList<>();
    private ExceptionalSituationPromptView promptView;

    @Override
    public void onFragmentCreate(Bundle bundle) { }

    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.community_post_list_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // The views must be set up first, because loadData uses promptView and the response
        // callbacks use adapter and refreshView.
        loadData();
    }

    private void initViews(View view) {
        headView = (HeadView) view.findViewById(R.id.head_view);
        headView.setTitle(getResources().getString(R.string.str_ucenter_menu_collect));
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {

            @Override
            public void onRightViewClick(View ivRight, View tvRight) {

            }

            @Override
            public void onLeftViewClick() {
                getActivity().finish();
            }
        });

        refreshView = (DropdownFreshView) view.findViewById(R.id.swipeToLoadLayout);
        refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshView.setFooterRefreshListener(this);
        refreshView.setHeaderRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        promptView = (ExceptionalSituationPromptView) view.findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);

        // The callbacks refer to adapter, which this statement assigns before any callback can
        // run.
        adapter = new CommunityItemAdapter(mContext, threads, new PageCallback() {
            @Override
            public void onRefresh() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageChanged(int position) {
                adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Normal mode serves the first load and the prompt's retry, and only this path shows the
        // loading prompt; the gestures show their own indicator.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();
        requestData(LoadMode.Normal);
    }

    private void requestData(final LoadMode mode) {
        int index = pageIndex;
        // A header refresh always starts again from the first page
        if (mode == LoadMode.Header) {
            index = 1;
        }
        AppEngine.getInstance().getNetworkManager().getMyCollectList(UserManager.getInstance().getToken(), index, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object resultObj) {
                // A response that arrives after the fragment has left its activity is dropped,
                // because the toast, getString and the view updates need an attached host.
                if (getActivity() == null || isDetached()) {
                    return;
                }
                boolean parseFailed = false;
                try {
                    List<ThreadInfo> models = ThreadInfo.getPostListFormJsonByType(resultObj.toString(), "list", false, null);

                    // The list is cleared and the page reset only after a header response parses,
                    // so a failed pull-down keeps the old list on screen. After the reset, a
                    // non-empty first page moves pageIndex to 2.
                    if (mode == LoadMode.Header) {
                        threads.clear();
                        pageIndex = 1;
                    }

                    if (models != null && models.size() > 0) {
                        pageIndex++;
                        threads.addAll(models);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Only a pull-up that brings no new threads shows the no-more toast; an
                        // empty first or header page falls through to the empty prompt instead.
                        if (mode == LoadMode.Footer) {
                            CustomToast.showToast(getActivity(), getString(R.string.community_downloading_none_more_str), 1);
                        }
                    }
                } catch (Exception e) {
                    // A parse error is handled like a network failure for the prompt, but if
                    // threads already holds items the prompt is still hidden.
                    parseFailed = true;
                }

                // Runs after success, an empty page and a parse error alike, so the gesture's
                // indicator is stopped in every one of these cases.
                finishRefresh(mode);
                updateEmptyState(threads.size(), parseFailed);
            }

            @Override
            public void onFailed(int errorCode, String description) {
                if (getActivity() == null || isDetached()) {
                    return;
                }

                finishRefresh(mode);
                updateEmptyState(threads.size(), true);
            }
        });
    }

    /**
     * Maps the load mode to the refresh edge to stop. Normal loads stop the header edge, the same
     * edge a pull-down uses.
     */
    private void finishRefresh(LoadMode mode) {
        switch (mode) {
            case Header:
                refreshView.completeHeaderRefresh();
                break;
            case Footer:
                refreshView.completeFooterRefresh();
                break;
            case Normal:
                refreshView.completeHeaderRefresh();
                break;
        }
    }

    @Override
    public void onFragmentResume() { }

    @Override
    public void onFragmentPause() { }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        // Empties and releases the thread list when the fragment is destroyed.
        if (threads != null) {
            threads.clear();
            threads = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        requestData(LoadMode.Header);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        requestData(LoadMode.Footer);
    }

    @Override
    public void promptClick() {
        loadData();
    }

    /**
     * Applies thread changes posted from other screens: like state, refresh,
     * view count, report and removal from the favourites.
     */
    public void handleMessage(Message msg) {

        // Messages are told apart by their what code. Every branch casts obj to ThreadInfo, so
        // senders must put one there.
        if (38 == msg.what) {
            ThreadInfo threadInfo = (ThreadInfo) msg.obj;
            updateLike(threadInfo);
        } else if (37 == msg.what) {
            refreshThread((ThreadInfo) msg.obj);
        } else if (1001 == msg.what) {
            incrementViewCount((ThreadInfo) msg.obj);
        } else if (1002 == msg.what) {
            String threadId = ((ThreadInfo) msg.obj).id;
            markReported(threadId);
        } else if (1003 == msg.what) {
            // Only un-favouriting is handled. Every loaded thread with a matching id is removed,
            // not just the first one.
            ThreadInfo t = (ThreadInfo) msg.obj;

            if(!t.favour){
                if (threads.size() < 1) {
                    // With nothing loaded there is nothing to remove, so this only shows the
                    // failure prompt with its retry button.
                    updateEmptyState(threads.size(), true);
                } else {
                    String id = t.id;
                    if (threads.size() > 0) {
                        for (Iterator<ThreadInfo> iterator = threads.iterator(); iterator.hasNext();) {
                            if (iterator.next().id.equals(id)) {
                                iterator.remove();
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // When the last favourite is removed, a header reload fetches page one again;
                    // if the server returns nothing, the empty prompt appears.
                    if (threads.size() < 1)
                        requestData(LoadMode.Header);
                }
            }
        }
    }

    /**
     * Adds one view to each loaded thread whose id matches the message's thread; the count carried
     * by the message is not used.
     */
    private void incrementViewCount(ThreadInfo t) {
        String id = t.id;
        if (threads.size() < 1) {
            return;
        }

        for (ThreadInfo thread : threads) {
            if (thread.id.equals(id)) {
                thread.viewCount++;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes no data and only redraws every row, provided anything is loaded.
     */
    private void refreshThread(ThreadInfo t) {
        String id = t.id;
        if (threads.size() < 1) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the liked flag from the message and moves the local likeCount by one in that
     * direction: a count of 4 becomes 5 on a like and 3 on an unlike.
     */
    private void updateLike(ThreadInfo threadInfo) {
        String id = threadInfo.id;

        if (threads.size() < 1) {
            return;
        }

        for (ThreadInfo thread : threads) {
            if (thread.id.equals(id)) {
                thread.like = threadInfo.like;
                if (threadInfo.like) {
                    thread.likeCount++;
                } else {
                    thread.likeCount--;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets report to true on each loaded thread with the given id, then redraws the list.
     */
    private void markReported(String threadId) {
        if (threads.size() < 1) {
            return;
        }
        for (ThreadInfo thread : threads) {
            if (thread.id.equals(threadId)) {
                thread.report = true;
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses the overlay from the list size and the failure flag. Any loaded item hides the
     * prompt. Otherwise a failure shows the error text with a button wired to promptClick, and a
     * clean empty result shows the empty-favourites picture.
     */
    private void updateEmptyState(int count, boolean loadFailed) {
        if (count == 0) {
            if (loadFailed) {
                promptView.showTextWithButton(getString(R.string.community_fail_load_str), R.drawable.excepion_network_error, "刷新", this);
            } else {
                promptView.showTextWithImage(getString(R.string.community_empty_collect_str), R.drawable.excepion_my_collect);
            }
        } else {
            promptView.hidePrompt();
        }
    }

    /**
     * Normal is the first or a retried load, Header is a pull-down that replaces the list, and
     * Footer is a pull-up that appends the next page.
     */
    private enum LoadMode {
        Normal, Header, Footer
    }
}
