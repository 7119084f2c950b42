/*
 * Vertical header that inflates its layout into itself and shows a course name and a situation
 * line, both set together through setViewContent.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

/**
 * @ClassName ScoreBoardHeadView
 * @Description 记分牌header
 */

public class ScoreBoardHeadView extends LinearLayout {
    private TextView mCoureNameTv;
    private TextView mCourseSituationTv;
    private Context mContext;

    public ScoreBoardHeadView(Context context) {
        this(context, null);
    }

    public ScoreBoardHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBoardHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this view as root attaches the layout's children directly, so initView
        // can find the text views right after.
        LayoutInflater.from(mContext).inflate(R.layout.score_board_head_view, this);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /**
     * Both texts are replaced on every call; to keep one unchanged, pass its current value again.
     */
    public void setViewContent(String courseName,String situation){
        mCoureNameTv.setText(courseName);
        mCourseSituationTv.setText(situation);
    }

    private void initView() {
        mCoureNameTv = (TextView) findViewById(R.id.course_name_tv);
        mCourseSituationTv = (TextView) findViewById(R.id.course_attended_situation);
    }
}
