/*
 * Shows a list of threads for one board or tag. onCreate inflates the shared layout and runs
 * initViews, which calls the subclass hooks in a fixed order: loadExtras, setupTitle, initBoard,
 * then bindThreadList, then afterInit. Only after that does the list page build its own views.
 * Subclasses fill threadInfo and board inside those hooks, and bindThreadList reads both fields to
 * configure the list page. onDestroy unregisters the list page and cancels pending network
 * requests.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.TagThreadListPage;

/**
 * 主题帖子列表
 *
 */
public abstract class PostListBaseActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    protected RelativeLayout backButton; // 返回按钮
    protected ThreadInfo threadInfo;
    protected TextView titleView; // 标题栏

    protected static final String KEY_TAG_POST = "KEY_TAG_POST";
    protected static final String KEY_TAG_BOARDID_POST = "KEY_TAG_BOARDID_POST";
    protected TagThreadListPage threadListPage;
    protected Board board;

    /**
     * Runs first of all the hooks. It should fill threadInfo, and may fill board, from the intent,
     * because every later hook and bindThreadList read those fields.
     */
    abstract void loadExtras();

    /**
     * Runs just after titleView is looked up, so an implementation can write to it but cannot yet
     * use backButton or threadListPage.
     */
    abstract void setupTitle();

    /**
     * Runs before threadListPage is looked up. It can only prepare the board field and must not
     * touch the list page.
     */
    abstract void initBoard();

    abstract void afterInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_tag_post_layout);
        initViews();
        // The list page builds its views only after bindThreadList has given it the board id,
        // board name and notify tag.
        threadListPage.initViews();
    }

    private void initViews() {
        loadExtras();
        titleView = (TextView) findViewById(R.id.txt_title);
        setupTitle();
        backButton = (RelativeLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        initBoard();
        threadListPage = (TagThreadListPage) findViewById(R.id.board_list_page);
        bindThreadList();
        afterInit();

    }

    /**
     * Board takes precedence over threadInfo for the id and the name. For example, board id "12"
     * with a threadInfo cagelogId of 7 gives the list page "12". The notify tag always comes from
     * threadInfo. When both fields are null, the list page is left unconfigured.
     */
    private void bindThreadList() {
        if (board != null) {
            String boardId = board.id;
            threadListPage.setBoardId(boardId);
            threadListPage.setBoardName(board.boardName);
        } else {
            String boardId;
            if (threadInfo != null) {
                // Concatenating with "" turns the numeric cagelogId into the String id the list
                // page expects, so 7 becomes "7".
                boardId = threadInfo.cagelogId + "";
                if (!TextUtils.isEmpty(threadInfo.boardName)) {
                    threadListPage.setBoardName(threadInfo.boardName);
                }
                threadListPage.setBoardId(boardId);
            }
        }
        if (threadInfo != null) {
            String notifyTag = threadInfo.notifyTag;
            threadListPage.setNotifyTag(notifyTag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        threadListPage.unregister();
        // Unlike TopicDetailActivity, which cancels only requests owned by itself, this calls
        // cancelAll on the network manager held by the AppEngine singleton.
        AppEngine.getInstance().getNetworkManager().cancelAll(false, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return super.onMessage(msg);
    }

}
