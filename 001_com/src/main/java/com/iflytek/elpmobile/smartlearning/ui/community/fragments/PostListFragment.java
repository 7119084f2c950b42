package com.iflytek.elpmobile.smartlearning.ui.community.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * The current user's own threads, a page at a time (pull down reloads, pull up loads the next
 * page), with a prompt while the list is empty. Changes posted from other screens (like, view,
 * report, removal) update the rows; see MyCollectListFragment for the favourites.
 */
public class PostListFragment extends BaseFragment implements DropdownFreshView.FooterRefreshListener,
        DropdownFreshView.HeaderRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener {

    private DropdownFreshView refreshView;
    private CommunityItemAdapter adapter;
    private ExceptionalSituationPromptView promptView;
    private final List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
    /** The next page to ask for. */
    private int pageIndex = 1;

    @Override
    public void onFragmentCreate(Bundle bundle) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.community_post_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HeadView headView = (HeadView) view.findViewById(R.id.head_view);
        headView.setTitle("我的帖子");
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
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        promptView = (ExceptionalSituationPromptView) view.findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);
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
        load();
    }

    private void load() {
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();
        request(false, pageIndex);
    }

    /** Asks for a page: the first (replacing the rows) on a refresh, else pageIndex. */
    private void request(final boolean refresh, final int page) {
        AppEngine.getInstance().getNetworkManager().getMyPosts(page, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                List<ThreadInfo> models = null;
                try {
                    models = ThreadInfo.getPostListFormJsonByType(String.valueOf(result), "list", false, null);
                } catch (Exception ignored) {
                }
                if (refresh) {
                    threads.clear();
                    pageIndex = 1;
                }
                if (models != null && !models.isEmpty()) {
                    pageIndex++;
                    threads.addAll(models);
                } else if (!refresh && page > 1) {
                    CustomToast.showToast(getActivity(), getString(R.string.community_downloading_none_more_str), 1);
                }
                adapter.notifyDataSetChanged();
                finish(refresh, false);
            }

            @Override
            public void onFailed(int errorCode, String description) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                finish(refresh, true);
            }
        });
    }

    private void finish(boolean refresh, boolean failed) {
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
        if (threads.isEmpty()) {
            if (failed) {
                promptView.showTextWithButton(getString(R.string.community_fail_load_str), R.drawable.excepion_network_error, "刷新", this);
            } else {
                promptView.showTextWithImage("还没有发过帖子", R.drawable.excepion_my_collect);
            }
        } else {
            promptView.hidePrompt();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        request(true, 1);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        request(false, pageIndex);
    }

    @Override
    public void promptClick() {
        load();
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
        threads.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Thread changes from other screens: 38 like state, 37 refresh, 1001 one more view, 1002
     * reported, 1004 removed (deleted).
     */
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof ThreadInfo) || adapter == null) {
            return;
        }
        ThreadInfo changed = (ThreadInfo) msg.obj;
        for (Iterator<ThreadInfo> it = threads.iterator(); it.hasNext(); ) {
            ThreadInfo thread = it.next();
            if (thread.id == null || !thread.id.equals(changed.id)) {
                continue;
            }
            switch (msg.what) {
                case 38:
                    if (thread.like != changed.like) {
                        thread.like = changed.like;
                        thread.likeCount += changed.like ? 1 : -1;
                    }
                    break;
                case 1001:
                    thread.viewCount++;
                    break;
                case 1002:
                    thread.report = true;
                    break;
                case 1004:
                    it.remove();
                    break;
                default:
                    break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
