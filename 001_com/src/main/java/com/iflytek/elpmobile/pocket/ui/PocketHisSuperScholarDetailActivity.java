/*
 * Shows one top student's profile as a list header above a paged list of that student's courses.
 * The SuperScholarInfo arrives serialized in the Intent. It is read before super.onCreate so it is
 * set before the base class's setup runs. The overridden hooks supply the adapter, the request and
 * the parsing that BasePagingActivity's pagingManager drives. parseList puts page-1
 * recommendations ahead of the courses. showData passes the result to CommonUtils.loadPagedList,
 * fills the header on page 1 via bindTopView, and hides the course label when the list is empty.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.TaCoursesRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarHisCourse;
import com.iflytek.elpmobile.pocket.ui.model.SuperScholarInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 她是超级学神的详情记录
 */

public class PocketHisSuperScholarDetailActivity extends BasePagingActivity<SpecialCourseInfo> implements View.OnClickListener {

    /**
     * Intent extra key, written by openDetail and read back in onCreate.
     */
    private static final String EXTRA_SUPER_INFO = "super_info";

    // 头部视图
    private View topView;

    // 显示图片
    private ImageView showImage;
    // 姓名
    private TextView nameText;
    // 时间
    private TextView timeText;
    // 年级
    private TextView gradeText;
    // 成就
    private TextView examText;
    // 想说的话
    private TextView feelingText;
    // 感谢老师
    private TextView thankTitleText;
    // 感谢老师的头像
    private RecyclerView teacherRecycler;
    /**
     * Rebuilt on each bindTopView call, that is, on every successful page-1 result.
     */
    private TeacherHeadImgAdapter teacherAdapter;
    // 他的课程列表标题
    private View hisCourseLabel;

    // 默认显示图片
    private static final int DEFAULT_IMAGE = R.drawable.p_loading_default_img;


    /**
     * 学神数据
     */
    private SuperScholarInfo superInfo;
    /**
     * Page-1 recommendations, kept so later pages still pass their count to loadPagedList.
     */
    private List<SpecialCourseInfo> recommends;
    /**
     * 打开学神详情
     *
     * @param context
     * @param superScholarInfo 学神数据
     */
    public static final void openDetail(Context context, SuperScholarInfo superScholarInfo) {
        // A null superScholarInfo is still put in the extra; bindTopView later finishes the
        // activity when it finds none.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PocketHisSuperScholarDetailActivity.class);
        intent.putExtra(EXTRA_SUPER_INFO, superScholarInfo);
        context.startActivity(intent);
        EmbedLogReporter.logXuebaOpen();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createDataLoader reads superInfo, so it must be filled before super.onCreate.
        superInfo = (SuperScholarInfo) getIntent().getSerializableExtra(EXTRA_SUPER_INFO);
        super.onCreate(savedInstanceState);
        // Starts the first load once the base class has built pagingManager.
        pagingManager.reloadPage();
    }



    private void initTopView() {
        // ListView headers need AbsListView.LayoutParams, so topView keeps FrameLayout params
        // inside a wrapper that carries the list params.
        FrameLayout wrap = new FrameLayout(PocketHisSuperScholarDetailActivity.this);
        wrap.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        topView = LayoutInflater.from(this).inflate(R.layout.activity_pocket_his_super_scholar_detail_top_view, null);
        topView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wrap.addView(topView);

        pagingManager.getListView().addHeaderView(wrap);
        // Hidden until bindTopView shows it after page-1 data arrives, so an unfilled header never
        // appears while loading.
        topView.setVisibility(View.GONE);

        showImage = (ImageView) topView.findViewById(R.id.img_show);
        nameText = (TextView) topView.findViewById(R.id.txt_name);
        timeText = (TextView) topView.findViewById(R.id.txt_time);
        gradeText = (TextView) topView.findViewById(R.id.txt_grade);
        examText = (TextView) topView.findViewById(R.id.txt_exam);
        feelingText = (TextView) topView.findViewById(R.id.txt_feeling);
        thankTitleText = (TextView) topView.findViewById(R.id.txt_thank_title);
        teacherRecycler = (RecyclerView) topView.findViewById(R.id.rec_teacher_info);

        // Teacher avatars scroll in one horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PocketHisSuperScholarDetailActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherRecycler.setLayoutManager(linearLayoutManager);

        // Taps go to this activity's onClick, which opens the first image full size.
        showImage.setOnClickListener(this);

        hisCourseLabel = topView.findViewById(R.id.txt_his_course_lab);
    }


