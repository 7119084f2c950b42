/*
 * Course home screen: reads a course id from the launching Intent, requests the course detail,
 * parses it with Gson into a SpecialCourseInfo and then fills the header (name, date range, lesson
 * progress, teacher avatars), the bottom bar (QQ or WeChat group entry, course report) and a
 * ViewPager with up to two lesson tabs. Views are looked up in onCreate before the request is
 * sent, because the success callback binds data into those fields. A failed request shows a
 * network-error state whose retry sends the request again. Message 20002 forwards a course id to
 * the ended-lessons tab so it can refresh a lesson's status.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.StudentScoreBoardActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragmentActivity;
import com.iflytek.elpmobile.pocket.ui.coursereport.CourseReportActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseDataUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程主页
 */
public class CourseHomepageActivity extends BaseLoadingFragmentActivity implements View.OnClickListener {

    /**
     * 老师头像
     */
    private RecyclerView teacherRecyclerView;
    private TeacherHeadImgAdapter teacherAdapter;

    /**
     * Null until a response parses successfully; bindCourseInfo and the dialogs read it, and the
     * click handlers check it before use.
     */
    private SpecialCourseInfo courseInfo;
    /**
     * Created on first use and reused afterwards, so the copy listener is attached once and the
     * dialog keeps the WeChat info it was built with.
     */
    private WxInfoDialog wxInfoDialog;
    /**
     * Assigned in onCreate after the request is sent; requestCourseInfo reads the Intent extra
     * itself instead of relying on this field.
     */
    private String courseId;

    //课程报告、课程成绩、加入QQ群按钮及其所在的底部栏
    private LinearLayout reportLayout, scoreLayout, qqGroupLayout, headerBottomLayout;
    private View splitView;

    /**
     * Filled by requestLinkUrl; stays empty when the link is missing or the response cannot be
     * parsed.
     */
    private String pageUrl = "";
    /**
     * Set on both success and failure of requestLinkUrl, so it means a reply arrived, not that
     * pageUrl holds a link.
     */
    private boolean linkLoaded = false;

    /**
     * 显示ViewPager
     */
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private CourseHomePageAdapter pagerAdapter;
    /**
     * 已上课列表Fragment
     */
    private AlreadyAttendLessonFragment alreadyAttendFragment;
    /**
     * 未上课列表Fragment
     */
    private ToAttendLessonFragment toAttendFragment;

    /**
     * 启动课程主页
     * @param context
     */
    public static final void start(Context context, String courseId){
        // A null context starts nothing. The id travels under the "courseId" extra, which onCreate
        // and requestCourseInfo both read back.
        if(context != null){
            Intent intent = new Intent();
            intent.putExtra("courseId", courseId);
            intent.setClass(context, CourseHomepageActivity.class);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main_home);
        // Wires the back button, title and all view fields before the request goes out, so the
        // callback can bind into them.
        createPageLoadingView();
        showPageLoading();
        requestCourseInfo();
        // The embed log below uses this field, so it must be assigned before that call.
        courseId = getIntent().getStringExtra("courseId");
        //不等网络返回即上报埋点
        EmbedLogReporter.logWdkcCourseFilter(courseId);
    }

