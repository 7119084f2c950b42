/*
 * Base list page joining a pull-to-refresh container, a footer-loading RecyclerView, an
 * empty/error prompt and a post button. Subclasses implement loadMore and loadLatest, make the
 * requests and pass each response to loadPosts. loadPosts splits the response into pinned posts
 * (topPosts) and normal posts (normalPosts) and rebuilds displayPosts, which adapter renders
 * inside wrapperAdapter; finishRefresh then ends the indicators. bottomId is the cursor for the
 * next older page. From construction until unregister, the page listens on MessageDispatcher and
 * patches matching posts when messages report changes.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.MyFootRecyclerView;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.HeaderFooterAdapter;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.dispatch.MessageDispatcher;
import com.iflytek.elpmobile.smartlearning.ui.community.dispatch.MessageListener;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 通用分页显示,包含刷新和加载更多
 */
public abstract  class CommonListPage extends LinearLayout implements View.OnClickListener, DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener, MessageListener {

    protected ExceptionalSituationPromptView promptView;
    protected MyFootRecyclerView recyclerView;
    protected DropdownFreshView refreshView;
    protected Button postButton;
    protected CommunityItemAdapter adapter;
    protected HeaderFooterAdapter wrapperAdapter;
    private RefreshListener refreshListener;

    /**
     * normalPosts keeps the normal posts loaded so far, and topPosts the pinned posts of the last
     * full load. displayPosts is what the adapter shows: pinned posts first, then normal posts not
     * already pinned.
     */
    protected List<ThreadInfo> normalPosts = new ArrayList<>();
    protected List<ThreadInfo> topPosts = new ArrayList<>();
    protected List<ThreadInfo> displayPosts = new ArrayList<>();
    protected String boardId = "";
    protected String boardName = "";
    /**
     * Set to the first normal post's id once normalPosts holds more than cacheLimit posts,
     * otherwise empty.
     */
    protected String topId;
    /**
     * Stays null until a load returns normal posts; subclasses treat null on an upward pull as "no
     * more".
     */
    protected String bottomId;
    protected int pageSize = 20;
    protected int cacheLimit = 20;
    protected Animation fadeInAnimation;
    protected Animation fadeOutAnimation;
    protected String filterKey = "";

    public CommonListPage(Context context) {
        super(context);
        // Registers with MessageDispatcher and builds the views before any subclass constructor
        // body runs, so subclass setters such as setPageSize apply afterwards.
        initViews();
    }

    public CommonListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    abstract void loadMore(boolean fromFooter);

    abstract void loadLatest();


