/*
 * Shows the list of vacation homework papers for one subject and branch task. start() packs the
 * title, subject and branch info into an Intent, and onCreate builds the views, reads those extras
 * back and creates the adapter and network manager, in that order because initData uses views
 * found by initViews. Each onResume requests the paper list. A non-empty result fills the adapter
 * and attaches it to the list, while an empty or failed result shows the no-data view, and a
 * failure also makes that view tap to retry.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.study.adapter.HomeworkPaperAdapter;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;

import java.util.List;

/**
 * 寒暑假作业试卷列表
 */
public class VacationHomeWorkPaperListActivity extends BaseActivity implements View.OnClickListener {
    private View headLeftView;
    private View headRightView;
    private TextView titleView;
    private String title;
    private String subject;
    private ListView listView;
    private HomeworkPaperAdapter adapter;
    private NetworkManager networkManager;
    private View noDataView;
    private View headerView;
    /**
     * Read from the launching Intent, and its branch task id is sent with every paper request.
     */
    private VacationBranchInfo branchInfo;

    /**
     * 启动试卷列表页，标题或科目为空时不启动
     */
    public static void start(Context context, String title, String subject, VacationBranchInfo branchInfo) {
        // Both title and subject must be non-empty, so start(ctx, "", "math", info) returns
        // without launching. branchInfo is not checked here.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(title)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, VacationHomeWorkPaperListActivity.class);
        // These extra keys must match the ones read back in initData.
        intent.putExtra("title", title);
        intent.putExtra("subject", subject);
        intent.putExtra("branchinfo", branchInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_vacation_homework_list);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        noDataView = findViewById(R.id.no_data_view);
        headLeftView = findViewById(R.id.head_left_view);
        headRightView = findViewById(R.id.head_right_view);
        titleView = (TextView) findViewById(R.id.head_title);
        listView = (ListView) findViewById(R.id.lv_list);
        // A blank spacer, px20 tall and filled with the page's grey, added above the list rows; it
        // needs AbsListView.LayoutParams because ListView hosts it as a header.
        headerView = new View(this);
        headerView.setLayoutParams(
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px20)));
        headerView.setBackgroundColor(Color.parseColor("#F6F6F6"));
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        subject = intent.getStringExtra("subject");
        branchInfo = (VacationBranchInfo) intent.getSerializableExtra("branchinfo");
        headRightView.setVisibility(View.GONE);
        // The header is added here, before the adapter is first set in onSuccess.
        listView.addHeaderView(headerView);
        adapter = new HomeworkPaperAdapter(this, subject, branchInfo);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));//设置titleView在单行显示
        titleView.setText("" + title);
        // The manager is fetched once here because onResume, which runs right after onCreate,
        // needs it for the first request.
        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
    }

    private void bindListeners() {
        headLeftView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and again whenever the screen returns to the foreground, so the
        // list is refetched each time.
        loadPapers(subject);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == headLeftView.getId()) {
            finish();
        }
    }

    private void loadPapers(final String subjectId) {
        // Shown once per request; each retry shows it again.
        mLoadingDialog.show("正在获取试卷信息");
        // The token is read on every call, so a retry after token access uses the current token.
        String token = UserManager.getInstance().getToken();
        networkManager.getTopicPackageList(subjectId, token, branchInfo.getBranchTaskId(), new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean flag, String method) {
                if(flag){
                    loadPapers(subjectId);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                showEmptyState(true, getString(R.string.assignment_vacation_homework_request_error_retry));
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object data) {
                mLoadingDialog.dismiss();
                // The payload is cast to String and parsed; a null or empty list leads to the
                // no-paper message below.
                List<HomeworkPaper> papers = HomeworkPaper.parserListFormJson((String) data);
                if(papers != null && papers.size() > 0) {
                    adapter.setPapers(papers);
                    // The adapter is set again on every successful load, with the header already
                    // in place.
                    listView.setAdapter(adapter);
                    showEmptyState(false, null);
                } else {
                    showEmptyState(true, getString(R.string.assignment_vacation_homework_request_no_paper));
                }
            }
        });
    }

    /**
     * 显示空白页面
     *
     * @param isShow  是否显示
     * @param noDataTx 无数据提示
     */
    private void showEmptyState(boolean isShow, String noDataTx) {
        if (isShow) {
            noDataView.setVisibility(View.VISIBLE);

            TextView noDataTxt = (TextView) noDataView.findViewById(R.id.no_data_txt);
            noDataTxt.setText(noDataTx);
            noDataTxt.setTextColor(Color.parseColor("#B2B2B2"));

            ImageView noDataImg = (ImageView) noDataView.findViewById(R.id.no_data_img);
            noDataImg.setImageResource(R.drawable.assignment_no_data_paper);

            // Dimensions are truncated to whole pixels before sizing the placeholder image.
            int w = (int) getResources().getDimension(R.dimen.px232);
            int h = (int) getResources().getDimension(R.dimen.px240);
            ViewGroup.LayoutParams layoutParams = noDataImg.getLayoutParams();
            // The size is only changed when the image already has layout params from its layout.
            if (layoutParams != null) {
                layoutParams.width = w;
                layoutParams.height = h;
                noDataImg.setLayoutParams(layoutParams);
            }

            // Tap-to-retry is chosen by comparing the message text, so only the request-error
            // string makes the view reload the current subject.
            if(getString(R.string.assignment_vacation_homework_request_error_retry).equals(noDataTx)) {
                noDataView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPapers(subject);
                    }
                });
            }
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

}
