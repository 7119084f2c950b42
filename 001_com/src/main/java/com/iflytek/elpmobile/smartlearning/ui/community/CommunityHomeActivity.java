package com.iflytek.elpmobile.smartlearning.ui.community;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.BoardActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;

import java.util.List;

/**
 * 交流区版块入口：打开帖子所在的版块，或按版块名称打开版块
 */
public class CommunityHomeActivity {

    /**
     * 从帖子详情进入帖子所在版块
     */
    public static void start(PostDetailActivty context, int boardId, String boardName) {
        BoardActivity.startWithBoardId(context, String.valueOf(boardId), boardName);
    }

    /**
     * 按版块名称进入版块：取交流区的版块列表，打开名称相同的版块
     */
    public static void startWithBoardName(final Context context, final String boardName) {
        if (TextUtils.isEmpty(boardName)) {
            return;
        }
        AppEngine.getInstance().getNetworkManager().getBoards(context, new NetworkCallbacks.RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                List<Board> boards = obj == null ? null : Board.getBoardListFormJson(obj.toString());
                if (boards == null) {
                    return;
                }
                for (Board board : boards) {
                    if (boardName.equals(board.boardName)) {
                        BoardActivity.startWithBoard(context, board);
                        return;
                    }
                }
            }

            @Override
            public void onFailed(int reason, String desc) {
            }
        });
    }
}
