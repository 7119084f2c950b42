/*
 * Shows the thread list for one community board passed in the arguments, with a BoardHeaderView
 * wired into the list page as its refresh listener, and reports viewing events. The inflated root
 * view is cached across view recreation, so initViews runs once per fragment instance. Resume and
 * pause each report event "1001" for the board, and pause adds the seconds since the last visible
 * resume. Owners can force a scroll-to-top refresh or drop the list page through refreshThreads
 * and releaseThreadList.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.BoardHeaderView;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.BoardThreadListPage;

import java.util.HashMap;
import java.util.Map;

public class BoardFragment extends BaseFragment {

    private BoardThreadListPage threadListPage;
    private BoardHeaderView boardPresenter;
    private Board board;
    private Activity activity;
    private View rootView;
    /**
     * Set by setUserVisibleHint; resume starts timing and reporting only while the fragment is
     * visible to the user.
     */
    private boolean userVisible = false;
    private ExceptionalSituationPromptView promptView;

    /**
     * Wall-clock millis of the last visible resume; pause subtracts it to get the viewing length.
     */
    private long resumeTime;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.board_fragment, container, false);

            initViews();
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        // Without arguments nothing is set up, and later uses of board, threadListPage and
        // boardPresenter are skipped by null checks.
        Bundle args = getArguments();
        if (args != null) {
            this.board = (Board) args.getSerializable("KEY_BOARD");

            threadListPage = (BoardThreadListPage) rootView.findViewById(R.id.board_list_page);
            threadListPage.setBoard2(board);
            threadListPage.setBoardName(board.boardName);
            threadListPage.setBoardId(board.id);
            threadListPage.setBoard(board);

            promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);

            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();

            // The activity comes from onAttach, which runs before the view is created; the header
            // view becomes the list page's refresh listener, so both are set before
            // threadListPage.initViews.
            boardPresenter = new BoardHeaderView(activity, board);
            threadListPage.setRefreshListener(boardPresenter);
            threadListPage.initViews();
        }
    }

    @Override
    public void onFragmentResume() {
        if (userVisible) {
            if (boardPresenter != null)
                boardPresenter.pauseBanner();
            // The start event carries an empty length; the matching pause event fills it in.
            resumeTime = System.currentTimeMillis();
            if (board != null) {
                Map<String, String> map = new HashMap();
                map.put("boardName", board.boardName);
                map.put("boardId", board.id);
                map.put("grade", UserManager.getInstance().getGradeCode());
                map.put("length", "");
                LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name, "1001", map);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }

    @Override
    public void onFragmentPause() {
        if (boardPresenter != null)
            boardPresenter.stopBanner();
        if (board != null) {
            Map<String, String> map = new HashMap();
            map.put("boardName", board.boardName);
            map.put("boardId", board.id);
            map.put("grade", UserManager.getInstance().getGradeCode());
            // Whole seconds since resumeTime, truncated: resumed at 10000 ms and paused at 73500
            // ms gives 63, sent as "63秒".
            map.put("length", (System.currentTimeMillis() - resumeTime) / 1000 + "秒");
            LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name, "1001", map);
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

        if (boardPresenter != null)
            boardPresenter.startBanner();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public Board getBoard() {
        return this.board;
    }

    public void releaseThreadList() {
        if (threadListPage != null) {
            // After this the field stays null, so refreshThreads does nothing; initViews does not
            // run again for this instance because rootView stays cached.
            threadListPage.unregister();
            threadListPage = null;
        }
    }

    public void refreshThreads() {
        if (threadListPage != null) {
            // If the page cannot scroll and refresh in one call, it scrolls to the top and starts
            // the header refresh directly, with no view.
            if (!threadListPage.scrollToTopAndRefresh()) {
                threadListPage.scrollToTop();
                threadListPage.onHeaderRefresh(null);
            }
        }
    }
}
