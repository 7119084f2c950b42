/*
 * Shows one page at a time of the error topics that belong to the ErrorBookNote passed in the
 * launching intent, and closes at once if there is none. Every resume and pull-down reloads from
 * the first page, and pull-up asks for the next page; all of them go through loadData, whose
 * callback parses the JSON reply with Gson into topicList. The page counter is shared state that
 * loadData moves before a request and rolls back when a later page is empty or fails. Tapping a
 * row asks for confirmation and then deletes that topic through the same API service. A successful
 * token refresh re-sends either request.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.service.ConstellationApiService;
import com.iflytek.elpmobile.smartlearning.ui.decoration.ItemSpacingDecoration;
import com.iflytek.elpmobile.study.studytask.FullyLinearLayoutManager;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicPicture;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhotoErrorBookActivity extends BaseActivity
        implements View.OnClickListener, DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener {

    private static final String TAG = "PhotoErrorBookActivity";
    /**
     * Page numbers start at 1, and the load callback checks for this page to decide between
     * replacing topicList and appending to it.
     */
    private static final int FIRST_PAGE = 1;
    private String pageName = "WebErrorBookView";
    private LinearLayout noDataView;

    private RecyclerView recyclerView;
    private ErrorTopicAdapter adapter;

    /**
     * The adapter is built on this same list, so each change to it here is followed by a notify
     * call on the adapter.
     */
    private ArrayList<ErrorTopicInfo> topicList = new ArrayList<>();
    private ErrorBookNote note;
    private DropdownFreshView refreshView;

    private enum RefreshMode {
        Normal, Header, Footer
    }

    /**
     * page holds the page most recently requested and is moved before the request is sent, so the
     * callbacks can undo the move when nothing comes back.
     */
    private int page = FIRST_PAGE, pageSize = 10;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_error_book_activity);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The note supplies both the title and the code used to query topics, so without
                // it the views are never set up and the activity finishes.
                note = (ErrorBookNote) extras.getSerializable("subject_num");
            }
        }

        if (note != null) {
            initViews();
        } else {
            finish();
        }
    }

    private void initViews() {

        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(note.name);

        refreshView = (DropdownFreshView) findViewById(R.id.swipeToLoadLayout);

        recyclerView = (RecyclerView) findViewById(R.id.pic_err_book_view);
        RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemSpacingDecoration itemDecoration =
                new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.px10));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new ErrorTopicAdapter(this, topicList);
        // Tapping any row leads to the delete confirmation rather than to a detail screen.
        adapter.setOnItemClickListener(new ErrorTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ErrorTopicInfo topic = topicList.get(position);
                confirmDelete(topic, position);
            }
        });

        recyclerView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        noDataView = (LinearLayout) findViewById(R.id.errorbook_no_data);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadData(RefreshMode.Header, view);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadData(RefreshMode.Footer, view);
    }

    /**
     * Normal loads, such as the retry after a token refresh, close the header indicator just as a
     * pull-down does.
     */
    private void finishRefresh(RefreshMode refreshMode){
        switch (refreshMode) {
            case Header:
                refreshView.finishRefresh();
                break;
            case Footer:
                refreshView.finishLoadMore();
                break;
            case Normal:
                refreshView.finishRefresh();
                break;
        }
    }

    private void loadData(final RefreshMode refreshMode, final View view) {
        // Header resets the page to 1 and Footer moves it forward by one, while Normal leaves it
        // alone, so a retried request asks for the same page again.
        if (refreshMode == RefreshMode.Header) {
            this.page = 1;
        } else if (refreshMode == RefreshMode.Footer) {
            this.page++;
        }

        // A new loading dialog is made for each request, and the success and failure callbacks
        // dismiss it.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.bindActivity(this);
        loadingDialog.setMessage("正在加载数据……");

        // The service is looked up from the factory by its byte key and cast, the same lookup
        // deleteTopic uses.
        ConstellationApiService apiService =
                (ConstellationApiService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1));
        apiService.getErrorTopics(UserManager.getInstance().getToken(), note.code, page, pageSize,
                new NetworkApi.RequestCallback2() {

                    @Override
                    public void onTokenAccess(boolean success, String tips) {
                        if (success) {
                            loadingDialog.dismiss();
                            // After a successful token refresh the request is sent again in Normal
                            // mode, which keeps the current page.
                            loadData(RefreshMode.Normal, view);
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // Only a String reply is parsed; any other object goes straight to the
                        // shared tail that dismisses the dialog, ends the refresh and updates the
                        // empty view.
                        if (object instanceof String) {
                            try {
                                Gson gson = new Gson();
                                ErrorTopicPicture pictureInfo = gson.fromJson(object.toString(), ErrorTopicPicture.class);
                                List<ErrorTopicInfo> list = pictureInfo.list;
                                if (page == FIRST_PAGE) {
                                    // Clearing only on the first page makes a refresh replace the
                                    // rows, while later pages are added after them.
                                    topicList.clear();
                                }
                                int len = list.size();
                                if (len!=0) {
                                    topicList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // For example, pulling up from page 2 requests page 3; an
                                    // empty reply sets page back to 2 and shows a toast, while an
                                    // empty first page just leaves the list empty.
                                    if (page!=FIRST_PAGE){
                                        page--;
                                        CustomToast.show(PhotoErrorBookActivity.this,R.string.last_page_no_more_data,0);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                Logger.e(TAG, e.getMessage());
                                loadingDialog.dismiss();
                                loading = false;
                                // A parse error rolls the page back just as an empty later page
                                // does, and the guard keeps it from going below FIRST_PAGE.
                                if (page > FIRST_PAGE) {
                                    page--;
                                }
                            }
                        }
                        loadingDialog.dismiss();
                        loading = false;
                        finishRefresh(refreshMode);

                        // The final size of topicList decides the layout, so an empty result on
                        // the first page swaps the list container for the no-data view.
                        if (topicList.size() == 0) {
                            noDataView.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        loadingDialog.dismiss();
                        loading = false;
                        // On failure the rows already shown stay in place, and only the page
                        // counter is undone so the next pull-up asks for the same page.
                        if (page > FIRST_PAGE) {
                            page--;
                        }

                        finishRefresh(refreshMode);
                    }
                }
        );
    }

    private void onPositionChanged(int position) {

    }

    /**
     * Cancel does nothing; only confirm starts the delete request for the tapped topic.
     */
    private void confirmDelete(final ErrorTopicInfo topic, final int position) {
        CustomDialog.DialogButtonListener cancelListener = new CustomDialog.DialogButtonListener() {
            @Override
            public void commandHandler() {
            }
        };
        CustomDialog.DialogButtonListener confirmListener = new CustomDialog.DialogButtonListener() {
            @Override
            public void commandHandler() {
                deleteTopic(topic, position);
            }
        };
        CustomDialog.show(this, "提示", "取消", "确定", "您确定要删除吗？", cancelListener, confirmListener);
    }

    public void deleteTopic(final ErrorTopicInfo topic, final int position) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.bindActivity(this);
        loadingDialog.setMessage("正在删除……");

        ConstellationApiService apiService =
                (ConstellationApiService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1));
        apiService.deleteErrorTopic(UserManager.getInstance().getToken(), topic.id, new NetworkApi.RequestCallback2() {

                    @Override
                    public void onTokenAccess(boolean success, String tips) {
                        if (success) {
                            loadingDialog.dismiss();
                            // After a successful token refresh the whole deletion runs again, with
                            // a new loading dialog.
                            deleteTopic(topic, position);
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        loadingDialog.dismiss();
                        // The topic is looked up again, and its row is removed at its current position.
                        int index = topicList.indexOf(topic);
                        if (index >= 0) {
                            topicList.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        loadingDialog.dismiss();
                        // The server's error code and message are shown in a toast for 2000 ms.
                        CustomToast.show(PhotoErrorBookActivity.this, errorCode, errorMsg, 2000);
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start and resume calls here are matched by the page end and pause
        // calls in onPause.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);

        // This runs on every resume and starts again from the first page, so the list is replaced.
        loadData(RefreshMode.Header, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

}