    private void initViews() {
        MessageDispatcher.getInstance().addListener(this);
        inflate(getContext(), R.layout.common_list_page, this);
        refreshView = (DropdownFreshView) findViewById(R.id.drop_down_list_view);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        recyclerView = (MyFootRecyclerView) findViewById(R.id.recycler_view);
        // Scrolling to the end loads with fromFooter true, so appendOlderPosts shows no "no more"
        // toast and a failure skips showLoadError.
        recyclerView.setLoadMoreListener(new MyFootRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore(true);
            }
        });
        postButton = (Button) findViewById(R.id.button_post);
        postButton.setOnClickListener(this);
        refreshView.setHeaderRefreshListener(this);
        refreshView.setFooterRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
        // The item adapter is given displayPosts; every method here changes that list in place
        // (clear, addAll, iterator removal) and then notifies wrapperAdapter, which adds header
        // views around the item adapter.
        adapter = new CommunityItemAdapter(getContext(), displayPosts, new PostAdapterListener());
        wrapperAdapter = new HeaderFooterAdapter<>(adapter);
        recyclerView.setAdapter(wrapperAdapter);
    }

    /**
     * Direction strings sent with requests and compared in loadPosts; setValue changes the string
     * for every use of that constant.
     */
    public enum PullType {
        UP("up"), DOWN("down");

        private String value;

        PullType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Lets the item adapter ask for a redraw: onRefresh redraws the whole list, onPageChanged one
     * item at its position in the inner adapter.
     */
    class PostAdapterListener implements com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback {
        @Override
        public void onRefresh() {
            wrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageChanged(int position) {
            wrapperAdapter.notifyInnerItemChanged(position);
        }
    }

    public void setDropMode(DropdownFreshView.DropMode mode) {
        refreshView.setDropMode(mode);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // A footer pull on refreshView counts as user-driven (fromFooter false), unlike the
        // RecyclerView's own load-more callback.
        loadMore(false);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Resets the refresh view, drops checked items, loads the newest page, then tells the
        // RefreshListener; view is not read, so the private scrollToTopAndRefresh can pass null.
        refreshView.reload();
        adapter.getCheckedItems().clear();
        loadLatest();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void addHeaderView(View headerView) {
        // Nothing is added before recyclerView has been found; otherwise the whole list is redrawn
        // with the new header.
        if (recyclerView != null) {
            wrapperAdapter.addHeaderView(headerView);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置帖子是否可选中
     */
    public void setPostSelectable(boolean flag) {
        if (adapter != null) {
            adapter.setCheckable(flag);
        }
    }

    public void setBoard(Board board) {
        if (adapter != null) {
            adapter.setBoard(board);
        }
    }

    public void unregister() {
        MessageDispatcher.getInstance().removeListener(this);
    }

    public void register() {
        MessageDispatcher.getInstance().addListener(this);
    }

    /**
     * 结束刷新或加载更多状态
     */
    public void finishRefresh(boolean fromFooter) {
        // Only loads not started from the list footer reset refreshView's header and footer
        // indicators; the RecyclerView's loading state is cleared every time.
        if (!fromFooter) {
            refreshView.completeHeaderRefresh();
            refreshView.completeFooterRefresh();
        }
        if (recyclerView != null) {
            recyclerView.finishLoading();
        }
    }

    protected void showLoadError() {
        // With nothing shown, a missing network gets a toast and the network-error prompt, and an
        // available network gets the empty state; with posts already shown only a toast appears.
        if (displayPosts.size() < 1) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                CustomToast.showToast(getContext(), "网络繁忙，请重试", 0);
                recyclerView.setBackgroundResource(R.color.white);
                if (promptView != null) {
                    promptView.showTextWithImage("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
                }
            } else {
                showEmptyState(true);
            }
        } else {
            CustomToast.showToast(getContext(), "网络繁忙，请重试", 0);
        }
    }

    /**
     * 加载帖子数据
     */
    protected void loadPosts(String pullType, String cursor, Object obj, boolean refresh, String boardName, boolean fromFooter) {
        List<ThreadInfo> top = new ArrayList<>();
        List<ThreadInfo> nor = new ArrayList<>();
        // A parse failure is printed and leaves the list it hit empty.
        try {
            top = ThreadInfo.getTopPostListFormJson(obj.toString(), refresh, boardName);
            nor = ThreadInfo.getNorPostListFormJson(obj.toString(), refresh, boardName);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // An upward pull onto a non-empty list appends older posts through appendOlderPosts; every
        // other case, including each downward pull, replaces the shown posts through setPosts, and
        // refreshAdapter updates the empty prompt.
        if (PullType.UP.getValue().equals(pullType) && displayPosts.size() > 0) {
            if (PullType.DOWN.getValue().equals(pullType)) {     //下拉刷新
                refreshPosts(top, nor);
                if (adapter != null && wrapperAdapter != null) {
                    adapter.setPage(topPosts.size());
                    wrapperAdapter.notifyDataSetChanged();
                }
            } else if (PullType.UP.getValue().equals(pullType)) {
                appendOlderPosts(top, nor, fromFooter);
                if (adapter != null && wrapperAdapter != null) {
                    adapter.setPage(topPosts.size());
                    wrapperAdapter.notifyDataSetChanged();
                }
            }
        } else {
            setPosts(top, nor);
            refreshAdapter();
        }
    }

    protected void refreshAdapter() {
        // Redraws only while a Context exists, but always sets the prompt from displayPosts: white
        // with "暂无帖子" when empty, the list colour with no prompt otherwise.
        if (getContext() != null) {
            adapter.setPage(topPosts.size());
            wrapperAdapter.notifyDataSetChanged();
        }

        if (displayPosts.size() < 1) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    /**
     * HomeThreadListPage overrides this to do nothing.
     */
    public void showEmptyState(boolean empty){
        if (empty) {
            recyclerView.setBackgroundResource(R.color.white);
            promptView.showTextWithImage("暂无帖子", R.drawable.excepion_empty_message);
        } else {
            recyclerView.setBackgroundResource(R.color.color_f4f5f7);
            promptView.hidePrompt();
        }
    }


    protected void refreshPosts(List<ThreadInfo> top, List<ThreadInfo> nor) {
        // Rebuilds displayPosts as pinned posts, then new normal posts not already pinned, then
        // the kept older normal posts; the new batch then goes to the front of normalPosts.
        displayPosts.clear();
        List<ThreadInfo> willRemove = new ArrayList();
        if (top != null && top.size() > 0) {
            displayPosts.addAll(top);
        }
        if (normalPosts != null && normalPosts.size() > 0) {
            // willRemove is all of normalPosts when it holds at most cacheLimit posts and empty
            // when it holds more. With cacheLimit 20, 15 cached posts are all dropped before the
            // new batch arrives, while 25 are all kept.
            willRemove = normalPosts.subList(0, normalPosts.size() > cacheLimit ? 0 : normalPosts.size());
        }
        // excludePosts builds the HashSet from the subList view before anything changes and
        // returns a new list, so normalPosts is replaced, not edited.
        normalPosts = excludePosts(normalPosts, willRemove);
        if (nor != null && nor.size() > 0) {
            List<ThreadInfo> newNormal = ThreadInfo.easyFilter(nor, top);
            displayPosts.addAll(newNormal);
            // normalPosts still lacks the new batch here; it is prepended only on the next line.
            displayPosts.addAll(normalPosts);
            normalPosts.addAll(0, nor);
        } else {
            displayPosts.addAll(normalPosts);
        }
        if (normalPosts.size() > cacheLimit) {
            topId = normalPosts.get(0).id;
        } else {
            topId = "";
        }
        // topPosts becomes the caller's list object itself, which may be null.
        this.topPosts = top;
    }

    /**
     * Copies source and drops every element that also appears in willRemove; the HashSet lookup
     * means ThreadInfo's equals and hashCode decide a match. Neither input list is changed.
     */
    public List excludePosts(List source, List willRemove) {
        List<ThreadInfo> result = new LinkedList<>(source);
        HashSet<ThreadInfo> set = new HashSet<>(willRemove);
        Iterator<ThreadInfo> iterator = result.iterator();
        while (iterator.hasNext()) {
            if (set.contains(iterator.next())) {
                iterator.remove();
            }
        }
        return result;
    }

    protected void setPosts(List<ThreadInfo> top, List<ThreadInfo> nor) {
        // normalPosts is appended to, not cleared, so reloads clear it first. With no normal
        // posts, bottomId, topId and topPosts keep their old values, and only the pinned posts are
        // shown.
        displayPosts.clear();
        if (top != null && top.size() > 0) {
            displayPosts.addAll(top);
        }
        if (nor != null && nor.size() > 0) {
            normalPosts.addAll(nor);
            topId = "";
            bottomId = nor.get(nor.size() - 1).id;
            List<ThreadInfo> filterList = null;
            if (top != null && top.size() > 0) {
                filterList = ThreadInfo.easyFilter(nor, top);
            } else {
                filterList = nor;
            }
            displayPosts.addAll(filterList);
            this.topPosts = top;
        }
    }

    public void setPostButtonVisible(boolean flag) {
        // isShown also requires every ancestor to be visible, so while the page is hidden a true
        // flag still sets VISIBLE and a false flag leaves the button alone.
        if (flag && !postButton.isShown()) {
            postButton.setVisibility(View.VISIBLE);
        } else if (!flag && postButton.isShown()) {
            postButton.setVisibility(View.GONE);
        }
    }

    /**
     * 在列表尾部追加更多帖子
     */
    protected void appendOlderPosts(List<ThreadInfo> top, List<ThreadInfo> nor, boolean fromFooter) {
        // normalPosts takes the whole batch, but only posts that filterRepeat keeps against
        // topPosts are shown and move bottomId. When none remain, the cursor stays put and a
        // user-driven load says there is no more.
        if (nor != null && nor.size() > 0) {
            normalPosts.addAll(nor);
            if (normalPosts.size() > cacheLimit) {
                topId = normalPosts.get(0).id;
            } else {
                topId = "";
            }
            List<ThreadInfo> newPosts = ThreadInfo.filterRepeat(nor, topPosts);
            if (newPosts.size() > 0) {
                bottomId = newPosts.get(newPosts.size() - 1).id;
            } else {
                if (!fromFooter) {   //手动加载更多,没有更多的提示
                    CustomToast.showToast(getContext(), "没有更多了", 0);
                }
            }
            displayPosts.addAll(newPosts);
        } else {
            if (!fromFooter) {   //手动加载更多,没有更多的提示
                CustomToast.showToast(getContext(), "没有更多了", 0);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Codes are matched by value. Code 3 compares arg1, as a string, with boardId. The other
        // branches cast msg.obj to a post id string or a ThreadInfo, so senders must put that type
        // there.
        if (3 == msg.what) {
            String targetId = "" + msg.arg1;
            if (boardId.equals(targetId)) {
                scrollToTopAndRefresh();
            }
        } else if (6 == msg.what) {
            String targetId = (String) msg.obj;
            removePost(targetId);
        } else if (38 == msg.what) {
            updateLike((ThreadInfo) msg.obj);
        } else if (37 == msg.what) {
            ThreadInfo info2 = (ThreadInfo) msg.obj;
            onPostChanged(info2);
        } else if (1001 == msg.what) {
            ThreadInfo info2 = (ThreadInfo) msg.obj;
            increaseViewCount(info2);
        } else if (1002 == msg.what) {
            ThreadInfo info2 = (ThreadInfo) msg.obj;
            markReported(info2.id);
        } else if (1003 == msg.what) {
            ThreadInfo info2 = (ThreadInfo) msg.obj;
            updateFavour(info2);
        } else if (54 == msg.what) {
            ThreadInfo info2 = (ThreadInfo) msg.obj;
            addFlower(info2);
        }
    }

    private void addFlower(ThreadInfo info) {
        String psotId = info.id;
        if (displayPosts.size() > 0) {
            // Every shown post with the id is changed, not just the first; the whole list is then
            // redrawn.
            for (ThreadInfo item : displayPosts) {
                if (item.id.equals(psotId)) {
                    item.flowerCount++;
                }
            }
        }
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }


    private void updateFavour(ThreadInfo info) {
        if (displayPosts.size() > 0) {
            for (ThreadInfo item : displayPosts) {
                if (item.id.equals(info.id)) {
                    item.favour = info.favour;
                }
            }
        }
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void markReported(String postId) {
        if (displayPosts.size() > 0) {
            for (ThreadInfo item : displayPosts) {
                if (item.id.equals(postId)) {
                    item.report = true;
                }
            }
        }
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void increaseViewCount(ThreadInfo info) {
        String psotId = info.id;
        if (displayPosts.size() > 0) {
            for (ThreadInfo item : displayPosts) {
                if (item.id.equals(psotId)) {
                    item.viewCount++;
                }
            }
        }
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void onPostChanged(ThreadInfo info) {
        // Only redraws; the ThreadInfo passed in is not read.
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void updateLike(ThreadInfo info) {
        String psotId = info.id;
        if (displayPosts.size() > 0) {
            for (ThreadInfo item : displayPosts) {
                if (item.id.equals(psotId)) {
                    // The like flag is copied and the count moves one step the same way: a post at
                    // 5 likes becomes 6 when like is true, 4 when false.
                    item.like = info.like;
                    if (info.like) {
                        item.likeCount++;
                    } else {
                        item.likeCount--;
                    }
                }
            }
        }
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }


    private void scrollToTopAndRefresh() {
        onHeaderRefresh(null);
        // Posted to the RecyclerView's queue, so the scroll runs after the work started by
        // onHeaderRefresh in this call.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestFocusFromTouch();
                recyclerView.scrollToPosition(0);
            }
        });
    }

    private void removePost(String targetId) {
        // Nothing is removed, even from topPosts or normalPosts, while displayPosts is empty.
        if (displayPosts.size() > 0) {
            Iterator<ThreadInfo> iterator = displayPosts.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().id.equals(targetId)) {
                    iterator.remove();
                }
            }

            iterator = topPosts.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().id.equals(targetId)) {
                    iterator.remove();
                }
            }

            iterator = normalPosts.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().id.equals(targetId)) {
                    iterator.remove();
                }
            }

            // When the removed post was the cursor, bottomId moves to the oldest remaining normal
            // post. With createTimes 300, 200, 100 it ends on the post at 100; it changes only for
            // a time strictly below the first item's.
            if (bottomId != null && bottomId.equals(targetId) && normalPosts.size() > 0) {
                long postTime = normalPosts.get(0).createTime;
                long savePosTime = postTime;
                for (ThreadInfo item : normalPosts) {
                    if (item.createTime < savePosTime) {
                        savePosTime = item.createTime;
                        bottomId = item.id;
                    }
                }
            }
        }
        if (adapter != null && wrapperAdapter != null) {
            adapter.setPage(topPosts.size());
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Logs an analytics event with the board id and name on every tap, then opens PostActivity
        // only for a user with an organization; that branch needs the Context to be an Activity.
        if (v == postButton && getContext() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("boardId", boardId);
            params.put("boardName", boardName);
            LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1016", params);
            if (UserManager.getInstance().isHasOrg()) {
                PostActivity.startPost((Activity) getContext(), boardId);
            } else {
                CustomToast.showToast(getContext(),
                        getContext().getString(R.string.community_unbind_alert),
                        1);
            }
        }
    }

    public ExceptionalSituationPromptView getPromptView() {
        if (promptView != null) {
            return promptView;
        }
        return null;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    // Other names the list screens use.

    /** Ends the refresh indicators (see finishRefresh). */
    public void completeRefresh(boolean fromFooter) {
        finishRefresh(fromFooter);
    }

    /** The tag whose threads the list shows (the filter key of the request). */
    public void setNotifyTag(String notifyTag) {
        setFilterKey(notifyTag == null ? "" : notifyTag);
    }
}
