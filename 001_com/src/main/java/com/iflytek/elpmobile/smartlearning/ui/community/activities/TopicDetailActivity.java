/*
 * Shows one topic thread. start passes in a full ThreadInfo, while startById builds a minimal one
 * from a thread id and a cagelogId. initViews reads that extra, titles the screen, hands it to the
 * list page, and then loadThreadDetail fetches the thread by id behind a loading dialog. On
 * success, the parsed reply replaces threadInfo, a TopicHeaderView header is added, collectThread
 * runs, and only then does the list page build its views. A successful collect broadcasts message
 * type 1001 to MyCollectListActivity and to MessageDispatcher. onDestroy cancels the requests this
 * activity owns.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.dispatch.MessageDispatcher;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.TopicDetailListPage;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.TopicHeaderView;

public class TopicDetailActivity extends BaseActivity implements
                                                      android.view.View.OnClickListener {

    private static final String KEY_POST_DETAIL = "KEY_POST_DETAIL";
    private RelativeLayout backButton; // 返回按钮
    private ThreadInfo threadInfo;
    private TextView titleView; // 标题栏
    private TopicDetailListPage listPage;

    public static void start(Context activity, ThreadInfo threadInfo) {
        Intent i = new Intent(activity, TopicDetailActivity.class);
        i.putExtra(KEY_POST_DETAIL, threadInfo);
        activity.startActivity(i);
    }

    /**
     * The ThreadInfo carries only the id and, when it parses, the cagelogId. For example, "42"
     * gives 42, while a null or non-numeric string throws inside the try, is ignored, and leaves
     * cagelogId as a new ThreadInfo has it.
     */
    public static void startById(Context activity, String threadId, String cageLogId) {
        Intent i = new Intent(activity, TopicDetailActivity.class);
        ThreadInfo info = new ThreadInfo();
        info.id = threadId;
        try {
            info.cagelogId = Integer.parseInt(cageLogId);
        } catch (Exception e) {

        }
        i.putExtra(KEY_POST_DETAIL, info);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_topic_detail_layout);
        initViews();
    }

    private void initViews() {
        if (getIntent().getSerializableExtra(KEY_POST_DETAIL) != null) {
            threadInfo = (ThreadInfo) getIntent().getSerializableExtra(KEY_POST_DETAIL);
        }
        // The return is needed because the rest of the method dereferences threadInfo.id. listPage
        // stays null on this path, which is why onDestroy checks it.
        if (threadInfo == null) {
            finish();
            return;
        }

        titleView = (TextView) findViewById(R.id.txt_title);
        listPage = (TopicDetailListPage) findViewById(R.id.board_list_page);
        if (threadInfo != null) {
            titleView.setText("话题");
        }
        backButton = (RelativeLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // addFlower receives the intent's ThreadInfo before any fetch. It sees only the fields the
        // caller supplied, which may be just the id and cagelogId when the screen was started by
        // id.
        listPage.addFlower(threadInfo);
        loadThreadDetail(threadInfo.id);

    }

    /**
     * Called only from the detail request's success callback, so each successful load adds one
     * header.
     */
    private void attachDetailAdapter(ThreadInfo threadInfo) {
        TopicHeaderView header = new TopicHeaderView(this, threadInfo);
        listPage.addHeaderView(header);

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
        if (listPage != null) {
            listPage.unregister();
        }
        // Cancels only requests registered with this activity as owner, such as the
        // getThreadDetail call, which passes this.
        AppEngine.getInstance().getNetworkManager().cancelRequests(this, false,
                CancelReason.CANCEL_REASON_USER);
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

    private void collectThread(ThreadInfo info) {
        AppEngine.getInstance().getNetworkManager()
                .collectThread(info.id, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object results) {
                        // Sends the threadInfo field, which by now holds the parsed detail, rather
                        // than the callback's results.
                        sendUpdateMessage(1001, threadInfo);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }
                });

    }

    /**
     * obj and arg1 are filled only when the threadInfo field is non-null; otherwise only what is
     * set. The same Message instance then goes both to MyCollectListActivity through the framework
     * manager and to MessageDispatcher.
     */
    private void sendUpdateMessage(int type, ThreadInfo info) {
        Message msg = new Message();
        msg.what = type;
        if (threadInfo != null) {
            msg.obj = info;
            msg.arg1 = info.cagelogId;
        }
        AppEngine.getInstance().getFrameworkManager()
                .sendMessage(MyCollectListActivity.class, msg);

        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    private void loadThreadDetail(String id) {
        mLoadingDialog.show("请稍后");
        AppEngine.getInstance().getNetworkManager()
                .getThreadDetail(this, id, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object results) {
                        mLoadingDialog.dismiss();
                        // The parsed reply replaces the ThreadInfo that came from the intent, so
                        // the header and collectThread use the server's data.
                        threadInfo = ThreadInfo.getThreadInfoFormJson(results.toString());
                        attachDetailAdapter(threadInfo);

                        collectThread(threadInfo);
                        // The list page builds its views only after a successful detail load. On
                        // failure the dialog is dismissed and the list is never initialized.
                        listPage.initViews();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        mLoadingDialog.dismiss();
                    }
                });
    }

}
