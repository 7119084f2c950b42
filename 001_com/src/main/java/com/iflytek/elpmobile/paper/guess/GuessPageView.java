/*
 * Renders one student's card in the score-guessing pager and turns clicks on it into a launch of
 * GuessGradeActivity. bindData must run before any click, because onClick and openGradeActivity
 * read the student, exam and position that it stores. A student without a recorded guess shows
 * three guess buttons. A student with a guess shows a result text instead, and the whole card is
 * enabled for a details tap. Every click first checks a per-user freeze window kept in
 * PreferenceUtils, then records the click time and starts the activity.
 */
package com.iflytek.elpmobile.paper.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.helper.UiHelper;
import com.iflytek.elpmobile.paper.guess.bean.GuessScoreType;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.iflytek.elpmobile.paper.guess.bean.StudentRelationType;
import com.iflytek.elpmobile.paper.widget.CBaseViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GuessPageView extends CBaseViewEx {

    /**
     * Stays null until bindData runs; bindData dereferences the info it is given, so that argument
     * must not be null.
     */
    private StudentInfo studentInfo = null;
    private Button highButton = null;
    private Button sameButton = null;
    private Button lowButton = null;
    private ImageView checkImage = null;
    private ImageView headImage = null;
    private TextView nameText = null;
    private TextView detailText = null;
    private View buttonContainer = null;
    private View layoutView = null;
    private String examId = null;
    private String examName = null;
    /**
     * Filled by bindData and forwarded to GuessGradeActivity under the "postion" key.
     */
    private int position = 0;
    /**
     * Passed as the first (my score) argument of GuessScoreType.getGuessScoreType, compared
     * against the student's total score.
     */
    private float scoreDiff = 0f;
	private Context context;
    /**
     * Records the type of the most recently opened grade screen; openGradeActivity is the only
     * place that writes it.
     */
    private GuessScoreType resultType = GuessScoreType.low;
    /**
     * Stays m_default until bindData binds a student whose stored guess is not m_default.
     */
    private GuessScoreType guessType = GuessScoreType.m_default;

    private DisplayImageOptions imageOptions = null;

    public GuessPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Both shorter constructors chain here, so the views are looked up once on every
        // construction path.
        initViews();
    }

    public GuessPageView(Context context) {
        this(context, null);
    }
    public GuessPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bindData(StudentInfo info, DisplayImageOptions option, String pexamId, String pexamName,
                         float pscoreDiff, int ppos) {
        studentInfo = info;
        imageOptions = option;
        examId = pexamId;
        examName = pexamName;
        scoreDiff = pscoreDiff;
        position = ppos;
        nameText.setText(studentInfo.getUserName());
        // No guess yet: show the three buttons, hide the result text and disable the card itself,
        // so that the buttons are what react.
        if (studentInfo.getGuessScoreTypeE() == GuessScoreType.m_default) {
            buttonContainer.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.INVISIBLE);
            layoutView.setEnabled(false);
        } else {
            // Example: scoreDiff 80 and total score 90 give 80 < 90, so guessType becomes high and
            // the text shows high's description.
            guessType = GuessScoreType.getGuessScoreType(scoreDiff, studentInfo.getTotalScore());
            buttonContainer.setVisibility(View.INVISIBLE);
            detailText.setVisibility(View.VISIBLE);
            detailText.setText(guessType.getDesString());
            layoutView.setEnabled(true);
        }

        // Only the friend relation shows the check mark; INVISIBLE keeps its space so the layout
        // does not shift between cards.
        if (studentInfo.getUserRelationTypeE() == StudentRelationType.friend) {
            checkImage.setVisibility(VISIBLE);
        } else {
            checkImage.setVisibility(INVISIBLE);
        }
        ImageLoader2.displayImage(studentInfo.getUserAvatar(), headImage, imageOptions);
    }

    /**
     * Hands removeClickView the same four views that initViews gave to addClickView;
     * setupAsBottomView relies on this.
     */
    public void resetButtons() {
        removeClickView(highButton);
        removeClickView(sameButton);
        removeClickView(lowButton);
        removeClickView(layoutView);
    }

    /**
     * A page shown beside the pager only as a preview: none of its views take clicks.
     */
    public void setupAsBottomView() {
        resetButtons();
    }

    @Override
    protected void initViews() {
        // The four views passed to addClickView below carry exactly the ids that onClick branches
        // on.
        layoutView = findViewById(R.id.guess_page_view_layout);
        highButton = (Button) findViewById(R.id.page_grade_high);
        sameButton = (Button) findViewById(R.id.page_grade_same);
        lowButton = (Button) findViewById(R.id.page_grade_low);
        checkImage = (ImageView) findViewById(R.id.page_check);
        headImage = (ImageView) findViewById(R.id.page_head);
        nameText = (TextView) findViewById(R.id.page_student_name);
        detailText  = (TextView) findViewById(R.id.guess_detail_tv);
        buttonContainer = findViewById(R.id.guess_btn_container);
        addClickView(highButton);
        addClickView(sameButton);
        addClickView(lowButton);
        addClickView(layoutView);
    }

    @Override
    protected int getLayoutId() {
        // Every id looked up in initViews must exist in this layout, or findViewById returns null
        // and bindData fails on the first setText or setVisibility.
        return R.layout.paper_guess_page_view;
    }

    /**
     * Packs the bound student, the chosen type's ordinal, the exam id and name and the page
     * position into one bundle; the receiver can turn the ordinal back with
     * GuessScoreType.mapIntToValue, so reordering the enum constants changes what it reads.
     */
    private void openGradeActivity(GuessScoreType type) {
        resultType = type;
        Intent i = new Intent();
        Bundle b = new Bundle();
        i.setClass(getContext(), GuessGradeActivity.class);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and this view's context is not guaranteed to be one.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // StudentInfo implements Serializable, which is what lets the whole object travel in the
        // bundle.
        b.putSerializable("guess_info", studentInfo);
        b.putInt("guess_reslut", type.ordinal());
        b.putString("exam_id", examId);
        b.putString("exam_name", examName);
        b.putInt("postion", position);
        i.putExtras(b);
        context.startActivity(i);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 冻结时间内不能再次使用分数猜猜
        long stopTime = 0;
        String currentTime = null;
        // Taken as a formatted string so the same value can be saved as the last guess time and
        // parsed back later with toMillis in the same SS format.
        currentTime = DateTimeUtils.getCurrentTime(DateTimeUtils.DateFormater.SS.getValue());

        String userId = "";
        // A student's entries are keyed by their own id and a parent's by the currently selected
        // child's id, so each child has its own freeze window.
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            userId = UserManager.getInstance().getStudentInfo().getId();
        } else {
            userId = UserManager.getInstance().getParentInfo().getCurrChildId();
        }

        // A missing entry defaults to "0", which gives stopTime 0 and turns the freeze check off.
        // A stored value must be a plain number in the same unit as the toMillis difference, or
        // Long.parseLong throws.
        if (PreferenceUtils.getString("KEY_GUESS_FREEZE_TIME" + userId, "0") != null
                && !PreferenceUtils.getString("KEY_GUESS_FREEZE_TIME" + userId, "0").equals("")) {
            stopTime = Long.parseLong(PreferenceUtils.getString("KEY_GUESS_FREEZE_TIME" + userId, "0"));
        }

        // 上一次使用分数猜猜的时间
        long lastDateMs = 0;

        if (PreferenceUtils.getString("KEY_LAST_GUESS_TIME" + userId, "0") != null
                && !PreferenceUtils.getString("KEY_LAST_GUESS_TIME" + userId, "0").equals("")) {
            lastDateMs = DateTimeUtils.toMillis(DateTimeUtils.DateFormater.SS.getValue(), PreferenceUtils.getString("KEY_LAST_GUESS_TIME" + userId, "0"));
        }
        boolean isMobileUse = false;
        if (stopTime != 0) {
            // Example: with stopTime 1800000, a last guess at 10:00:00 and now 10:20:00, the
            // difference 1200000 is inside the window and the click is refused; at 10:31:00 it is
            // 1860000 and the click goes through.
            isMobileUse = (DateTimeUtils.toMillis(DateTimeUtils.DateFormater.SS.getValue(), currentTime) - lastDateMs <= stopTime);
        }
        // A refused click shows the retry-later dialog and saves nothing, so the window keeps
        // counting from the earlier accepted click.
        if (isMobileUse && lastDateMs != 0) {
            ConfirmDialog.show(getContext(), "您好，现在使用分数猜猜的用户过多，为保证您的正常使用，请半小时后再次尝试");
        } else {
            // Every accepted click saves the current time and so restarts the window, including
            // the details tap on the card.
            PreferenceUtils.putString("KEY_LAST_GUESS_TIME" + userId, currentTime);
            if (id == R.id.page_grade_high) {
                //高
                openGradeActivity(GuessScoreType.high);
                // The toast follows only the three guess choices, never the details tap.
                UiHelper.ToastHelper.show(getContext());
            } else if (id == R.id.page_grade_same) {
                //相同
                openGradeActivity(GuessScoreType.equal);
                UiHelper.ToastHelper.show(getContext());
            } else if (id == R.id.page_grade_low) {
                //低
                openGradeActivity(GuessScoreType.low);
                UiHelper.ToastHelper.show(getContext());
            } else if (id == R.id.guess_page_view_layout) {
                //详情
                openGradeActivity(GuessScoreType.m_default);
            }
        }
    }
}
