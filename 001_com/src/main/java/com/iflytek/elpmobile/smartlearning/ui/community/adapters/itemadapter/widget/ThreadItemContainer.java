/*
 * Card for one thread in a list. It builds optional head, content and bottom sections through
 * ItemViewFactory, stacks them in a vertical container and overlays a pinned marker and a deleted
 * marker. bindData forwards the thread and position to each section and sets the markers. A click
 * on the card reports an analytics event and opens a post, topic, app product or web page by the
 * thread's click type. It may then mark the thread read in the local database and refresh the head
 * and content sections.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.PostTableManager;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.TopicDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.factory.ItemViewFactory;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ClickType;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 容器view
 */
public class ThreadItemContainer extends FrameLayout implements View.OnClickListener {
    private ThreadInfo threadInfo;
    private ThreadItemView headView;
    private CommunityItemViewHelpler.HeadType headType;
    private ThreadItemView contentView;
    private CommunityItemViewHelpler.ContentType contentType;
    private ThreadItemView bottomView;
    private CommunityItemViewHelpler.BottomType bottomType;
    private boolean fromHome = false;
    private Board board = null;
    /**
     * Shared read-state array handed to the content factory.
     */
    private SparseBooleanArray readStatuses;
    private ImageView topIcon;
    private ImageView deleteIcon;

    /**
     * The type and board fields are stored before initSubViews, because the factories read them
     * while building the sections.
     */
    public ThreadItemContainer(Context context, CommunityItemViewHelpler.HeadType headType, CommunityItemViewHelpler.ContentType contentType, CommunityItemViewHelpler.BottomType bottomType, PageCallback PageCallback, boolean fromHome, SparseBooleanArray readStatuses, boolean topVisible, Board board) {
        super(context);
        this.headType = headType;
        this.contentType = contentType;
        this.bottomType = bottomType;
        setBackgroundColor(Color.WHITE);
        this.fromHome = fromHome;
        this.readStatuses = readStatuses;
        this.board = board;
        initSubViews(PageCallback, topVisible);
    }

    private void initSubViews(PageCallback PageCallback, boolean topVisible) {
        setOnClickListener(this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // Attaches the base layout to this FrameLayout, so item_container can be found below.
        inflate(getContext(), R.layout.community_item_view, this);

        View topView = View.inflate(getContext(),R.layout.item_top,null);


        LinearLayout tenChildren = (LinearLayout) findViewById(R.id.item_container);

        // Any factory may return null; that section is then left out of the stack and skipped in
        // bindData and markRead.
        headView = ItemViewFactory.createHeadView(getContext(),headType, PageCallback,topVisible,board);
        contentView = ItemViewFactory.createContentView(getContext(),contentType,PageCallback,readStatuses,topVisible);
        bottomView = ItemViewFactory.createBottomView(getContext(),bottomType,PageCallback,topVisible,board);

        if (headView != null) tenChildren.addView(headView, linearLayoutParams);
        if (contentView!= null) tenChildren.addView(contentView, linearLayoutParams);
        if (bottomView != null) tenChildren.addView(bottomView, linearLayoutParams);
        // Added last, so the top-marker layout draws above the sections in the FrameLayout.
        addView(topView);
        // Looked up after topView is added, so ids inside item_top are reachable.
        topIcon = (ImageView) findViewById(R.id.thread_list_item_top);
        deleteIcon = (ImageView) findViewById(R.id.thread_list_delete_top);
    }

    public void bindData(ThreadInfo threadInfo,int position,int headSize) {
        this.threadInfo = threadInfo;

        if (headView != null) headView.bindData(threadInfo,position);
        if (contentView != null) contentView.bindData(threadInfo,position);
        if (bottomView != null) bottomView.bindData(threadInfo,position);

        // The first headSize positions are pinned; for example, headSize 2 shows the top icon at
        // positions 0 and 1 only.
        if (headSize > position){
            topIcon.setVisibility(View.VISIBLE);
        }else {
            topIcon.setVisibility(View.GONE);
        }

        if (this.threadInfo.isDelete){
            deleteIcon.setVisibility(View.VISIBLE);
        }else {
            deleteIcon.setVisibility(View.GONE);
        }
    }

    private void reportClick() {
        Map<String, String> params = new HashMap<>();
        // The home feed and the community board log under different modules, as events 1005 and
        // 1003, and name the thread id "id" or "postId". Only the community event adds the board
        // name.
        if (fromHome) {
            params.put("id", threadInfo.id);

            // Concatenating with an empty string turns boardId into text.
            params.put("boardId", "" + threadInfo.boardId);
            if (threadInfo.options != null) {
                params.put("contentStyle", threadInfo.options.imageDisplayType);
                params.put("video", String.valueOf(threadInfo.options.video));
            }
            LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1005", params);
        }else {

            params.put("postId", threadInfo.id);
            params.put("boardId", "" + threadInfo.boardId);
            if (threadInfo.options != null) {
                params.put("contentStyle", threadInfo.options.imageDisplayType);
                params.put("video", String.valueOf(threadInfo.options.video));
            }
            if (board != null){
                params.put("boardName", "" + board.boardName);
            }
            LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,"1003",params);

        }
    }

    @Override
    public void onClick(View v) {
        // A click before any bindData does nothing.
        if (threadInfo == null) {
            return;
        }
        ThreadInfo.Options options = threadInfo.options;
        // Any exception from the click-type lookup, from a null options object or from a handler
        // is printed and swallowed, so the click has no further effect from that point.
        try {
            // Each handled type reports, opens, then marks the thread read; other click types do
            // nothing.
            switch (ClickType.getDefineByValue(options.clickType)) {
                case DETAIL:
                    reportClick();
                    openDetail();
                    // Runs even when openDetail returned early for a deleted thread.
                    markRead();
                    break;
                case APP:
                    reportClick();
                    openApp();
                    markRead();
                    break;
                case H5:
                    reportClick();
                    openH5();
                    markRead();
                    break;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void markRead() {
        // Only threads that allow a saved read status are written. Read status 1 goes to the
        // postList table, and the bottom section is not refreshed.
        if (threadInfo.isCanSaveReadStatus()){
            PostTableManager threadTableManager = (PostTableManager) AppEngine.getInstance().getDbManager().getTableManager("postList");
            threadTableManager.savePostReadStatus(threadInfo.id, 1);
            threadInfo.setIsRead(true);
            if (headView != null) headView.updateView();
            if (contentView!= null) contentView.updateView();
        }
    }

    private void openH5() {
        // An empty click value opens nothing.
        if (!TextUtils.isEmpty(threadInfo.options.clickValue)) {
            WebDetailActivity.startWithAuth(getContext(), threadInfo.options.clickValue, "");
        }
    }

    private void openApp() {
        // The click value serves as the product id handed to PlugManager.
        if (!TextUtils.isEmpty(threadInfo.options.clickValue)) {
            String productId = threadInfo.options.clickValue;
            PlugManager.getInstance().launchProduct(getContext(), productId);
        }
    }

    private void openDetail() {
        // Deleted threads never open a detail page.
        if (threadInfo.isDelete){
            return;
        }
        // Topic threads open the topic page whatever the source. Other threads use the hot-thread
        // entry only when the card came from home.
        if (ThreadInfo.ThreadType.TOPIC.getValue().equals(threadInfo.type)) {
            TopicDetailActivity.start(getContext(), threadInfo);
        } else if (fromHome) {
            PostDetailActivty.startFromHotThread(getContext(), threadInfo);
        } else {
            PostDetailActivty.start(getContext(), threadInfo);
        }
    }
}
