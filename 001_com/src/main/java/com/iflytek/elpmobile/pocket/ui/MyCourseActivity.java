/*
 * Shows a paged month calendar above a list of the courses that begin on the picked day. Tapping a
 * day (clickDate) stores selectedDate. It then either filters the month already held in
 * allCourses, or asks WeekCourseRequest to load that month when nothing is held. Paging to another
 * month (changeDate) clears both lists and reloads. Responses arrive in onRequestSuccess or
 * onRequestFailure, which parse the JSON, filter for selectedDate, redraw the calendar marks and
 * end the loading indicator. A DataSetObserver on the adapter swaps in the empty prompt whenever
 * the filtered list has no rows.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.ActivityBannerHelper;
import com.iflytek.elpmobile.pocket.helper.PlanCourseListHelper.OnCourseSelectedListener;
import com.iflytek.elpmobile.pocket.helper.WeekCourseRequest;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.adapter.CourseChapterAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.elpmobile.pocket.ui.model.UserCountData;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.widget.MyCourseStatisticsView;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CalendarView;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CalendarViewBuilder;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CalendarViewPager;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CalendarViewPagerLisenter;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CustomDate;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.CustomViewPagerAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.calendar.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseLoadingActivity implements View.OnClickListener, BaseRequest.RequestListener,CalendarView.CallBack {

    private ActivityBannerHelper decorViewHelper;

    /**
     * Starting page of the calendar pager. onPageSelected measures distance from it, so a month
     * arrow is hidden once the pager is pageCacheSize or more pages away on that side. For
     * example, page 4986 hides the right arrow, while page 4985 keeps both arrows.
     */
    private final int initialPageIndex = 4980;
    /**
     * Used both as the pager's cache limit in each direction and as the paging distance at which
     * the month arrows are hidden.
     */
    private final int pageCacheSize = 6;
    private CalendarViewPager calendarPager;
    private CalendarViewBuilder calendarViewBuilder = new CalendarViewBuilder();
    /**
     * Five views reused for every page. The page index modulo the array length picks the view,
     * e.g. page 4980 maps to view 0 and page 4983 to view 3.
     */
    private CalendarView calendarViews[];
    /**
     * Stays null until the first clickDate call. changeDate and refreshCalendarMarks test it
     * before comparing.
     */
    private CustomDate selectedDate;
    private CustomDate firstDayOfMonth;

    private TextView showDateView;
    private View leftSwitchView;
    private View rightSwitchView;

    /**
     * Holds the courses of allCourses that begin on selectedDate. It is replaced by a new list on
     * each filter and handed to the adapter.
     */
    private List<CourseInfo> selectedCourses = new ArrayList<CourseInfo>();
    /**
     * Holds the whole month returned by the last request. An empty list makes clickDate and
     * changeDate fetch from the network instead of filtering locally.
     */
    private List<CourseInfo> allCourses = new ArrayList<CourseInfo>();
    private ListView courseListView;
    private CourseChapterAdapter<CourseInfo> courseAdapter = null;

    private ExceptionalSituationPromptView promptView;

    private MyCourseStatisticsView growthRecordView; // 成长轨迹总结UI
    private View growthRecordLayout;
    private MyCourseStatisticsView attendCourseView; // 已报听课
    private MyCourseStatisticsView homeworkView; // 我的作业

    private WeekCourseRequest presenter = null;
    /**
     * Stays true until the first response, whether success or failure. It selects full-page
     * loading over local loading, and it stops changeDate from requesting before the first load
     * ends.
     */
    private boolean isFirstLoad = true;

    /**
     * Does nothing for a null context. isShowPhoto is read back in initViews; it hides the camera
     * button when false.
     */
    public static final void launch(Context context, boolean isShowPhoto, boolean isShowGrowUp) {
        if(context != null) {
            Intent intent = new Intent();
            intent.putExtra("isShowPhoto", isShowPhoto);
            intent.putExtra("isShowGrowUp", isShowGrowUp);
            intent.setClass(context, MyCourseActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_my_course);

        // clickDate and changeDate both call presenter, so it is built before initViews creates
        // the calendar views.
        initPresenter();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.txt_head_title)).setText(R.string.pocket_course_calendar);
        ImageView cameraView = ((ImageView)findViewById(R.id.img_head_right_img));
        cameraView.setImageResource(R.drawable.p_photograph);
        cameraView.setOnClickListener(this);
        // The extra falls back to PocketConstants.DEFAULT_SHOW_PHOTO when the launching intent did
        // not set it.
        boolean isShowPhoto = getIntent().getBooleanExtra("isShowPhoto", PocketConstants.DEFAULT_SHOW_PHOTO);
        if (isShowPhoto) {
            cameraView.setOnClickListener(this);
        } else {
            cameraView.setVisibility(View.GONE);
        }

        courseListView = (ListView) findViewById(R.id.lv_calendar);
        // HEADER
        View linearLayout = View.inflate(this, R.layout.view_pocket_my_course_calendar_month_des, null);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OSUtils.dpToPx(80)));
        courseListView.addHeaderView(linearLayout);

        // 空view
        promptView = new ExceptionalSituationPromptView(this);
        showDateView = (TextView) findViewById(R.id.txt_show_date_view);
        // 进入报听课
        findViewById(R.id.txt_to_attend_course).setOnClickListener(this);


        View calendarView = LayoutInflater.from(this).inflate(R.layout.view_calendar_conatiner, null);
        calendarPager = (CalendarViewPager) calendarView.findViewById(R.id.viewpager_calendar);
        RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) calendarPager.getLayoutParams();
        pagerParams.width = OSUtils.getLimitedWidth() - getResources().getDimensionPixelSize(R.dimen.px66);
        // Height is six sevenths of the width, which fits seven columns by six rows of square
        // cells. For example, a 700 px width gives a 600 px height.
        pagerParams.height = (int) (pagerParams.width * 6f / 7f);
        calendarPager.setLayoutParams(pagerParams);
        courseListView.addHeaderView(calendarView);

        initCalendarPager();

        leftSwitchView = calendarView.findViewById(R.id.img_calendar_switch_left);
        leftSwitchView.setOnClickListener(this);
        rightSwitchView = calendarView.findViewById(R.id.img_calendar_switch_right);
        rightSwitchView.setOnClickListener(this);

        // The empty prompt sits inside a header rather than replacing the list, so the calendar
        // stays visible when a day has no courses. It starts hidden until updateEmptyView or
        // onRequestFailure shows it.
        FrameLayout emptyView = new FrameLayout(this);
        emptyView.setBackgroundColor(getResources().getColor(R.color.pocket_split_view_line_color));
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        promptView.setVisibility(View.GONE);
        promptView.setContentMargins(0, 0, 0, 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, OSUtils.dpToPx(10), 0, OSUtils.dpToPx(30));
        emptyView.addView(promptView, lp);
        courseListView.addHeaderView(emptyView);

        courseAdapter = new CourseChapterAdapter<CourseInfo>(this, false, "");
        courseListView.setAdapter(courseAdapter);
        // After each notifyDataSetChanged, the observer runs updateEmptyView. It is unregistered
        // in onDestroy.
        courseAdapter.registerDataSetObserver(adapterObserver);
        courseAdapter.setChapterListener(itemClickListener);

        initStatisticsViews();

        decorViewHelper = new ActivityBannerHelper(getWindow().getDecorView());
    }

    /**
     * All statistic views start hidden. The growth record becomes visible through
     * setGrowthRecordVisible when onMessage receives 3004.
     */
    private void initStatisticsViews() {
        attendCourseView = (MyCourseStatisticsView) findViewById(R.id.mcsv_attend_course);
        attendCourseView.setStatisticsType(MyCourseStatisticsView.StatisticsType.COURSE);
        attendCourseView.setVisibility(View.GONE);
        homeworkView = (MyCourseStatisticsView) findViewById(R.id.mcsv_my_homework);
        homeworkView.setStatisticsType(MyCourseStatisticsView.StatisticsType.HOMEWORK);
        homeworkView.setVisibility(View.GONE);
        growthRecordView = (MyCourseStatisticsView) findViewById(R.id.mcsv_growth_record);
        growthRecordView.setStatisticsType(MyCourseStatisticsView.StatisticsType.RECORD);
        growthRecordView.setVisibility(View.GONE);
        growthRecordLayout = findViewById(R.id.mcsv_growth_record);
        growthRecordLayout.setVisibility(View.GONE);
    }

    /**
     * 是否显示成长轨迹
     * @param isVisible
     */
    private void setGrowthRecordVisible(boolean isVisible) {
        if(isVisible) {
            growthRecordView.setVisibility(View.VISIBLE);
            growthRecordLayout.setVisibility(View.VISIBLE);
        } else {
            growthRecordView.setVisibility(View.GONE);
            growthRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parsed counts go into the attended-course and homework views. A malformed body is only
     * printed, and a failed request leaves both views unchanged.
     */
    private void loadUserCount() {
        CourseApi.getUserCountData(this, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String data) {
                try {
                    UserCountData userCountData = new Gson().fromJson(data, UserCountData.class);
                    attendCourseView.setStatisticsNum(userCountData.getCourseCount());
                    homeworkView.setStatisticsNum(userCountData.getHomeworkCount());
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int errno, String errMsg) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only runs when the adapter has rows. setUnitId gets the current time, and the earlier
        // first visible position is restored so the refresh does not move the scroll.
        if (!courseAdapter.isEmpty()) {
            int selectedPosition = courseListView.getFirstVisiblePosition();
            courseAdapter.setUnitId(DateTimeUtils2.getCurrentTime());
            courseListView.setSelection(selectedPosition);
        }
    }

    private void initCalendarPager() {
        calendarPager.setLimit(pageCacheSize, pageCacheSize);
        //init a serial of viewPager
        calendarViews = calendarViewBuilder.createMassCalendarViews(this, 5, this);
        CustomViewPagerAdapter calAdapter = new CustomViewPagerAdapter(calendarViews);
        calendarPager.setAdapter(calAdapter);
        // Starting at a high index leaves room to page both backward and forward.
        // CalendarViewPagerLisenter wraps calAdapter and forwards changes to pageChangeListener.
        calendarPager.setCurrentItem(initialPageIndex);
        calendarPager.setOnPageChangeListener(new CalendarViewPagerLisenter(calAdapter, pageChangeListener));
    }

    private void initPresenter() {
        presenter = new WeekCourseRequest(this);
        presenter.setListener(this);
    }

    private void clearCourseList() {
        courseAdapter.clear();
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * If parsing throws, allCourses keeps its previous value and a toast appears. The finally
     * block always runs. It filters for selectedDate when courses exist; otherwise it turns a null
     * result (Gson returns null for an empty body) into an empty list and clears the adapter.
     * Either way it scrolls to the top.
     */
    private void parseCourseList(String courseResponse) {
        try {
            List<CourseInfo> courseInfos = new Gson().fromJson(courseResponse, new TypeToken<List<CourseInfo>>() {
            }.getType());
            allCourses = courseInfos;
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
            CommonUtils.showParseErrorToast(this);
        } finally {
            courseAdapter.setCourseId(DateTimeUtils2.getCurrentTime());
            if (!ListUtils.isEmpty(allCourses)) {
                showCoursesOnDate(selectedDate);
            } else {
                if(allCourses == null) {
                    allCourses = new ArrayList<CourseInfo>();
                }
                clearCourseList();
            }
            courseListView.setSelection(0);
        }
    }


    /**
     * Clears the adapter, then keeps the courses whose getBeginTime falls on date according to
     * DateUtil.equalCustomDate. A fresh list is assigned, so the list the adapter held before is
     * not changed in place.
     */
    private void showCoursesOnDate(CustomDate date) {
        clearCourseList();

        List<CourseInfo> coursesOnDate = new ArrayList<CourseInfo>();
        for (CourseInfo info : allCourses) {
            if (DateUtil.equalCustomDate(date, info.getBeginTime())) {
                coursesOnDate.add(info);
            }
        }
        selectedCourses = coursesOnDate;
        courseAdapter.setList(selectedCourses);
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * 选中日期与当前显示日期一致时只重绘日历标记，否则选中当前显示月份的第一天
     */
    private void refreshCalendarMarks() {
        // When a date is selected and matches the shown date, or no date is shown, only the
        // current view is redrawn. This makes needDrawBottomCircle re-run against the new courses,
        // and it is skipped when there are none. Otherwise the first day of the shown month is
        // selected on the current view.
        if (selectedDate != null && (CalendarView.sShowDate == null || DateUtil.compare(selectedDate, CalendarView.sShowDate) == 0)) {
            if (!ListUtils.isEmpty(allCourses)) {
                int currentIndex = calendarPager.getCurrentItem();
                calendarViews[currentIndex % calendarViews.length].invalidate();
            }
        } else {
            CustomDate customDay = CalendarView.sShowDate;
            firstDayOfMonth = new CustomDate(customDay.getYear(), customDay.getMonth(), 1);
            int currentIndex = calendarPager.getCurrentItem();
            calendarViews[currentIndex % calendarViews.length].setClickDate(firstDayOfMonth);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.img_head_back == viewId) {
            finish();
        } else if (R.id.txt_to_attend_course == viewId || R.id.mcsv_attend_course == viewId) {
            ReportedCourseActivity.start(this);
            EmbedLogReporter.logReportedCourseClick();
        } else if (R.id.img_calendar_switch_left == viewId) {
            changeMonth(true);
        } else if (R.id.img_calendar_switch_right == viewId) {
            changeMonth(false);
        } else if(R.id.ll_photo_root == viewId || R.id.img_head_right_img == viewId) {
            CommonUtils.openSeventhModule(this);
        } else if (R.id.mcsv_my_homework == viewId) {
            CommonUtils.openListenModule(this);
            EmbedLogReporter.logWdkcTabA();
        } else if(R.id.mcsv_growth_record == viewId) {
            PocketCourseDetailActivity.launch(this, null, "https://www.edu-portal.example/apppocket/course/growUp");
            EmbedLogReporter.logWdkcTabB();
        }
    }

    /**
     * Moves the pager one page back (true) or forward (false) with animation. Both month arrows
     * call it.
     */
    private void changeMonth(boolean isPrevious) {
        int currentItem = calendarPager.getCurrentItem();
        if (isPrevious) {
            currentItem--;
        } else {
            currentItem++;
        }
        calendarPager.setCurrentItem(currentItem, true);
    }

    @Override
    public void clickDate(CustomDate day) {
        selectedDate = day;
        if (ListUtils.isEmpty(allCourses)) {
            if (isFirstLoad) {
                showPageLoading();
            } else if(!isLocalLoading()) {
                showLocalLoading(null);
            }
            presenter.loadMonth(selectedDate.getTimeInMillis());
        } else {
            showCoursesOnDate(day);
        }

    }

    @Override
    public void onMesureCellHeight(int cellHeight) {
    }

    @Override
    public void changeDate(CustomDate day) {
        // The month is zero-padded to two digits, e.g. month 3 is shown as "03".
        showDateView.setText(String.format("%d年%s月", day.getYear(), String.format("%02d", day.getMonth())));
        if (!isFirstLoad) {
            boolean requestNewData = false;
            if (selectedDate != null) {
                // && binds tighter than ||, so a reload happens when the dates differ, or when
                // they match but allCourses is empty.
                if (DateUtil.compare(selectedDate, day) != 0 || DateUtil.compare(selectedDate, day) == 0 && ListUtils.isEmpty(allCourses)) {
                    requestNewData = true;
                }
            }

            // Skipped while a request is already running. The month loaded comes from
            // CalendarView.sShowDate, not from the day argument.
            if (requestNewData && !presenter.isRequesting()) {
                allCourses.clear();
                selectedCourses.clear();
                clearCourseList();
                CustomDate date = CalendarView.sShowDate;
                showLocalLoading(null);
                presenter.loadMonth(date.getTimeInMillis());
            }
        }
    }

    @Override
    public boolean needDrawBottomCircle(CustomDate day) {
        // Decides per calendar day whether a course dot is drawn, based on allCourses.
        return CommonUtils.hasCourseOn(allCourses, day);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String resultData) {
        // Parsing comes before refreshCalendarMarks so the redraw and the dots see the new
        // allCourses.
        parseCourseList(resultData);
        refreshCalendarMarks();
        if (isFirstLoad) {
            stopPageLoading();
        } else {
            stopLocalLoading();
        }
        isFirstLoad = false;
    }

    @Override
    public void onRequestFailure(BaseRequest request, final int errno, String errMsg) {
        // Shows the network-error prompt in the header frame. allCourses is left as it was.
        promptView.setVisibility(View.VISIBLE);
        promptView.showTextWithImage(getString(R.string.str_request_data_failure), PocketConstants.NETWORKERROR_RES_IMG_ID);
        refreshCalendarMarks();
        if (isFirstLoad) {
            stopPageLoading();
        } else {
            stopLocalLoading();
        }
        isFirstLoad = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (courseAdapter != null) {
            courseAdapter.unregisterDataSetObserver(adapterObserver);
        }
        // CalendarView holds static state such as sShowDate, which outlives this activity, so it
        // is reset here.
        CalendarView.reset();
    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 20002:{
                String userId = (String) message.obj;
                courseAdapter.setKeyword(userId);
            }
                break;
            case 20022: {
                if (decorViewHelper != null) {
                    decorViewHelper.refresh();
                }
            }
                break;
            case 3004:
                setGrowthRecordVisible(true);
                break;

        }
        return true;
    }

    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    /**
     * Runs on each data change. An empty adapter shows the empty-course text and image; otherwise
     * the prompt is hidden.
     */
    private void updateEmptyView() {
        if (courseAdapter.isEmpty()) {
            promptView.setVisibility(View.VISIBLE);
            promptView.setContentMargins(0, 0, 0, 0);
            promptView.showTextResWithImage(R.string.str_pocket_my_course_empty, PocketConstants.EMPTYME_RES_IMG_ID);
        } else {
            promptView.setVisibility(View.GONE);
        }
    }

    private OnCourseSelectedListener itemClickListener = new OnCourseSelectedListener() {
        @Override
        public void onSelected(int position) {
            // Logs the selected course's id; a null item is not logged.
            CourseInfo item = (CourseInfo) courseAdapter.getItem(position);
            if (item != null) {
                EmbedLogReporter.logWdkcCourseShow(item.getId());
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Within pageCacheSize pages of the start, both arrows show. Further out, only the
            // arrow on that side is hidden. For example, page 4974 (4980 minus 6) hides the left
            // arrow and leaves the right one as it was.
            if (position < (initialPageIndex + pageCacheSize) && position > (initialPageIndex - pageCacheSize)) {
                rightSwitchView.setVisibility(View.VISIBLE);
                leftSwitchView.setVisibility(View.VISIBLE);
            } else if (position > initialPageIndex) {
                if (position >= (initialPageIndex + pageCacheSize)) {
                    rightSwitchView.setVisibility(View.INVISIBLE);
                } else {
                    rightSwitchView.setVisibility(View.VISIBLE);
                }
            } else if (position < initialPageIndex) {
                if (position <= (initialPageIndex - pageCacheSize)) {
                    leftSwitchView.setVisibility(View.INVISIBLE);
                } else {
                    leftSwitchView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
