/*
 * Compound view that shows three score strings stacked vertically; it inflates its own layout when
 * constructed, and setInfo fills the three text fields.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class ClassScoreInfoView extends LinearLayout {

    private TextView mMyScore;

    private TextView mHighScore;

    private TextView mEverageScore;

    public ClassScoreInfoView(Context context) {
        this(context, null);
    }

    public ClassScoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children directly under this
        // LinearLayout, which lets the findViewById calls below reach them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.paper_class_score_info_view, this);
        mMyScore = (TextView) this.findViewById(R.id.my_score);
        mHighScore = (TextView) this.findViewById(R.id.high_score);
        mEverageScore = (TextView) this.findViewById(R.id.everage_score);
        setOrientation(VERTICAL);
    }

    /**
     * Works only after construction, because the text fields are looked up in init; each string is
     * shown exactly as given.
     */
    public void setInfo(String myScore, String highScore, String everageScore) {
        mMyScore.setText(myScore);
        mHighScore.setText(highScore);
        mEverageScore.setText(everageScore);
    }
}
