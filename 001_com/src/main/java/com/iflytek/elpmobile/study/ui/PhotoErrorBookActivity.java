/*
 * Lists the uploaded error-book pictures of one subject in pages of ten, with pull-down refresh
 * and pull-up load-more, and deletes a picture after confirmation. The subject arrives as the
 * serializable "subject_num" extra; without it the activity finishes before building views. Each
 * onResume resets to the first page and loads, a header refresh reloads from page one, and a
 * footer refresh advances the page before requesting. The page field is shared state, rolled back
 * on failure, on an empty later page and before a token retry. Results replace the list on page
 * one and are appended otherwise, and an empty list swaps the refresh view for a no-data view.
 */
package com.iflytek.elpmobile.study.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.StudyManagerFactory;
import com.iflytek.elpmobile.study.errorbook.PhotoErrorTopicAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicPicture;
import com.iflytek.elpmobile.study.studytask.FullyLinearLayoutManager;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.errorbook.utils.SpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhotoErrorBookActivity extends BaseActivity implements DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener {

    /**
     * Page name reported to analytics in onResume and onPause.
     */
    private String pageName = "WebErrorBookView";

    private LinearLayout noDataView;

    private static final String TAG = "PhotoErrorBookActivity";

    private ErrorBookNote subject;
    private static final int FIRST_PAGE = 1;
    private PhotoErrorTopicAdapter topicAdapter;
    private DropdownFreshView refreshView;
    /**
     * Shared with the adapter. Cleared whenever page one is loaded, and shrunk in place by
     * deletions.
     */
    private ArrayList<ErrorTopicInfo> topics = new ArrayList<>();

    /**
     * Normal shows a blocking dialog. Header and Footer come from the refresh view, and
     * finishRefresh ends their animation.
     */
    private enum LoadType {
        Normal, Header, Footer
    }

    private static final int PAGE_SIZE = 10;
    /**
     * One-based page number sent with each request. It is moved before the request and moved back
     * if that page cannot be used.
     */
    private int page = FIRST_PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_photo_error_book_activity);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                subject = (ErrorBookNote) bundle.getSerializable("subject_num");
            }
        }
        // Finishing and returning here keeps initViews from reading the name of a null subject.
        if (subject == null) {
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        HeadView head_view = (HeadView) findViewById(R.id.head_view);
        head_view.setTitle(subject.name);
        head_view.setOnTitleBarClickListener(new HeadView.OnTitleBarClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View items) {

            }
        });

        refreshView = (DropdownFreshView) findViewById(R.id.swipeToLoadLayout);
        RecyclerView grid = (RecyclerView) findViewById(R.id.pic_err_book_view);
        grid.setLayoutManager(new FullyLinearLayoutManager(this));
        grid.setItemAnimator(new DefaultItemAnimator());
        grid.addItemDecoration(new SpacingItemDecoration(this.getResources().getDimensionPixelSize(R.dimen.px10)));
        topicAdapter = new PhotoErrorTopicAdapter(this, topics);
        topicAdapter.setOnItemClickListener(new PhotoErrorTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Tapping a row asks whether to delete that picture.
                ErrorTopicInfo info = topics.get(position);
                showDeleteDialog(info, position);
            }
        });
        grid.setAdapter(topicAdapter);
        refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
        refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
        noDataView = (LinearLayout) this.findViewById(R.id.errorbook_no_data);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadData(LoadType.Header, view);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadData(LoadType.Footer, view);
    }

    /**
     * Normal loads also end the header refresh state, because they reload from the first page like
     * a header refresh.
     */
    private void finishRefresh(LoadType status) {
        switch (status) {
            case Footer:
                refreshView.onFooterRefreshComplete();
                break;
            case Header:
            case Normal:
                refreshView.onHeaderRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Example: on page 3 a footer refresh requests page 4. If page 4 comes back empty, page
     * returns to 3 and a "no more data" toast is shown.
     */
    private void loadData(final LoadType status, final View view) {
        if (status == LoadType.Header) {
            page = FIRST_PAGE;
        } else if (status == LoadType.Footer) {
            page++;
        }

        // A new dialog is made for each call, but only Normal loads attach and show it.
        final LoadingDialog loadingHUD = new LoadingDialog(this);

        if (status == LoadType.Normal) {
            loadingHUD.attach(this);
            loadingHUD.showLoading("正在加载数据……");
        }

        NetworkManager manager = (NetworkManager) StudyManagerFactory.getInstance().getManager((byte) 1);
        manager.getPictureErrorTopics(UserManager.getInstance().getToken(), subject.code, page, PAGE_SIZE, new NetworkCallbacks.ResponseCallback() {
            @Override
            public void onTokenAccess(boolean bSuccess, String token) {
                if (bSuccess) {
                    // A Footer retry first undoes the increment, so the re-entered call requests
                    // the same page again. A Normal retry closes its dialog because the new call
                    // creates its own.
                    if (status == LoadType.Normal) {
                        loadingHUD.dismissLoading();
                    } else if (status == LoadType.Footer) {
                        page--;
                    }
                    loadData(status, view);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // A result that is not a String skips parsing but still ends the refresh and
                // updates the empty view.
                if (result instanceof String) {
                    try {
                        ErrorTopicPicture pic = new Gson().fromJson(result.toString(), ErrorTopicPicture.class);
                        List<ErrorTopicInfo> list = pic.list;
                        // Page one replaces the list, so an empty first page leaves it empty and
                        // the no-data view appears.
                        if (page == FIRST_PAGE) {
                            topics.clear();
                        }
                        if (list.size() != 0) {
                            topics.addAll(list);
                            topicAdapter.notifyDataSetChanged();
                        } else if (page != FIRST_PAGE) {
                            page--;
                            CustomToast.show(PhotoErrorBookActivity.this, R.string.last_page_no_more_data, 0);
                        }
                    } catch (JsonSyntaxException e) {
                        Logger.e(TAG, e.getMessage());
                        if (status == LoadType.Normal) {
                            loadingHUD.dismissLoading();
                        }
                        // The rollback never takes page below FIRST_PAGE.
                        if (page > FIRST_PAGE) {
                            page--;
                        }
                    }
                }

                if (status == LoadType.Normal) {
                    loadingHUD.dismissLoading();
                }
                finishRefresh(status);
                // The refresh view is hidden along with the list when there is nothing to show.
                if (topics.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int errCode, String errDesc) {
                if (status == LoadType.Normal) {
                    loadingHUD.dismissLoading();
                }
                // A failed load gives up its page advance and shows no toast.
                if (page > FIRST_PAGE) {
                    page--;
                }
                finishRefresh(status);
            }
        });
    }


    /**
     * Deletion starts only from the confirm action. The cancel action runs nothing.
     */
    private void showDeleteDialog(final ErrorTopicInfo info, final int position) {
        ConfirmDialog.OnCommandListener confirm = new ConfirmDialog.OnCommandListener() {
            @Override
            public void commandHandler() {
                deleteTopic(info, position);
            }
        };

        ConfirmDialog.OnCommandListener cancel = new ConfirmDialog.OnCommandListener() {
            @Override
            public void commandHandler() {
            }
        };

        ConfirmDialog.show(this, "提示", "取消", "确定", "确认删除此条图片记录？", cancel, confirm);
    }


    /**
     * The server record is addressed by info.id. On token refresh the dialog is closed and the
     * whole delete is run again, which opens a new dialog.
     */
    public void deleteTopic(final ErrorTopicInfo info, final int position) {
        final LoadingDialog loadingHUD = new LoadingDialog(this);
        loadingHUD.attach(this);
        loadingHUD.showLoading("正在删除……");
        NetworkManager manager = (NetworkManager) StudyManagerFactory.getInstance().getManager((byte) 1);
        manager.deletePictureErrorTopic(UserManager.getInstance().getToken(), info.id, new NetworkCallbacks.ResponseCallback() {
            @Override
            public void onTokenAccess(boolean bSuccess, String token) {
                if (bSuccess) {
                    loadingHUD.dismissLoading();
                    deleteTopic(info, position);
                }
            }

            @Override
            public void onSuccess(Object result) {
                loadingHUD.dismissLoading();
                // The record is looked up again, and its row is removed at its current position.
                int index = topics.indexOf(info);
                // Nothing is removed if the record is no longer in the list, for example after a
                // reload replaced it.
                if (index >= 0) {
                    topics.remove(index);
                    topicAdapter.notifyItemRemoved(index);
                }
            }

            @Override
            public void onFailed(int errCode, String errDesc) {
                loadingHUD.dismissLoading();
                CustomToast.show(PhotoErrorBookActivity.this, errCode, errDesc,
                        2000);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        // Reloads on every resume, including the first one after onCreate, which makes the initial
        // request. It starts again from the first page, so the list is replaced.
        page = FIRST_PAGE;
        // A null view is enough because the view is only passed along to retries.
        loadData(LoadType.Normal, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }
}
