/*
 * Shows the user's growth record: one request returns a JSON summary that Gson turns into a
 * UserGrowUp. That summary fills a list header (rank, three counters, cut-off date and a
 * horizontal subject list) and supplies the ranking rows for the paged list. PagedListController
 * drives loading: its refresh calls onRefresh, which sends CourseApi.getUserGrowUp, and the reply
 * comes back through requestCallback into handleResponse. Every path must report to the
 * controller, either through onRequestFinished or through CommonUtils.loadPagedList. The header
 * stays hidden until non-empty data arrives. onLoadMore does nothing, so each refresh fetches the
 * whole record once.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.GrowthRecordAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.GrowthSubjectAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.SpacingItemDecoration;
import com.iflytek.elpmobile.pocket.ui.model.UserGrowUp;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.GrowthRecordStatisticsView;

public class MyGrowthRecordActivity extends BaseLoadingActivity implements View.OnClickListener, PagedListController.PageLoadListener {

    /**
     * Pattern for the cut-off time: four-digit year, then month and day, separated by dots.
     */
    private static final String DATE_FORMAT = "yyyy.MM.dd";

    /**
     * Created in onCreate and used by every callback to report results, show prompts and reach the
     * list and its adapter.
     */
    private PagedListController listManager = null;

    private View rankView;            // 我的排名容器
    private TextView rankText;        // 我的排名文本控件

    private GrowthRecordStatisticsView courseStats;
    private GrowthRecordStatisticsView timeStats;
    private GrowthRecordStatisticsView answerStats;

    private View headerView;

    private TextView cutOffTimeText;
    private RecyclerView subjectList;

    /**
     * Shared listener for the growth request. On success the page loading indicator started in
     * onCreate is stopped after parsing. On failure the controller gets a failed page with zero
     * items and a retry prompt is shown. The header is hidden only when nothing was loaded before,
     * so data already on screen stays visible.
     */
    private BaseRequest.RequestListener requestCallback = new BaseRequest.RequestListener() {

        @Override
        public void onRequestSuccess(BaseRequest request, String result) {
            handleResponse(result);
            MyGrowthRecordActivity.this.stopPageLoading();
        }

        @Override
        public void onRequestFailure(BaseRequest request, int errno, String errorMessage) {
            listManager.onRequestFinished(false, 0);
            MyGrowthRecordActivity.this.showNetworkErrorWithRefresh();
            if (listManager.isEmpty()) {
                headerView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * A null context is ignored; the screen needs no extras.
     */
    public static final void start(Context context){
        if(context != null){
            Intent intent = new Intent();
            intent.setClass(context,MyGrowthRecordActivity.class);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_my_growth_record);

        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_my_growth_record);

        listManager = new PagedListController(this);
        listManager.getEmptyView().setBackgroundColor(Color.WHITE);
        listManager.setPageLoadListener(this);
        listManager.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        listManager.getListView().setDivider(getResources().getDrawable(R.drawable.pocket_growth_record_list_divider));
        listManager.setPromptMargins(0, OSUtils.dpToPx(70.0F), 0, 0);
        listManager.setEmptyPromptRes(R.string.str_p_empty_growth_record, R.string.str_request_data_failure);
        // The header is added hidden, so an empty or failed first load shows only the prompt,
        // placed 70dp down.
        headerView = listManager.addHeaderLayout(R.layout.view_growth_record_top_view);
        headerView.setVisibility(View.GONE);

        GrowthRecordAdapter adapter = new GrowthRecordAdapter(this);
        listManager.setListAdapter(adapter);


        // Header
        rankView = findViewById(R.id.rl_my_rank_view);
        rankText = (TextView) findViewById(R.id.txt_my_ranking);
        ViewBitmapUtils.setBackgroundResource(this, rankView, R.drawable.p_growth_top_background);

        cutOffTimeText = (TextView)findViewById(R.id.txt_cut_off_time);
        subjectList = (RecyclerView) findViewById(R.id.rec_course_subject_list);
        // Subject names are shown left to right with 4dp spacing; the adapter starts empty and is
        // filled in handleResponse by casting getAdapter back.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subjectList.addItemDecoration(new SpacingItemDecoration(OSUtils.dpToPx(4.0F), 0));
        subjectList.setLayoutManager(layoutManager);
        GrowthSubjectAdapter laAdapter = new GrowthSubjectAdapter(this);
        subjectList.setAdapter(laAdapter);

        // Bottom
        courseStats = (GrowthRecordStatisticsView) findViewById(R.id.grsv_course);
        timeStats = (GrowthRecordStatisticsView) findViewById(R.id.grsv_time);
        answerStats = (GrowthRecordStatisticsView) findViewById(R.id.grsv_answer);

        // Each statistics view is told which metric it shows; the numbers arrive later through
        // setCount.
        courseStats.setStatisticsType(GrowthRecordStatisticsView.StatisticsType.COURSE);
        timeStats.setStatisticsType(GrowthRecordStatisticsView.StatisticsType.TIME);
        answerStats.setStatisticsType(GrowthRecordStatisticsView.StatisticsType.ANSWER);

        // The loading indicator shown here is cleared by requestCallback on success.
        showPageLoading();
        listManager.reloadPage();

        listManager.getListView().setHeaderDividersEnabled(false);

        EmbedLogReporter.logYuekeListShow();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_head_back) {
            MyGrowthRecordActivity.this.finish();
        }
    }

    /**
     * Text size shrinks with the digit count: up to 3 characters uses 80dp, 4 to 6 uses 60dp, and
     * more uses 40dp. For example, rank 1234 has 4 characters and gets 60dp. A minus sign counts
     * as a character. String.valueOf never returns an empty string, so the size is always set.
     */
    private void showRank(int rank) {
        String rankTextStr = String.valueOf(rank);
        if (!TextUtils.isEmpty(rankTextStr)) {
            int len = rankTextStr.length();
            if (len <= 3) {
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(80.0F));
            } else if (len <= 6) {
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(60.0F));
            } else {
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(40.0F));
            }
        }
        rankText.setText(rankTextStr);
    }

    /**
     * No subject names, or a lesson count of zero or less, counts as empty. It is reported as a
     * successful request with zero items so the controller shows the empty prompt. It returns true
     * so the caller stops before showing the header.
     */
    private boolean handleEmptyData(UserGrowUp growUp) {
        boolean emptyData = ListUtils.isEmpty(growUp.getSubjectNames()) || growUp.getLessionCount() <= 0;
        if (emptyData) {
            listManager.onRequestFinished(true, 0);
        }
        return emptyData;
    }

    /**
     * Parses the reply and fills the header and list. A null parse (for example an empty body) or
     * empty data returns early with the header still hidden.
     */
    private void handleResponse(String result) {
        UserGrowUp userGrowUp = null;
        try {
            Gson gson = new Gson();
            userGrowUp = gson.fromJson(result, UserGrowUp.class);
            if (userGrowUp == null || handleEmptyData(userGrowUp)) {
                return;
            }
            // The header is made visible only once real data is known to exist.
            headerView.setVisibility(View.VISIBLE);
            showRank(userGrowUp.getMyRank());
            courseStats.setCount(userGrowUp.getLessionCount());
            timeStats.setCount(userGrowUp.getMinutes());
            answerStats.setCount(userGrowUp.getHwAnswerCount());
            // The end time in milliseconds is formatted with DATE_FORMAT and inserted into the
            // cut-off string resource.
            cutOffTimeText.setText(getResources().getString(R.string.str_p_data_end_time,
                    DateTimeUtils.formatMillis(DATE_FORMAT, userGrowUp.getEndTime())));

            GrowthSubjectAdapter growthSubjectAdapter = (GrowthSubjectAdapter) subjectList.getAdapter();
            growthSubjectAdapter.setItems(userGrowUp.getSubjectNames());
            growthSubjectAdapter.notifyDataSetChanged();

            GrowthRecordAdapter growthRecordAdapter = (GrowthRecordAdapter) listManager.getAdapter();
            // The ranking rows, adapter and controller go to loadPagedList, which handles
            // reporting this page.
            CommonUtils.loadPagedList(this, userGrowUp.getUserGrowUpRanks(), growthRecordAdapter, listManager);
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Only a null result means a failure here: it covers a JsonSyntaxException and a null
            // parse. The empty-data case has already reported success.
            if (userGrowUp == null) {
                CommonUtils.showParseErrorToast(this);
                listManager.onRequestFinished(false, 0);
            }
        }
    }

    @Override
    public void onRefresh(int pageNo) {
        CourseApi.getUserGrowUp(this, requestCallback);
    }

    @Override
    public void onLoadMore(int pageNo) {
        // Do Nothing~
    }

    @Override
    public void onTryRefreshAgain() {
        listManager.reloadPage();
    }
}