    private void createPageLoadingView() {
        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.txt_head_title)).setText(R.string.str_pocket_course_main_home_title);
        initViews();
    }


    private void initViews() {

        teacherRecyclerView = (RecyclerView) findViewById(R.id.rec_teacher_info);
        headerBottomLayout = (LinearLayout)findViewById(R.id.ll_header_bottom);
        reportLayout = (LinearLayout)findViewById(R.id.ll_course_report);
        scoreLayout = (LinearLayout)findViewById(R.id.ll_course_score);
        qqGroupLayout = (LinearLayout)findViewById(R.id.ll_join_qq_group);

        splitView = findViewById(R.id.view_split_score);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // LinearLayout.HORIZONTAL has the same value as the LinearLayoutManager constant, so the
        // teacher avatars scroll sideways.
        manager.setOrientation(LinearLayout.HORIZONTAL);
        teacherRecyclerView.setLayoutManager(manager);

        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.sticky_indicator);
        viewPager = (ViewPager)findViewById(R.id.sticky_viewpager);
        CommonUtils.styleTabStrip(tabStrip);
        tabStrip.setTextColorResource(R.color.black);
        tabStrip.setSameTabTypeface(true);
    }

    /**
     * 请求课程详情接口，获取课程数据
     */
    private void requestCourseInfo(){
        String courseId = getIntent().getStringExtra("courseId");
        // Success stops the loading view and parses the body; the finally block binds when a
        // course object exists and otherwise shows a parse-error toast and closes the screen,
        // covering both a JsonSyntaxException and a null parse result.
        CourseApi.getCourseDetail(courseId, this, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String response) {
                stopPageLoading();
                Gson gson = new Gson();
                try {
                    courseInfo = gson.fromJson(response, SpecialCourseInfo.class);
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if(courseInfo != null) bindCourseInfo();
                    else {
                        CommonUtils.showParseErrorToast(CourseHomepageActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errCode, String errMessage) {
                //显示网络异常状态
                showNetworkErrorWithRefresh();
            }

        });
    }

    /**
     * 绑定课程信息
     */
    private void bindCourseInfo(){
        //根据课程类型决定课程时间的显示格式
        CourseType courseType = CourseType.codeToCourseType(courseInfo.getDensityType(), courseInfo.isCatalog());
        ((TextView) findViewById(R.id.txt_course_name)).setText(courseInfo.getName());
        // Special and predict courses use formatRangeSmart for the begin-end range; every other
        // course type uses formatDateRange.
        if(courseType == CourseType.SPECIAL || courseType == CourseType.PREDICT){
            ((TextView) findViewById(R.id.txt_course_time)).setText(PocketDateUtils.formatRangeSmart(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        } else{
            ((TextView) findViewById(R.id.txt_course_time)).setText(PocketDateUtils.formatDateRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        }
        // -1 in either count means the count is unknown, so the progress text keeps its layout
        // default. With 3 ended of 10 lessons, the live_progress format receives 3 then 10.
        if(courseInfo.getTotalLessionCount() != -1 && courseInfo.getEndLessionCount() != -1){
            ((TextView) findViewById(R.id.live_progress)).setText(String.format(getString(R.string.live_progress), courseInfo.getEndLessionCount(), courseInfo.getTotalLessionCount()));
        }

        //添加老师图片：老师&助教
        teacherAdapter = new TeacherHeadImgAdapter<>(this);
        // Lecturers are set first and assistants appended after them, so lecturers always lead the
        // avatar row.
        teacherAdapter.setLayoutId(R.layout.item_course_homepage_teacher_head_img);
        teacherAdapter.setOnHeadClickListener(new TeacherHeadImgAdapter.OnTeacherHeadClickListener() {
            @Override
            public void onHeadClick() {
                //点击了老师板块，上报埋点
                EmbedLogReporter.logWdkcSort();
            }
        });
        teacherRecyclerView.setAdapter(teacherAdapter);
        //设置老师是否可以点击
        teacherAdapter.setClickable(!CommonUtils.isStudentOnlyApp());
        List lectures = new ArrayList<>();
        List assistants = new ArrayList<>();

        boolean teacherEmpty = ListUtils.isEmpty(courseInfo.getLectures());
        boolean assistantEmpty = ListUtils.isEmpty(courseInfo.getAssistants());

        // The emptiness checks keep addAll from being called with a null list; an empty result
        // simply leaves the row blank.
        if(!teacherEmpty){
            lectures.addAll(courseInfo.getLectures());
        }
        if(!assistantEmpty){
            assistants.addAll(courseInfo.getAssistants());
        }

        teacherAdapter.setItems(lectures);
        teacherAdapter.addItems(assistants);
        teacherAdapter.notifyDataSetChanged();
        // The two bottom-bar updates can each make the bar visible independently; the ViewPager is
        // built last from the lesson lists.
        updateJoinQqGroupVisibility();
        updateReportScoreVisibility();

        //设置ViewPager中的fragment
        initViewPager();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onMessage(Message msg) {
        // Message 20002 carries a course id in obj and is passed to the ended-lessons fragment
        // when it exists; every message is reported handled by returning true.
        switch (msg.what){
            case 20002:
                String courseId = (String) msg.obj;
                if(alreadyAttendFragment != null){
                    alreadyAttendFragment.updateLessonStatus(courseId);
                }
                break;
        }
        return true;
    }

    @Override
    public void onTryRefreshAgain() {
        requestCourseInfo();
    }

    @Override
    public void onClick(View v) {
        // The QQ entry is disabled while the dialog is chosen and re-enabled afterwards. WeChat
        // takes precedence: the QQ dialog opens only when WeChat info is invalid and an ad key
        // exists, and with neither nothing opens.
        if(v.getId() == qqGroupLayout.getId()){
            //判断是微信 ，还是qq
            qqGroupLayout.setClickable(false);
            boolean hasWeChat = CourseDataUtils.isWeChatValid(courseInfo);
            if(hasWeChat){
                //微信
                showWxInfoDialog();
            } else if(!hasWeChat && CourseDataUtils.hasAdKey(courseInfo)){
                //加群
                showJoinQqGroupDialog();
            }
            qqGroupLayout.setClickable(true);
        } else if(v.getId() == reportLayout.getId()){
            // Logs the tap, then opens the report screen for this course.
            EmbedLogReporter.logWdkcCourseReview(courseId);
            CourseReportActivity.start(this, courseId);
        } else if(v.getId() == scoreLayout.getId()){

            // The score board opens with the ended and total lesson counts unless the course
            // forbids it, in which case a toast shows for 2000 ms. The renew log below runs even
            // when courseInfo is null.
            if(courseInfo != null){
                if(!courseInfo.isNotGoToScoreBoard()){
                    StudentScoreBoardActivity.launch(this, courseId, courseInfo.getName(), courseInfo.getEndLessionCount(), courseInfo.getTotalLessionCount());
                } else {
                    CustomToast.showToast(this, this.getResources().getString(R.string.pocket_no_score_board), 2000);
                }
            }
            EmbedLogReporter.logWdkcCourseRenew(courseId);
        }
    }

    /**
     * The entry is clickable only when it is shown, since the listener is attached only in the
     * visible branch. The hidden branch leaves headerBottomLayout as it was, because the report
     * entry may have made it visible.
     */
    private void updateJoinQqGroupVisibility() {
        //加入qq 加入微信的初始化
        boolean weChat = CourseDataUtils.isWeChatValid(courseInfo);
        if(weChat || CourseDataUtils.hasAdKey(courseInfo)){
            headerBottomLayout.setVisibility(View.VISIBLE);
            qqGroupLayout.setVisibility(View.VISIBLE);
            qqGroupLayout.setOnClickListener(this);
        } else{
            qqGroupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The type code "0" marks the QQ path in the embed logs and "1" the WeChat path; a shown event
     * is logged even when the helper returns no dialog, and a click event only when the user
     * joins.
     */
    private void showJoinQqGroupDialog() {
        if(courseInfo != null){
            JoinQQGroupDialog dialog = JoinQQGroupDialog.showJoinQQGroupDialog(this, courseInfo.getQqInfo());
            EmbedLogReporter.logWdkcCourseType(courseId, "0");
            if(dialog != null){
                dialog.setOnJoinQQGroupDialogListener(new JoinQQGroupDialog.OnJoinQQGroupDialogListener() {
                    @Override
                    public void onJoin() {
                        EmbedLogReporter.logWdkcCourseTypeClick(courseId, "0");
                    }
                });
            }
        }
    }

    /**
     * Copying puts the WeChat text on the clipboard as a plain-text clip labelled "text" and
     * confirms with a 2000 ms toast.
     */
    private void showWxInfoDialog(){
        if(courseInfo != null){
            if(wxInfoDialog == null){
                wxInfoDialog = new WxInfoDialog(this, courseInfo.getWeChatInfo());
                wxInfoDialog.setOnWxInfoDialogListener(new WxInfoDialog.OnWxInfoDialogListener() {
                    @Override
                    public void copyWxInfo(String wx) {
                        EmbedLogReporter.logWdkcCourseTypeClick(courseId, "1");
                        //复制数据到剪贴板
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", wx);
                        clipboard.setPrimaryClip(clip);
                        CustomToast.showToast(CourseHomepageActivity.this, CourseHomepageActivity.this.getResources().getString(R.string.copy_success), 2000);
                    }
                });
            }
            // Skipping show when the dialog is already open avoids a second show call on the same
            // reused dialog.
            if(!wxInfoDialog.isShowing()){
                wxInfoDialog.show();
            }
            EmbedLogReporter.logWdkcCourseType(courseId, "1");
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // With no fragments the tab strip is hidden and the ViewPager is left without an adapter.
        List<Fragment> fragments = createLessonFragments(courseInfo);
        if(!ListUtils.isEmpty(fragments)){
            tabStrip.setVisibility(View.VISIBLE);
            //若只有已上课或未上课，隐藏tabstrip下标
            if(fragments.size() == 1){
                //设置tab下划线隐藏
                tabStrip.setIndicatorHeight(0);
                //设置字体加粗
                tabStrip.setTypeface(null, Typeface.BOLD);
                //设置字体颜色
                tabStrip.setSelectedTextColor(getResources().getColor(R.color.black));
            }
            fragmentManager = getSupportFragmentManager();
            pagerAdapter = new CourseHomePageAdapter(this, fragmentManager, fragments);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);

        } else{
            tabStrip.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the course has no lessons or the split fails, otherwise a list of one or
     * two fragments. The upcoming tab is added before the ended tab, so with both present the
     * pager opens on upcoming lessons.
     */
    private List<Fragment> createLessonFragments(SpecialCourseInfo courseInfo){
        List<Fragment> fragments = null;
        if(courseInfo != null && !ListUtils.isEmpty(courseInfo.getLessions())){
            // splitLessions must run before the two getters, which return the results it stored in
            // CourseDataUtils.
            boolean b = CourseDataUtils.splitLessions(this.courseInfo);
            if(b){
                fragments = new ArrayList<>();
                //已上课列表
                List<Lession> alreadyAttends = CourseDataUtils.getEndedLessions();
                //未上课列表
                List<Lession> toAttends = CourseDataUtils.getUpcomingLessions();
                if(!ListUtils.isEmpty(toAttends)){
                    //构建未上课fragment
                    toAttendFragment = ToAttendLessonFragment.newInstance(courseInfo, toAttends);
                    fragments.add(toAttendFragment);
                }

                if(!ListUtils.isEmpty(alreadyAttends)){
                    //构建已上课fragment
                    alreadyAttendFragment = AlreadyAttendLessonFragment.newInstance(courseInfo, alreadyAttends);
                    fragments.add(alreadyAttendFragment);
                }
            }
        }
        return fragments;
    }

    /**
     * The report entry shows only when the eListen flag is off, course info exists and the course
     * is long-running; that path also shows the bottom bar and split view and logs two events. In
     * every other case the report, score and split views are hidden.
     */
    private void updateReportScoreVisibility(){
        //eListen能力不提供课程报告入口
        if(!BaseApplicationLike.eListenAndSpeaking && courseInfo != null && courseInfo.isLongTime()){
            headerBottomLayout.setVisibility(View.VISIBLE);
            int mode = courseInfo.getModeType();
            if(mode == 1){
                scoreLayout.setVisibility(View.GONE);
            } else{
                scoreLayout.setVisibility(View.GONE);
            }
            reportLayout.setVisibility(View.VISIBLE);
            reportLayout.setOnClickListener(this);

            splitView.setVisibility(View.VISIBLE);

            EmbedLogReporter.logWdkcCourseMore(courseId);
            EmbedLogReporter.logWdkcCourseStudy(courseId);
        } else{
            reportLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求课程报告链接，并拼接courseId参数
     */
    private void requestLinkUrl(){
        // Reads the "linkUrl" field of the reply; a missing key or a body that is not JSON throws,
        // is caught and leaves pageUrl unchanged.
        CourseApi.getReportByCourseId(this, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String response) {
                linkLoaded = true;
                try {
                    JSONObject reportObject = new JSONObject(response);
                    String link = reportObject.getString("linkUrl");
                    pageUrl = appendCourseId(link);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errCode, String errMessage) {
                linkLoaded = true;
            }
        },  courseId);
    }

    /**
     * 课程报告拼接courseId参数
     * @param link
     * @return
     */
    private String appendCourseId(String link){
        // An empty or null link yields an empty string; otherwise a link L with courseId c1
        // becomes "L?courseId=c1".
        String URL = "";
        if(!TextUtils.isEmpty(link)){
            URL = link + "?courseId="+courseId;
        }
        return URL;
    }
}
