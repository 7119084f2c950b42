/*
 * One pager page for a classmate. bind fills in the name, avatar and friend mark, plus either a
 * pending area or the result description. The three guess buttons and the guess view each open
 * GuessGradeActivity with a chosen type. The extras written in openGradeActivity are the ones
 * GuessGradeActivity reads in onCreate, so keys and value types must stay in step.
 * GuessPageAdapter creates these views and calls bind with the exam info and the list index.
 */
package com.iflytek.elpmobile.smartlearning.guess;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.paper.guess.bean.GuessScoreType;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.iflytek.elpmobile.paper.guess.bean.StudentRelationType;
import com.iflytek.elpmobile.smartlearning.ui.view.CBaseViewEx;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class GuessPageView extends CBaseViewEx {

    /**
     * Kept from the constructor and used to start GuessGradeActivity.
     */
    private Context context;
    private StudentInfo studentInfo = null; // 学员对象
    private Button highButton = null;    // 高分
    private Button equalButton = null;   // 持平
    private Button lowButton = null;     // 低分

    private ImageView friendIcon = null;          // 好友标
    private ImageView avatar = null;           // 头像
    private TextView nameText = null;              // 名字
    private TextView scoreText = null;             // 分数
    private View pendingView = null;         // 未猜分数展现
    private View guessView = null;
    private String examId = null;                // 考试id
    private String examName = null;          // 考试名称
    /**
     * List index from the adapter, sent on as the "postion" extra.
     */
    private int position = 0;                    // 位置
    private float myScore = 0.0f;                      // 我的分数
    /**
     * Holds the last type passed to openGradeActivity.
     */
    private GuessScoreType scoreType = GuessScoreType.low; // 我的预测分数
    /**
     * Recomputed in bind for students who already have a guess; otherwise it stays m_default.
     */
    private GuessScoreType resultType = GuessScoreType.m_default;
    private DisplayImageOptions displayOptions = null;

    public GuessPageView(Context context) {
        this(context, null);
    }

    public GuessPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuessPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        guessView = findViewById(R.id.guess_btn);
        highButton = (Button) findViewById(R.id.high_btn);
        equalButton = (Button) findViewById(R.id.same_btn);
        lowButton = (Button) findViewById(R.id.low_btn);
        friendIcon = (ImageView) findViewById(R.id.heart_view);
        avatar = (ImageView) findViewById(R.id.avatar_view);
        nameText = (TextView) findViewById(R.id.name_text);
        scoreText = (TextView) findViewById(R.id.score_text);
        pendingView = findViewById(R.id.pending_view);

        // Each listener is attached only if that view exists in the inflated layout.
        if (highButton != null) {
            highButton.setOnClickListener(this);
        }
        if (equalButton != null) {
            equalButton.setOnClickListener(this);
        }
        if (lowButton != null) {
            lowButton.setOnClickListener(this);
        }
        if (guessView != null) {
            guessView.setOnClickListener(this);
        }
    }

    /**
     * obj must not be null, since its name is read at once. Both branches below set every
     * visibility and enabled state, so a repeated bind leaves no stale values from an earlier
     * student.
     */
    public final void bind(StudentInfo obj, DisplayImageOptions options, String examId, String examName, float myScore, int pos) {
        studentInfo = obj;
        displayOptions = options;
        this.examId = examId;
        this.examName = examName;
        this.myScore = myScore;
        position = pos;

        nameText.setText(studentInfo.getUserName());
        // m_default means no guess yet: the pending area shows, the score text hides, and the
        // guess view is disabled so the existing-guess path cannot be opened.
        if (studentInfo.getGuessScoreTypeE() == GuessScoreType.m_default) {
            // 没有猜过分。
            pendingView.setVisibility(VISIBLE);
            scoreText.setVisibility(INVISIBLE);
            guessView.setEnabled(false);
        } else {
            // 猜过分。
            resultType = GuessScoreType.getGuessScoreType(myScore, studentInfo.getTotalScore());

            pendingView.setVisibility(INVISIBLE);
            scoreText.setVisibility(VISIBLE);
            scoreText.setText(resultType.getDesString());
            guessView.setEnabled(true);
        }
        // 设置好友类型。
        StudentRelationType relationType = studentInfo.getUserRelationTypeE();
        // Only the friend relation shows the heart; every other relation hides it.
        if (relationType == StudentRelationType.friend) {
            friendIcon.setVisibility(VISIBLE);
        } else {
            friendIcon.setVisibility(INVISIBLE);
        }

        String url = studentInfo.getUserAvatar();
        ImageLoader.getInstance().displayImage(url, avatar, displayOptions);
    }

    /**
     * Detaches all four listeners, checking each for null as the constructor does.
     */
    public final void clearClickListeners() {
        if (highButton != null) {
            highButton.setOnClickListener(null);
        }
        if (equalButton != null) {
            equalButton.setOnClickListener(null);
        }
        if (lowButton != null) {
            lowButton.setOnClickListener(null);
        }
        if (guessView != null) {
            guessView.setOnClickListener(null);
        }
    }

    private void openGradeActivity(GuessScoreType scoreType) {
        this.scoreType = scoreType;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getContext(), GuessGradeActivity.class);
        // Needed because the view's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bundle.putSerializable("guess_info", studentInfo);
        // The type travels as its ordinal, and GuessGradeActivity maps it back with
        // GuessScoreType.mapIntToValue, so both sides rely on the same enum order.
        bundle.putInt("guess_reslut", scoreType.ordinal());
        bundle.putString("exam_id", examId);
        bundle.putString("exam_name", examName);
        bundle.putInt("postion", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.guess_grade_item_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.low_btn:
                openGradeActivity(GuessScoreType.low);
                MobclickAgent.onEvent(getContext(), "");
                break;
            case R.id.same_btn:
                openGradeActivity(GuessScoreType.equal);
                MobclickAgent.onEvent(getContext(), "");
                break;
            case R.id.high_btn:
                openGradeActivity(GuessScoreType.high);
                MobclickAgent.onEvent(getContext(), "");
                break;
            case R.id.guess_btn:
                // The guess view passes m_default, so GuessGradeActivity shows the existing result
                // without posting a new-guess message.
                openGradeActivity(GuessScoreType.m_default);
                break;
            default:
                break;
        }
    }
}
