/*
 * Shows a paged list of courses for the id passed in the launching Intent. onCreate wires a
 * PagedListController, a SpecialCourseListAdapter and a TaCoursesRequest together and then calls
 * reloadPage. The controller reports refresh and load-more through onRefresh and onLoadMore with a
 * page number, which goes to the request helper. Replies come back through onRequestSuccess or
 * onRequestFailure. handleCourseResponse merges any recommendations with the course page and
 * passes the list and the recommendation count to CommonUtils.loadPagedList.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.TaCoursesRequest;
import com.iflytek.elpmobile.pocket.manager.PagedListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarHisCourse;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 她的课程列表
 */
public class PocketHisCourseListActivity extends BaseActivity implements BaseRequest.RequestListener, PagedListController.PageLoadListener {

    /**
     * Intent extra key, written by openCourseList and read back in onCreate.
     */
    private static final String EXTRA_ID = "id";

    private PagedListController listManager;

    private TaCoursesRequest requestHelper;

    private SpecialCourseListAdapter adapter;
    /**
     * Recommendations from the latest page-1 response, kept so later pages still pass their count
     * to loadPagedList.
     */
    private List<SpecialCourseInfo> recommends;


    /**
     * Launches only when context is non-null and id is non-empty, so the show event is logged only
     * for a real launch.
     */
    public static final void openCourseList(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PocketHisCourseListActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
        EmbedLogReporter.logXuebaShow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_his_course_list);
        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.str_p_his_course);

        // The listener, adapter and request helper with its id are all set before reloadPage at
        // the end of onCreate, so any refresh callback finds them ready.
        listManager = new PagedListController(this);
        listManager.setPageLoadListener(this);
        final ListView listView = listManager.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.pocket_special_course_list_divider));
        listView.setDividerHeight(OSUtils.dpToPx(20f));

        // A full-width header 1 pixel high, coloured like the split line, draws a rule above the
        // first row.
        View listTopHeader = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        listTopHeader.setLayoutParams(lp);
        listTopHeader.setBackgroundResource(R.color.pocket_split_view_line_color);

        listView.addHeaderView(listTopHeader);

        // Draws the 20dp divider under the 1-pixel header as well, separating it from the first
        // course.
        listView.setHeaderDividersEnabled(true);


        adapter = new SpecialCourseListAdapter(true);
        adapter.setContext(this, R.layout.item_pocket_special_course);
        adapter.setSuperScholarHisCourseList(true);
        listManager.setListAdapter(adapter);

        requestHelper = new TaCoursesRequest(this);
        requestHelper.setListener(this);
        // A launch that bypasses openCourseList can leave this null; it goes to setTaId as is.
        String id = getIntent().getStringExtra(EXTRA_ID);
        requestHelper.setTaId(id);

        listManager.reloadPage();
    }

    @Override
    public void onRefresh(int requestPage) {
        // Refresh and load-more both just forward the page number the controller chose.
        requestHelper.loadPage(requestPage);
    }

    @Override
    public void onLoadMore(int requestPage) {
        requestHelper.loadPage(requestPage);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        handleCourseResponse(result);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int statusCode, String desc) {
        // Reports the load as failed with 0, the same call the parse-error path in
        // handleCourseResponse makes.
        listManager.onRequestFinished(false, 0);
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        switch (msg.what) {

            // Message 3004 carries a String in obj for the adapter; every message, handled or not,
            // then goes to super.onMessage.
            case 3004:
                if (adapter != null) {
                    adapter.notifyClickItemView((String) msg.obj);
                }
                break;
        }

        return super.onMessage(msg);
    }

    /**
     * 处理课程请求响应
     */
    private void handleCourseResponse(String response) {
        // items starts empty, and null is the failure marker the finally block tests. For example,
        // Gson returns null for an empty body, so items becomes null and a parse-error toast is
        // shown.
        List<SpecialCourseInfo> items = new ArrayList<SpecialCourseInfo>();
        // On a JsonSyntaxException or an empty body the trace is printed or skipped and the finally
        // block reports a parse error.
        try {
            SuperScholarHisCourse data = new Gson().fromJson(response, SuperScholarHisCourse.class);
            if (data == null) {
                items = null;
                return;
            }
            // 第一页时需要再把推荐也显示出来
            if (listManager.getRequestPage() == 1) {
                // On page 1 this replaces the stored recommendations. On later pages recommends
                // keeps page 1's list, so its size is passed again.
                recommends = data.getRecommends();
                if (!ListUtils.isEmpty(data.getRecommends())) {
                    // 做标注，所有的推荐都标为学霸推荐
                    for (SpecialCourseInfo it : data.getRecommends()) {
                        it.setSuperScholarRecommend(true);
                    }
                    items.addAll(data.getRecommends());
                }
            }

            if (data.getCoursePager() != null && !ListUtils.isEmpty(data.getCoursePager().getList())) {
                // Example: page 1 with 2 recommendations and 10 courses yields 12 items,
                // recommendations first, and a count of 2.
                items.addAll(data.getCoursePager().getList());
            }

        } catch (JsonSyntaxException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            items = null;
        } finally {
            if (items == null) {
                CommonUtils.showParseErrorToast(this);
                listManager.onRequestFinished(false, 0);
            } else {
                // The second number is how many recommendations were received (0 when none),
                // passed with the merged items.
                CommonUtils.loadPagedList(this, items, recommends == null ? 0 : recommends.size(), adapter, listManager);
            }
        }
    }

}
