/*
 * Shows the signed-in user's study tasks one page at a time in a pull-to-refresh list, with an
 * image shown in its place when the list is empty. Resuming the screen, a pull-down and a pull-up
 * all go through loadTasks, which picks the page number from the refresh state and asks a notice
 * service for that page. The reply is handed to a TaskLoadCallback built with this screen, the
 * view and the state. onTasksLoaded stops the matching indicator and shows or hides the empty
 * image based on the size of taskList.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.service.NoticeService;
import com.iflytek.elpmobile.study.studytask.FullyLinearLayoutManager;
import com.iflytek.elpmobile.smartlearning.studytask.StudyTaskAdapter;
import com.iflytek.elpmobile.smartlearning.studytask.data.DailyTaskEntity;

import java.util.ArrayList;

public class DailyTaskActivity extends BaseActivity implements
        DropdownFreshView.OnLoadMoreListener,
        DropdownFreshView.OnRefreshListener {

    private static final String TAG = "DailyTaskActivity";
    private HeadView mHeadView;
    private ImageView emptyView;
    private RecyclerView mRecyclerView;
    private DropdownFreshView refreshView;
    StudyTaskAdapter adapter;
    /**
     * Handed to the adapter in onCreate; its size alone decides between the empty image and the
     * list in onTasksLoaded.
     */
    ArrayList<DailyTaskEntity> taskList = new ArrayList<DailyTaskEntity>();
    private int pageSize = 10;
    /**
     * One-based page number. Footer loads move it forward, header loads reset it, and Normal loads
     * reuse it, always with pages of pageSize items.
     */
    int pageIndex = 1;
    boolean loading = false;

    // This screen's id; the framework base screen declares no activityId to override.
    public byte activityId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);

        mHeadView = (HeadView) findViewById(R.id.pay_history_head_view);
        mHeadView.setTitle(getResources().getString(R.string.daily_task));
        mHeadView.setMode(View.INVISIBLE);
        mHeadView.setHeadListener(new HeadBackListener(this));

        refreshView = (DropdownFreshView) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        adapter = new StudyTaskAdapter(this, taskList);
        adapter.setOnItemClickListener(new TaskClickListener(this));
        mRecyclerView.setAdapter(adapter);

        refreshView.setOnRefreshListener((DropdownFreshView.OnRefreshListener) this);
        refreshView.setOnLoadMoreListener((DropdownFreshView.OnLoadMoreListener) this);

        emptyView = (ImageView) findViewById(R.id.no_data);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Normal leaves pageIndex unchanged and passes no refresh view, so coming back to the
        // screen after loading page 3 requests page 3 again.
        loadTasks(RefreshState.Normal, null);


    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onRefresh(DropdownFreshView view) {

        loadTasks(RefreshState.Header, view);

    }

    @Override
    public void onLoadMore(DropdownFreshView view) {


        loadTasks(RefreshState.Footer, view);

    }

    /**
     * Normal shares the header branch because both stop the top indicator; only Footer stops the
     * bottom one.
     */
    private void finishRefresh(RefreshState state) {

        switch (state) {
            case Normal:
            case Header:
                refreshView.stopRefresh();
                break;
            case Footer:
                refreshView.stopLoadMore();
                break;
        }

    }

    /**
     * The page changes before the request goes out. Starting from 1, two pull-ups request pages 2
     * and 3, and a pull-down requests page 1 again.
     */
    final void loadTasks(final RefreshState state, final DropdownFreshView view) {
        if (state == RefreshState.Footer) {
            pageIndex++;
        } else if (state == RefreshState.Header) {
            pageIndex = 1;
        }

        Log.d(TAG, "getStudyMissionList start");

        // Looks up the service in the shared factory by a byte key and casts it to NoticeService.
        NoticeService studyTaskService = (NoticeService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1));

        studyTaskService.getStudyMissionList(
                UserManager.getInstance().getToken(),
                pageIndex, pageSize, new TaskLoadCallback(this, view, state));

    }

    /**
     * With zero items the whole refresh view is hidden, not just the list, and the empty image
     * takes its place.
     */
    private void updateEmptyView(int count) {


        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }

    }

    /** A load ended: its refresh indicator stops and the empty view follows the list. */
    final void onTasksLoaded(RefreshState state) {
        finishRefresh(state);
        updateEmptyView(taskList.size());
    }

    enum RefreshState {
        Normal, Header, Footer
    }
}