    @Override
    protected void addHeaderSpace() {
        // Uses 20dp dividers between courses, adds the profile header, and disables the divider
        // after headers so none shows under the profile.
        final ListView listView = pagingManager.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.pocket_special_course_list_divider));
        listView.setDividerHeight(OSUtils.dpToPx(20f));
        initTopView();
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_p_i_am_super_scholar;
    }

    @Override
    protected int getEmptyTextResId() {
        // Returns 0 for the empty-text resource; when the list is empty, showData hides the
        // loading prompt anyway.
        return 0;
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        SpecialCourseListAdapter courseListAdapter =  new SpecialCourseListAdapter(true);
        courseListAdapter.setContext(this, R.layout.item_pocket_special_course);
        // Marks the adapter for the detail screen, where PocketHisCourseListActivity uses
        // setSuperScholarHisCourseList instead.
        courseListAdapter.setSuperScholarDetail(true);
        return courseListAdapter;
    }

    @Override
    protected PagedRequest createDataLoader() {
        TaCoursesRequest request = new TaCoursesRequest(this);
        // Loads courses for this student's user id, taken from the superInfo read in onCreate.
        request.setTaId(superInfo.getUserId());
        return request;
    }

    /**
     * 绑定topView
     */
    private void bindTopView() {
        topView.setVisibility(View.VISIBLE);
        teacherAdapter = new TeacherHeadImgAdapter(PocketHisSuperScholarDetailActivity.this);
        teacherAdapter.setShowLimitHint(true);

        // Without profile data the screen closes rather than showing an empty header.
        if (superInfo == null) {
            finish();
            return;
        }

        SuperScholarInfo.TopStuContentBean topStuContent = superInfo.getTopStuContent();
        if (topStuContent != null) {
            // isTeachEmpty is reused below: when teachers and the message are both empty, the
            // split line is hidden too.
            boolean isTeachEmpty = ListUtils.isEmpty(topStuContent.getTeachers());
            // 老师列表
            if (isTeachEmpty) {
                thankTitleText.setVisibility(View.GONE);
                teacherRecycler.setVisibility(View.GONE);
            } else {
                teacherAdapter.setItems(topStuContent.getTeachers());
                teacherRecycler.setAdapter(teacherAdapter);
            }
            // 图片
            DisplayImageOptions defaultOp = ImageLoader2.createDisplayOptions(DEFAULT_IMAGE, true, true);
            // Only the first image is shown; DEFAULT_IMAGE serves as loading placeholder and as
            // fallback when there are no images.
            if (!ListUtils.isEmpty(topStuContent.getImgs())) {
                ImageLoader.getInstance().displayImage(topStuContent.getImgs().get(0), showImage, defaultOp);
            } else {
                ViewBitmapUtils.setImageResource(PocketHisSuperScholarDetailActivity.this, showImage, DEFAULT_IMAGE);
            }
            // 想说的话
            String convert;
            // Trimming makes whitespace-only text count as empty: "  " trims to "", which hides
            // feelingText.
            if (TextUtils.isEmpty(topStuContent.getMyGnosis())) {
                convert = null;
            } else {
                convert = topStuContent.getMyGnosis().trim();
            }
            if (TextUtils.isEmpty(convert)) {
                feelingText.setVisibility(View.GONE);
                if (isTeachEmpty) {
                    // 老师、你想说的话都不填满，下边的分割线也会去掉
                    findViewById(R.id.v_split_line).setVisibility(View.GONE);

                }
            } else {
                feelingText.setText(getString(R.string.str_p_show_feeling, convert));
            }

            // 获奖情况
            if (!ListUtils.isEmpty(topStuContent.getAchievementTypes())) {
                // Only the first achievement is shown; with none, examText keeps its layout text.
                String examTxt = topStuContent.getAchievementTypes().get(0);
                examText.setText(examTxt);
            }
        }

        // Name, time and grade are filled even when topStuContent is null.
        nameText.setText(superInfo.getUserName());
        timeText.setText(superInfo.getTimeDisplay());
        gradeText.setText(superInfo.getDisplayName());
    }


    @Override
    public void onClick(View v) {
        // The base class sees every click first, then the two ids below are handled here.
        super.onClick(v);
        int viewId = v.getId();
        if (R.id.img_show == viewId) {
            // Uses the same checks as bindTopView, so it opens the same first image shown in the
            // header, and only when one exists.
            if (superInfo != null && superInfo.getTopStuContent() != null
                    && !ListUtils.isEmpty(superInfo.getTopStuContent().getImgs())) {
                PhotoViewActivity.launch(this, superInfo.getTopStuContent().getImgs().get(0), true);
                EmbedLogReporter.logXuebaRankDetail();
            }
        }  else if (R.id.txt_see_my_course == viewId) {
            // Opens the full course list for this student's user id.
            PocketHisCourseListActivity.openCourseList(PocketHisSuperScholarDetailActivity.this,  superInfo.getUserId());
        }
    }

    @Override
    protected List<SpecialCourseInfo> parseList(String data) throws JsonSyntaxException, JSONException {
        List<SpecialCourseInfo> items = new ArrayList<SpecialCourseInfo>();
        // JsonSyntaxException from Gson propagates to the caller, as the throws clause declares.
        SuperScholarHisCourse result = new Gson().fromJson(data, SuperScholarHisCourse.class);
        // 假如是第一页，需要再把推荐也显示出来
        if (pagingManager.getRequestPage() == 1) {
            // Example: page 1 with 3 recommendations and 5 courses returns 8 items, the
            // recommendations first and flagged as recommended.
            recommends = result.getRecommends();
            if (!ListUtils.isEmpty(result.getRecommends())) {
                // 做标注
                for (SpecialCourseInfo it : result.getRecommends()) {
                    it.setSuperScholarRecommend(true);
                }
                items.addAll(result.getRecommends());
            }
        }

        if (result.getCoursePager() != null && !ListUtils.isEmpty(result.getCoursePager().getList())) {
            items.addAll(result.getCoursePager().getList());
        }

        return items;
    }

    @Override
    protected void showData(List<SpecialCourseInfo> items) {
        // Null items count as a parse failure: toast, then a failed finish with 0.
        if (items == null) {
            CommonUtils.showParseErrorToast(PocketHisSuperScholarDetailActivity.this);
            pagingManager.onRequestFinished(false, 0);
        } else {
            CommonUtils.loadPagedList(PocketHisSuperScholarDetailActivity.this, items,
                    recommends == null ? 0 : recommends.size(), listAdapter, pagingManager);
        }

        // The header is filled only for a non-null page 1, so load-more pages do not rebuild it.
        if (items != null && pagingManager.getRequestPage() == 1) {
            bindTopView();
        }

        // With no items, both the course label and the empty prompt are hidden, leaving only the
        // profile header.
        if (pagingManager.isEmpty()) {
            // 隐藏他的课程列表, 并且不显示 空白提示
            hisCourseLabel.setVisibility(View.GONE);
            pagingManager.hideLoadingPrompt();
        } else {
            hisCourseLabel.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        switch (msg.what) {
            // msg.obj must be a String, and listAdapter is always the SpecialCourseListAdapter built
            // in createAdapter.
            case 3004:
                if (listAdapter != null) {
                    ((SpecialCourseListAdapter)listAdapter).notifyClickItemView((String) msg.obj);
                }
                break;
        }

        // Every message, handled or not, also goes to the base class.
        return super.onMessage(msg);
    }
}
