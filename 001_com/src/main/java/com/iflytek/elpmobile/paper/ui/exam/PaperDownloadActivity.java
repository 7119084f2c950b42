/*
 * Shows the user's paper downloads grouped by subject, lets the user select and delete them, and
 * starts, resumes, retries or opens each download. Setup runs in a fixed order: loadDataBeforeView
 * gets the shared PaperDownloadManager and groups its list by subject code, loadContentView builds
 * the scroll container and control bar, and onCreate builds one subject view per group and
 * registers for download callbacks. Every callback only posts the item's url to UIHandler, which
 * refreshes the matching subject view on the looper thread that onCreate runs on. Selection state
 * lives in the manager, so the select-all label and the delete colour are always recomputed from
 * it.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.manager.PaperDownloadManager;
import com.iflytek.elpmobile.paper.data.PaperDownloadItem;
import com.iflytek.elpmobile.paper.data.PaperDownloadState;
import com.iflytek.elpmobile.paper.ui.exam.model.VolumeDownLoadShareData;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: PaperDownloadActivity
 * @Description: 试卷下载列表页
 */
public class PaperDownloadActivity extends BaseActivitywithTitle implements View.OnClickListener, HeadView.HeadViewListener,
        PaperDownloadManager.DownloadListener, PaperDownloadListAdapter.IPaperDownloadItemViewCallback {

    /**
     * Used both as the log tag and as the page name reported to the analytics agent in onResume
     * and onPause.
     */
    private static final String TAG = "PaperDownloadActivity";

    private PaperDownloadManager mPaperDownloadManager;
    /**
     * Snapshot of the manager's download list; it is re-read after each deletion so the grouping
     * and views are rebuilt from fresh data.
     */
    private List<PaperDownloadItem> mPaperDownloadData;
    /**
     * Items keyed by subject code; null when the list is null or empty, and then initPaperListView
     * creates no views.
     */
    private Map<String, List<PaperDownloadItem>> mPaperDownloadDataBySubject;

    /**
     * One subject view per subject code; refreshView looks views up here and both mode switches
     * walk every entry.
     */
    private Map<String, PaperDownloadListViewBySubject> mPaperDownloadListViewsBySubject;

    /**
     * Vertical layout inside the scroll view holding one child per subject; it is emptied before a
     * rebuild.
     */
    private LinearLayout mContainer;

    private ScrollView mScrollView;

    /**
     * Bar holding the select-all and delete actions, visible only in delete mode.
     */
    private LinearLayout mControlLayout;
    private TextView mSelectAllTxt;
    private TextView mDeleteTxt;

    private UIHandler mUIHandler;

    /**
     * Uses mPaperDownloadManager, mPaperDownloadDataBySubject and mContainer, so
     * loadDataBeforeView and loadContentView must have run first. The listener is registered only
     * after mUIHandler exists, because every callback posts through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headView.setTitle("下载列表");
        headView.setRightImage(AppResources.drawable.ic_trash_nor);
        headView.setListener(this);

        initPaperListView();

        mUIHandler = new UIHandler(this);
        mPaperDownloadManager.setDownloadListener(this);
    }

    @Override
    protected void loadDataBeforeView() {
        mPaperDownloadManager = PaperDownloadManager.getInstance(this);

        mPaperDownloadData = mPaperDownloadManager.getDownloadList();
        mPaperDownloadDataBySubject = dividePaperDownloadDataBySubject(mPaperDownloadData);
    }

    /**
     * A ScrollView takes a single child, so all subject views go into one vertical container added
     * to it; the two control texts route their clicks to onClick.
     */
    @Override
    protected View loadContentView() {
        View rootView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.paper_lib_paper_download_layout,
                null);

        mScrollView = (ScrollView) rootView.findViewById(AppResources.IdRes.paper_download_layout);
        mContainer = new LinearLayout(this);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mControlLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.paper_download_control_layout);
        mSelectAllTxt = (TextView) rootView.findViewById(AppResources.IdRes.paper_download_select_all_txt);
        mSelectAllTxt.setOnClickListener(this);
        mDeleteTxt = (TextView) rootView.findViewById(AppResources.IdRes.paper_download_delete_txt);
        mDeleteTxt.setOnClickListener(this);

        return rootView;
    }

    /**
     * 根据不同科目的下载数据列表来创建相应科目的下载视图
     */
    private void initPaperListView() {
        // Each subject view gets a 10 dp top margin converted to pixels; subjects appear in
        // HashMap iteration order, not in list order.
        if (mPaperDownloadDataBySubject != null && mPaperDownloadDataBySubject.size() != 0) {
            mPaperDownloadListViewsBySubject = new HashMap<String, PaperDownloadListViewBySubject>();
            Iterator<String> iterator = mPaperDownloadDataBySubject.keySet().iterator();
            while (iterator.hasNext()) {
                String subjectCode = iterator.next().toString();
                PaperDownloadListViewBySubject itemView = new PaperDownloadListViewBySubject(this,
                        mPaperDownloadDataBySubject.get(subjectCode));
                itemView.setPaperDownloadItemViewCallBack(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DensityUtils.dip2px(this, 10);
                mPaperDownloadListViewsBySubject.put(subjectCode, itemView);
                mContainer.addView(itemView, lp);
            }
        }
    }

    /**
     * 根据不同的科目划分下载数据列表
     * 
     * @param data
     *            下载数据列表
     * 
     * @return 划分后的下载数据列表
     */
    private Map<String, List<PaperDownloadItem>> dividePaperDownloadDataBySubject(List<PaperDownloadItem> data) {
        // Keeps each subject's items in list order; e.g. [math A, english B, math C] gives {math:
        // [A, C], english: [B]}. Null or empty input returns null, not an empty map.
        Map<String, List<PaperDownloadItem>> ret = null;
        if (data != null && data.size() != 0) {
            ret = new HashMap<String, List<PaperDownloadItem>>();
            for (PaperDownloadItem item : data) {
                String subjectCode = item.getSubject().getCode();
                if (ret.containsKey(subjectCode)) {
                    List<PaperDownloadItem> subjectPaperDownloadData = ret.get(subjectCode);
                    subjectPaperDownloadData.add(item);
                } else {
                    List<PaperDownloadItem> subjectPaperDownloadData = new ArrayList<PaperDownloadItem>();
                    subjectPaperDownloadData.add(item);
                    ret.put(subjectCode, subjectPaperDownloadData);
                }
            }
        }
        return ret;
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View leftView, View rightView) {
        // With no downloads the trash button does nothing.
        if (null == mPaperDownloadData || mPaperDownloadData.size() == 0) {
            return;
        }

        // An INVISIBLE right view is read as normal mode, so the click enters delete mode;
        // otherwise it leaves delete mode, clears every selection in the manager and resets the
        // label and delete colour.
        if (rightView.getVisibility() == View.INVISIBLE) {
            setViewDeleteStatus();
        } else {
            setViewNormalStatus();
            mPaperDownloadManager.deselectAll();
            mSelectAllTxt.setText("全选");
            mDeleteTxt.setTextColor(getResources().getColor(AppResources.color.gainsboro));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSelectAllTxt) {
            // The label text doubles as the select-all state, so it must stay exactly "全选" or
            // "取消全选" for the toggle to work.
            if (mSelectAllTxt.getText().equals("全选")) {
                mPaperDownloadManager.selectAll();
                mSelectAllTxt.setText("取消全选");
            } else if (mSelectAllTxt.getText().equals("取消全选")) {
                mPaperDownloadManager.deselectAll();
                mSelectAllTxt.setText("全选");
            }

            if (mPaperDownloadManager.hasSelected()) {
                mDeleteTxt.setTextColor(getResources().getColor(AppResources.color.green_txt));
            } else {
                mDeleteTxt.setTextColor(getResources().getColor(AppResources.color.gainsboro));
            }

            // Also puts the page into delete mode, which recolours delete again from the manager's
            // selection.
            setViewDeleteStatus();
        } else if (v == mDeleteTxt) {
            handlePaperDownloadItemDelete();
        }
    }

    private void handlePaperDownloadItemDelete() {
        // Without a selection nothing happens; deletion runs only after the user confirms the
        // dialog.
        if (mPaperDownloadManager.hasSelected()) {
            // 弹窗提示
            ConfirmDialog.show(PaperDownloadActivity.this, "提示", "确定", "取消", "是否删除该试卷？", new ConfirmDialog.CommandHandler() {
                @Override
                public void commandHandler() {
                    mPaperDownloadManager.deleteSelected();
                    // After deleting, the list is re-read and regrouped, every subject view is
                    // rebuilt from scratch, and the page returns to normal mode.
                    mPaperDownloadData = mPaperDownloadManager.getDownloadList();
                    mPaperDownloadDataBySubject = dividePaperDownloadDataBySubject(mPaperDownloadData);

                    mContainer.removeAllViews();
                    initPaperListView();

                    setViewNormalStatus();
                }
            }, null);
        }
    }

    /**
     * Called after one item's selection is toggled; the label and delete colour come from the
     * manager's overall selection state.
     */
    @Override
    public void onDeleteStatusImageViewClick(PaperDownloadItem item) {
        if (mPaperDownloadManager.isAllSelected()) {
            mSelectAllTxt.setText("取消全选");
        } else {
            mSelectAllTxt.setText("全选");
        }

        if (mPaperDownloadManager.hasSelected()) {
            mDeleteTxt.setTextColor(getResources().getColor(AppResources.color.green_txt));
        } else {
            mDeleteTxt.setTextColor(getResources().getColor(AppResources.color.gainsboro));
        }
    }

    @Override
    public void onDownloadStatusTextViewClick(final PaperDownloadItem item) {
        PaperDownloadState state = item.getState();
        final String url = item.getUrl();
        Logger.info(TAG, "onDownloadStatusTextViewClick item State:" + state);
        // init, downloading and wait all call startDownload; finish opens the local file.
        switch (state) {
        case init:
        case downloading:
        case wait:
            mPaperDownloadManager.startDownload(url);
            break;
        case pause:
        case pause_passive:
            // pause and pause_passive run this share step and then continue into the error branch
            // below.
            VolumeDownLoadShareData volumeDownLoadShareData = new VolumeDownLoadShareData();
            volumeDownLoadShareData.shareVolumeDownLoad();

        case error:
            // Reached by error and by paused items. With no network only a toast shows; on Wi-Fi a
            // paused item resumes and a failed one retries at once; on a mobile network the same
            // choice runs only after the user confirms.
            if (!NetworkUtils.isConnected(this)) {
                CustomToast.show(this, "网络未连接，请检查网络设置", 2000);
            } else if (NetworkUtils.isWifi(this)) {
                if (item.getState() == PaperDownloadState.pause || item.getState() == PaperDownloadState.pause_passive) {
                    mPaperDownloadManager.resumeDownload(url);
                } else if (item.getState() == PaperDownloadState.error) {
                    mPaperDownloadManager.retryDownload(url);
                }
            } else {
                ConfirmDialog.show(this, "提示", "下载", "取消", "未连接wifi，是否使用移动网络下载？", new ConfirmDialog.CommandHandler() {
                    @Override
                    public void commandHandler() {
                        // The state is read again when the user confirms, so a change while the
                        // dialog was open selects the matching action or none.
                        if (item.getState() == PaperDownloadState.pause
                                || item.getState() == PaperDownloadState.pause_passive) {
                            mPaperDownloadManager.resumeDownload(url);
                        } else if (item.getState() == PaperDownloadState.error) {
                            mPaperDownloadManager.retryDownload(url);
                        }
                    }
                }, null);
            }
            break;
        case finish: {

            // The local copy is expected at <external cache>/paper/<user id>/<item name>; when the
            // external cache directory is null, nothing is opened.
            File cacheDir = this.getExternalCacheDir();
            if (cacheDir == null) {
                break;
            }
            String url1 = cacheDir.getPath() + File.separator + "paper" + File.separator
                    + UserManager.getInstance().getUserId() + File.separator + item.getName();

            gotoWordFileIntent(url1);
        }
            break;
        }

    }

    /**
     * Asks another app to view the file as an MS Word document in a new task; if no app can handle
     * the intent, a toast asks the user to install a Word editor.
     */
    private void gotoWordFileIntent(String filePath) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            File file = new File(filePath);
            intent.setDataAndType(Uri.fromFile(file), "application/msword");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "请安装Word文档编辑器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores the trash icon, hides the control bar and returns each subject view to normal mode.
     */
    private void setViewNormalStatus() {
        headView.setRightImage(AppResources.drawable.ic_trash_nor);

        mControlLayout.setVisibility(View.GONE);

        if (mPaperDownloadListViewsBySubject != null && mPaperDownloadListViewsBySubject.size() != 0) {
            Iterator<PaperDownloadListViewBySubject> iterator = mPaperDownloadListViewsBySubject.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().setViewNormalStatus();
            }
        }
    }

    /**
     * Shows a "取消" head button and the control bar, switches each subject view to delete mode, and
     * colours delete green only when something is selected.
     */
    private void setViewDeleteStatus() {
        headView.setRightText("取消");

        mControlLayout.setVisibility(View.VISIBLE);
        if (mPaperDownloadListViewsBySubject != null && mPaperDownloadListViewsBySubject.size() != 0) {
            Iterator<PaperDownloadListViewBySubject> iterator = mPaperDownloadListViewsBySubject.values().iterator();
            while (iterator.hasNext()) {
                iterator.next().setViewDeleteStatus();
            }
        }

        if (mPaperDownloadManager.hasSelected()) {
            mDeleteTxt.setTextColor(getResources().getColor(AppResources.color.green_txt));
        } else {
            mDeleteTxt.setTextColor(getResources().getColor(AppResources.color.gainsboro));
        }
    }

    /**
     * 通过下载url来刷新列表
     * 
     * @param url
     */
    private void refreshView(String url) {
        // The url is looked up in the manager's map and unknown urls are ignored; only the item's
        // grade section inside its subject view is refreshed, and a subject with no view is
        // skipped.
        PaperDownloadItem item = mPaperDownloadManager.getDownloadMap().get(url);
        if (item == null) {
            return;
        }
        String subjectCode = item.getSubject().getCode();
        String gradeCode = item.getGrade().getCode();
        PaperDownloadListViewBySubject list = mPaperDownloadListViewsBySubject.get(subjectCode);
        if (list != null) {
            list.refreshView(gradeCode);
        }
    }

    /**
     * Each download callback only posts a refresh for its url, so all view updates happen through
     * UIHandler.
     */
    @Override
    public void onDownloadWait(String url) {
        sendRefreshMessage(url);
    }

    @Override
    public void onDownloadStart(String url) {
        sendRefreshMessage(url);
    }

    @Override
    public void onDownloadProcess(String url, int progress) {
        sendRefreshMessage(url);
    }

    @Override
    public void onDownloadError(String url, int error) {
        sendRefreshMessage(url);
    }

    @Override
    public void onDownloadFinish(String url) {
        sendRefreshMessage(url);
    }

    private void sendRefreshMessage(String url) {
        // The url travels in obj and is cast back to String in handleMessage.
        Message msg = mUIHandler.obtainMessage();
        msg.what = UIHandler.MSG_REFRESHVIEW;
        msg.obj = url;
        mUIHandler.sendMessage(msg);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive.
     * It is created in onCreate, so refreshView runs on that thread's looper.
     */
    static class UIHandler extends Handler {
        public static final int MSG_REFRESHVIEW = 0;

        private WeakReference<PaperDownloadActivity> mActivity;

        public UIHandler(PaperDownloadActivity activity) {
            mActivity = new WeakReference<PaperDownloadActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PaperDownloadActivity activity = mActivity.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
            case MSG_REFRESHVIEW:
                activity.refreshView((String) msg.obj);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Reports page start and resume to analytics on every resume, paired with the end and pause
     * calls in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so the shared manager stops calling into this activity after it is
        // destroyed.
        mPaperDownloadManager.setDownloadListener(null);
    }

}
