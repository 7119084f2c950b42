/*
 * Score-guessing screen that loads an exam and its student list through the study engine and shows
 * the students in a circular pager styled by CircleOnPageChangeListener. Whenever a guess
 * finishes, the pager moves forward by a random step. Static helpers take the activity as an
 * argument to fill the pager once data arrives, start a student lookup from an intent, and close
 * the loading dialog. onMessage updates one student's guess type or relation and refreshes the
 * pages. students, currentPosition and the pager index are shared across all these paths.
 */
package com.iflytek.elpmobile.smartlearning.guess;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.guess.bean.GuessExamInfo;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.iflytek.elpmobile.smartlearning.guess.presenter.GuessFinishListener;
import com.iflytek.elpmobile.smartlearning.guess.presenter.GuessGradePresenter;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;
import com.iflytek.elpmobile.smartlearning.utils.SharedPrefUtils;
import com.iflytek.elpmobile.utils.AppInfoUtils;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GuessActivity extends BaseActivity implements GuessFinishListener, ControlClickListener {
    private View parentView = null;

    ViewPager viewPager = null;

    CircleOnPageChangeListener pageChangeListener = null;
    GuessPageView leftView = null;
    GuessPageView rightView = null;

    HeadView headView = null;
    TextView summaryView = null;

    GuessPageAdapter pageAdapter = null;

    /**
     * Handed to the pager adapter through setList. When the app version has changed, its first
     * element is a blank StudentInfo inserted by onGuessDataLoaded.
     */
    List<StudentInfo> students = null;

    /**
     * Raw pager index, not reduced by the list size, and re-read from the listener before each
     * use.
     */
    private int currentPosition = 0;

    int msgCount = 0;

    private GuessGradePresenter presenter = null;

    GuessExamInfo examInfo = null;

    Handler handler = new GuessHandler(this);
    private HeadViewListener headListener = new GuessHeadListener(this);

    /**
     * Guards both showing and dismissing the loading dialog, so a show and a dismiss made on
     * different threads do not interleave.
     */
    private final String dialogLock = "dialogLocker";

    /**
     * A lookup starts only for type 0 with a loaded, non-empty list, and it runs on a new thread.
     * Any other type, or an empty list, is ignored.
     */
    static void handleStudentIntent(GuessActivity activity, Intent intent) {
        int type = intent.getIntExtra("type", -1);
        String stuId = (String) intent.getCharSequenceExtra("stu_id");
        if (type == 0 && activity.students != null && activity.students.size() > 0) {
            new Thread(new StudentLocateRunnable(activity, stuId)).start();
        }
    }

    /**
     * examInfo must already be set, and this must run on the UI thread because it touches views.
     * list must be mutable, since an item may be inserted at its front.
     */
    static void onGuessDataLoaded(GuessActivity activity, List<StudentInfo> list) {
        activity.summaryView.setText(activity.examInfo.getExamName());
        String version = AppInfoUtils.getVersionName(activity);
        // The test below treats a null current or saved version as a change.
        String savedVersion = SharedPrefUtils.getString("guess_version", "");
        // 版本变化时在列表首位插入一个额外项
        if (version == null || savedVersion == null || !version.equals(savedVersion)) {
            // The version is saved before the item is inserted, so the blank item is added only on
            // the first load after each version change.
            SharedPrefUtils.putString("guess_version", version);
            activity.pageAdapter.setAddViewFlag(true);
            list.add(0, new StudentInfo());
        }
        activity.students = list;
        if (activity.examInfo.hasNotice()) {
            activity.headView.setRightIcon(2130838415);
        }
        // The size is passed before the list so the listener's modulo lookups match the new data.
        activity.pageChangeListener.setDataSize(activity.students.size());
        activity.pageAdapter.setExamInfo(activity.examInfo.getExamId(), activity.examInfo.getExamName(),
                activity.examInfo.getMyTotalScore());
        activity.pageAdapter.setList(activity.students);
        // The adapter is notified before setCurrentItem so the pager knows the new count. The
        // start index size*1000 is a multiple of the size, so the first page shown has data index
        // 0; with 8 students it is item 8000.
        activity.pageAdapter.notifyDataSetChanged();
        activity.viewPager.setCurrentItem(activity.students.size() * 1000, false);
    }

    static void dismissLoadingDialog(GuessActivity activity) {
        synchronized (activity.dialogLock) {
            activity.mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_grade);
        presenter = new GuessGradePresenter(this);
        presenter.setListener(this);
        parentView = findViewById(R.id.parent_view);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        pageAdapter = new GuessPageAdapter(this);
        pageAdapter.setGuessPageAdapterListener(this);
        viewPager.setAdapter(pageAdapter);
        // Built after the adapter is set. Its constructor registers it on the pager and sets the
        // offscreen limit.
        pageChangeListener = new CircleOnPageChangeListener(parentView, viewPager);

        leftView = (GuessPageView) findViewById(R.id.left_view);
        rightView = (GuessPageView) findViewById(R.id.right_view);

        // The side previews start hidden with their click listeners cleared. The page listener
        // only binds and fades them.
        leftView.setVisibility(View.INVISIBLE);
        rightView.setVisibility(View.INVISIBLE);

        leftView.clearClickListeners();
        rightView.clearClickListeners();

        pageChangeListener.setBottomViews(leftView, rightView);

        headView = (HeadView) findViewById(R.id.v_head);
        headView.setClickListener(headListener);
        headView.setTitle("分数猜猜");
        headView.setHeaderColor(Color.parseColor("#12171c"));
        headView.setLeftIcon(R.drawable.btn_navigation_back_selector);
        headView.setTitleColor(Color.WHITE);
        ViewHelper.setAlpha(headView.getHeaderView(), 0.8f);
        headView.setRightIcon(R.drawable.btn_guess_rule_selector);
        headView.setLeftIcon(2130838784);
        summaryView = (TextView) findViewById(R.id.tv_guess_summary);

        loadData();
    }

    /**
     * The dialog is shown under dialogLock before the request is sent. GuessDataCallback receives
     * this activity to report back.
     */
    final void loadData() {
        synchronized (dialogLock) {
            mLoadingDialog.show("正在加载数据...");
        }
        ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).getGuessData(UserInfo.getInstanceToken(), new GuessDataCallback(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int type = intent.getIntExtra("type", -1);
        String stuId = (String) intent.getCharSequenceExtra("stu_id");
        if (type == 0 && students != null && students.size() > 0) {
            new Thread(new NewIntentLocateRunnable(this, stuId)).start();
        }
    }

    /**
     * Returns -1 for an empty id or when no students are loaded. Otherwise it counts entries until
     * the first id match, so a missing id yields students.size(), which callers must also reject.
     * With 4 students and no match the result is 4. Entries with a null id never match.
     */
    final int indexOfStudent(String stuId) {
        if (TextUtils.isEmpty(stuId) || students == null || students.size() == 0) {
            return -1;
        }
        int index = 0;
        for (StudentInfo info : students) {
            String tmpId = info.getUserId();
            if (stuId == null || tmpId == null || !stuId.equals(tmpId)) {
                index++;
                continue;
            } else {
                break;
            }
        }
        return index;
    }

    @Override
    protected void onResume() {
        super.onResume();

        presenter.resume();

        MobclickAgent.onPageStart("GuessActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    /**
     * 随机向前一到三个座位
     */
    private void advanceRandomly() {
        // Math.random() is in [0, 1), so the offset is 1, 2 or 3.
        int offset = (int) (Math.random() * 3 + 1);
        currentPosition = pageChangeListener.getCurrentPostion();
        int oldPostion = currentPosition;
        currentPosition += offset;
        // Moves one page further when the target has data index 0 or the same data index as
        // before. With 5 students at 5003 and an offset of 2, the target 5005 has index 0, so 5006
        // is used.
        if (students != null && students.size() > 0 && (currentPosition % students.size() == 0 || oldPostion % students.size() == currentPosition % students.size())) {
            currentPosition++;
        }
        viewPager.setCurrentItem(currentPosition, true);
    }

    @Override
    protected void onPause() {
        // The presenter pauses before the base class, the reverse of onResume, where it resumes
        // after.
        presenter.pause();
        super.onPause();

        MobclickAgent.onPageEnd("GuessActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public final void onGuessFinish() {
        advanceRandomly();
    }

    final void refreshPages() {
        // The current index is read before the adapter is refreshed, then restored without
        // animation. After that the side and center styling is applied again.
        currentPosition = pageChangeListener.getCurrentPostion();
        pageChangeListener.setDataSize(students.size());
        pageAdapter.setList(students);
        pageAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition, false);
        pageChangeListener.refreshViewsStatus();
    }

    @Override
    public boolean onMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 7:
                    advanceRandomly();
                    break;
                // A missing postion key reads as 0. The value indexes students directly, so it
                // must be a list index, not a pager index. An empty or missing score type is
                // stored as an empty string.
                case 13: {
                    Bundle bundle = msg.getData();
                    currentPosition = pageChangeListener.getCurrentPostion();
                    int postion = bundle.getInt("postion");
                    CharSequence scoreType = "";
                    if (bundle != null) {
                        CharSequence tempType = bundle.getCharSequence("scoreType");
                        if (!TextUtils.isEmpty(tempType)) {
                            scoreType = tempType;
                        }
                    }
                    students.get(postion).setGuessScoreType((String) scoreType);
                    refreshPages();
                    break;
                }
                // msg_count defaults to 0, and message 202 is sent on every call. Message 201
                // follows only when stu_id matches a loaded student, after that student's relation
                // type is updated.
                case 17:// 用户关系变更通知
                {
                    Bundle bundle = msg.getData();
                    msgCount = bundle.getInt("msg_count", 0);
                    handler.sendEmptyMessage(202);
                    CharSequence target = "";
                    CharSequence relationCS = "";
                    if (bundle != null) {
                        CharSequence tmpCS = bundle.getString("stu_id");
                        if (!TextUtils.isEmpty(tmpCS)) {
                            target = tmpCS;
                        }
                        tmpCS = bundle.getString("userRelationType");
                        if (!TextUtils.isEmpty(tmpCS)) {
                            relationCS = tmpCS;
                        }
                    }
                    int selectIndex = indexOfStudent(target.toString());
                    if (selectIndex != -1 && selectIndex < students.size()) {
                        String relationType = relationCS.toString();
                        students.get(selectIndex).setUserRelationType(relationType);
                        handler.sendEmptyMessage(201);
                    }
                    break;
                }
                default:
                    break;
            }
            // Any non-null message counts as handled, including unknown codes; only a null message
            // returns false.
            return true;
        }
        return false;
    }

    @Override
    public final void onPageViewCreated(View view, int postion) {
        pageChangeListener.onCreateViewStatus(view, postion);
    }

    @Override
    public byte activityId() {
        return 23;
    }
}
