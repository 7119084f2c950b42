/*
 * Hosts a radio group of three score options and reports each selection, whether made by the user
 * or in code, to a ScoreListener as a value code. setScore checks a button by value code. The
 * RadioGroup then fires onCheckedChanged, which reads the checked button's label and converts it
 * back with SubjectiveScoreTag.getValueByName.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.iflytek.elpmobile.R;

public class SubjectiveScoreView extends LinearLayout implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup radioGroup;


    private ScoreListener scoreListener;

    public ScoreListener getScoreListener() {
        return scoreListener;
    }

    public void setScoreListener(ScoreListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    public SubjectiveScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SubjectiveScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubjectiveScoreView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(getContext()).inflate(R.layout.common_subjective_study_score, this);
        radioGroup = (RadioGroup) findViewById(R.id.score_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * An empty score changes nothing. HALFCORRECT and CORRECT pick their own buttons, and any
     * other text picks the wrong button. Checking a button fires onCheckedChanged, so a listener
     * already set hears about choices made in code too. Re-checking the button that is already
     * checked fires nothing.
     */
    public void setScore(String score){
        if(!TextUtils.isEmpty(score)){
            if(score.equals("HALFCORRECT")){
                CustomRadioButton tvHalfCorrect = (CustomRadioButton) findViewById(R.id.halfcorrect);
                tvHalfCorrect.setChecked(true);
            }else if(score.equals("CORRECT")) {
                CustomRadioButton tvCorrect = (CustomRadioButton) findViewById(R.id.correct);
                tvCorrect.setChecked(true);
            }else{
                CustomRadioButton tvWrong = (CustomRadioButton) findViewById(R.id.wrong);
                tvWrong.setChecked(true);
            }
        }

    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (scoreListener != null){
            // After the group is cleared, the checked id is -1 (View.NO_ID) and findViewById
            // returns null, so no event is sent. A label that matches no tag is reported as
            // CORRECT.
            RadioButton selectedRadioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
            if(selectedRadioButton != null){
                String name = (String) selectedRadioButton.getText();
                scoreListener.onScoreChanged(SubjectiveScoreTag.getValueByName(name));
            }

        }
    }

    public interface ScoreListener{
        void onScoreChanged(String value);
    }

}
