/*
 * Shows a paged list of a subject's photographed error topics. The subject comes from the
 * "subject_num" intent extra, and the activity closes without it. Pages of PAGE_SIZE are fetched
 * from the network and parsed with Gson into topicInfos, a list shared with the RecyclerView
 * adapter. Pulling down reloads page 1, pulling up appends the next page, and a failed or empty
 * page rolls the page counter back. Deleting a topic asks for confirmation first, then removes the
 * entry locally once the server succeeds. On destroy, pending requests are cancelled and a
 * background thread clears the cached first photo of each loaded topic from the image loader's
 * disk cache.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookNote;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorTopicPicture;
import com.iflytek.elpmobile.study.studytask.FullyLinearLayoutManager;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片错题本
 *
 */

public class PhotoErrorBookActivity extends BaseActivity implements DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener {

    /**
     * Page name reported to the analytics agent, starting in onResume and ending in onPause.
     */
    private String pageName = "WebErrorBookView";
    private DropdownFreshView refreshView;
    private LinearLayout noDataView;
    private ErrorBookNote note;
    private static final String TAG = "PhotoErrorBookActivity";
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * The adapter is built on this same list, so the list is changed in place and the adapter is
     * then notified. The cleanup thread is given the same list on destroy.
     */
    private ArrayList<ErrorTopicInfo> topicInfos = new ArrayList<ErrorTopicInfo>();
    private PictureListAdapter adapter;
    /**
     * One-based number of the last requested page.
     */
    private int pageIndex = FIRST_PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_photo_error_book_activity);

        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                note = (ErrorBookNote) bundle.getSerializable("subject_num");
            }
        }

        // initViews reads note.name and loadTopics reads note.code, so without a note the activity
        // closes before either runs.
        if(note == null) {
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(note.name);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }
            @Override
            public void onRightViewClick(View rightViewContent, View rightViewMenu) {
            }
        });

        refreshView = (DropdownFreshView) findViewById(R.id.swipeToLoadLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pic_err_book_view);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PictureListAdapter(this,topicInfos);
        // Adapter positions index topicInfos directly because the adapter wraps the same list.
        adapter.setListener(new PictureListAdapter.PictureActionListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                final ErrorTopicInfo topicInfo = topicInfos.get(position);
                confirmDelete(topicInfo,position);
            }

            @Override
            public void onPictureClick(View view, int position) {
                final ErrorTopicInfo topicInfo = topicInfos.get(position);
                // Opens the topic's first photo in the photo viewer.
                PhotoViewActivity.launch(PhotoErrorBookActivity.this,
                        topicInfo.photo.get(0), true);
            }
        });
        recyclerView.setAdapter(adapter);

        // ALL enables both the pull-down header refresh and the pull-up footer load.
        refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshView.setFooterRefreshListener(this);
        refreshView.setHeaderRefreshListener(this);
        noDataView = (LinearLayout) this.findViewById(R.id.errorbook_no_data);

        // The initial load uses Normal mode, the only mode that shows a loading dialog.
        loadTopics(LoadMode.Normal,null);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadTopics(LoadMode.Header,view);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadTopics(LoadMode.Footer,view);
    }

    private enum LoadMode {
        Normal, Header, Footer
    }

    /**
     * Normal loads finish with the header indicator, the same as Header loads.
     */
    private void finishRefresh(final LoadMode mode) {
        switch (mode) {
            case Normal:
            case Header:
                refreshView.completeHeaderRefresh();
                break;
            case Footer:
                refreshView.completeFooterRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * The mode sets the page before the request: Header resets it to 1, Footer adds one, Normal
     * keeps it. Example: on page 2 a footer pull asks for page 3; if page 3 comes back empty, the
     * counter returns to 2 and a "no more data" toast appears.
     */
    private void loadTopics(final LoadMode mode,final View view) {
        if (mode == LoadMode.Header) {
            pageIndex = FIRST_PAGE;
        } else if (mode == LoadMode.Footer) {
            pageIndex++;
        }

        // A dialog is created on every call but shown only in Normal mode, and each dismiss is
        // guarded by the same check.
        final LoadingDialog loadingDialog = new LoadingDialog(this);

        if (mode == LoadMode.Normal) {
            loadingDialog.setContext(this);
            loadingDialog.show("正在加载数据……");
        }

        StudyEngine.getInstance().getNetworkManager().getAlbum(this, note.code, pageIndex, PAGE_SIZE, new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // A reply that is not a String skips parsing, but it still ends the refresh and
                // updates the empty view below.
                if (data instanceof String) {
                    try {
                        final ErrorTopicPicture topicPicture = new Gson().fromJson(data.toString(), ErrorTopicPicture.class);
                        final List<ErrorTopicInfo> ls = topicPicture.list;
                        // Page 1 replaces the list contents; later pages are appended.
                        if (pageIndex == FIRST_PAGE) {
                            topicInfos.clear();
                        }
                        if (ls.size() != 0) {
                            topicInfos.addAll(ls);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (pageIndex != FIRST_PAGE) {
                                pageIndex--;
                                CustomToast.showToast(PhotoErrorBookActivity.this, R.string.last_page_no_more_data, Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // A malformed page is logged and the counter is rolled back, but never
                        // below page 1.
                        Logger.e(TAG, e.getMessage());
                        if (mode == LoadMode.Normal) {
                            loadingDialog.dismiss();
                        }
                        if (pageIndex > FIRST_PAGE) {
                            pageIndex--;
                        }
                    }
                }
                if (mode == LoadMode.Normal) {
                    loadingDialog.dismiss();
                }
                finishRefresh(mode);
                // With no topics, the no-data view replaces the refresh view.
                if (topicInfos.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // On failure the list and the empty view stay as they are; only the page counter
                // is rolled back and the refresh indicator stopped.
                if (mode == LoadMode.Normal) {
                    loadingDialog.dismiss();
                }
                if (pageIndex > FIRST_PAGE) {
                    pageIndex--;
                }
                finishRefresh(mode);
            }
        });

    }

    private void confirmDelete(final ErrorTopicInfo topicInfo,final int position) {
        // Confirming runs the delete; cancelling does nothing.
        MessageBox.Command ok = new MessageBox.Command() {
            @Override
            public void commandHandler() {
                deleteTopic(topicInfo,position);
            }
        };
        MessageBox.Command cancel = new MessageBox.Command() {
            @Override
            public void commandHandler() {
            }
        };

        MessageBox.createDialog(this, "", "", "",
                "", cancel, ok);
    }

    /**
     * When the request succeeds, the topic is found again with indexOf instead of using the tapped
     * position, because the list may have been reloaded in the meantime. If the topic is no longer
     * in the list, nothing is removed.
     */
    public void deleteTopic(final ErrorTopicInfo topicInfo, final int position) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setContext(this);
        loadingDialog.show("正在删除……");
        StudyEngine.getInstance().getNetworkManager().deletePhoto(
                this,
                topicInfo.id,
                new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        loadingDialog.dismiss();
                        int index = topicInfos.indexOf(topicInfo);
                        if (index >= 0) {
                            topicInfos.remove(index);
                            // Only the removed row is notified, so the other rows keep their
                            // views.
                            adapter.notifyItemRemoved(index);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        loadingDialog.dismiss();
                        CustomToast.showErrorToast(PhotoErrorBookActivity.this, errorCode, errorMessage, 2000);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The cleanup thread receives the activity's topic list and is started before the
        // activity's teardown.
        new CacheCleanupThread(topicInfos).start();
        super.onDestroy();
        // Cancels outstanding network requests, passing this activity's hashCode as a string as
        // the key.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    /**
     * A static nested thread, so it keeps no implicit reference to the activity that started it.
     */
    static class CacheCleanupThread extends Thread{
        ArrayList<ErrorTopicInfo> topicInfos;
        CacheCleanupThread(final ArrayList<ErrorTopicInfo> topicInfos){
            this.topicInfos = topicInfos;
        }

        @Override
        public void run() {
            final DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
            if (diskCache == null && CollectionUtils.isEmpty(topicInfos)) {
                return;
            }
            // Each topic that has photos has the disk cache entry for its first photo removed;
            // this is the same value a picture tap opens. Any error is ignored, so one failing
            // entry does not stop the rest.
            for (ErrorTopicInfo topicInfo : topicInfos) {
                if (CollectionUtils.isEmpty(topicInfo.photo)) {
                    continue;
                }
                try {
                    diskCache.remove(topicInfo.photo.get(0));
                } catch (Throwable ignore) {
                }
            }
        }
    }

}
