/*
 * Opens the shared post-list screen for one topic board by overriding PostListBaseActivity hooks.
 * The board arrives as a Serializable extra; loadExtras reads it and finishes the screen without
 * it. setupTitle shows its name, initBoard refreshes it from the server, and afterInit shows the
 * post button only when the board allows posting.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;

/**
 * 交流区话题板块
 */
public class BoardActivity extends PostListBaseActivity {

    public static void startWithBoard(Context context, Board board) {
        Intent intent = new Intent(context, BoardActivity.class);
        intent.putExtra("KEY_TAG_BOARDID_POST", board);
        context.startActivity(intent);
    }

    /**
     * Builds a minimal Board from only an id and a name. If either is empty it returns without
     * starting anything.
     */
    public static void startWithBoardId(Context context, String boardId, String boardName) {
        Intent intent = new Intent(context, BoardActivity.class);
        Board board = new Board();
        if (TextUtils.isEmpty(boardId) || TextUtils.isEmpty(boardName)) {
            return;
        }
        board.id = boardId;
        board.boardName = boardName;
        intent.putExtra("KEY_TAG_BOARDID_POST", board);
        context.startActivity(intent);
    }

    @Override
    void loadExtras() {
        //获取传的值
        if (getIntent().getSerializableExtra("KEY_TAG_BOARDID_POST") != null) {
            board = (Board) getIntent().getSerializableExtra(
                    "KEY_TAG_BOARDID_POST");
        }
        // Without a board extra the screen finishes at once. The other hooks still check for a
        // null board before using it.
        if (board == null) {
            finish();
        }
    }

    @Override
    void setupTitle() {
        if (board != null)
            titleView.setText(board.boardName);
    }

    @Override
    void initBoard() {
        // fetchBoardInfo only replaces the board field when the reply arrives. It does not touch
        // the title or the post button.
        if (board != null && !TextUtils.isEmpty(board.id)) {
            fetchBoardInfo(board.id);
        }
    }

    @Override
    void afterInit() {
        if (board != null && board.isPostPermission()) {
            threadListPage.setPostButtonVisible(true);
        } else {
            threadListPage.setPostButtonVisible(false);
        }
    }

    /**
     * 获取board详情
     */
    private void fetchBoardInfo(String boardId) {
        AppEngine.getInstance().getNetworkManager().getBoardInfo(boardId,
                new NetworkCallbacks.RequestCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // A null or unparseable reply keeps the current board, and onFailed
                        // ignores errors, so the screen goes on with the board it was started
                        // with.
                        if (obj != null) {
                            Board board = Board.getBoardInfoFormJson(obj
                                    .toString());
                            if (board != null) {
                                BoardActivity.this.board = board;
                            }
                        }
                    }

                    @Override
                    public void onFailed(int reason, String desc) {
                    }
                });
    }
}
