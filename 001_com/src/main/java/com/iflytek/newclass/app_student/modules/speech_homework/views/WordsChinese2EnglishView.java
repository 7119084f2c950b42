/*
 * Shows one Chinese-to-English word question: a prompt and four option rows A to D inflated from a
 * layout. Taps on a row are not judged here; they are forwarded to OnClickSelectAnswerListener
 * together with the row, its id, its text, its result icon and the current answered flag, and the
 * caller decides what the tap means. setContent clears every row back to the unselected style
 * before filling in new text. showCorrectAnswer then marks the option whose trimmed text equals
 * the answer and plays a short pulse on it.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_utils.StringUtils;

/**
 * 描述：中文选英文单词题目的View
 */
public class WordsChinese2EnglishView extends LinearLayout {

    private Context context;

    private TextView questionText;       //题干文字


    private RelativeLayout choiceLayoutA;    //单选题选择答案布局A
    private RelativeLayout choiceLayoutB;    //单选题选择答案布局B
    private RelativeLayout choiceLayoutC;    //单选题选择答案布局C
    private RelativeLayout choiceLayoutD;    //单选题选择答案布局D

    private TextView choiceTextA;    //单选题选项文字A
    private TextView choiceTextB;    //单选题选项文字B
    private TextView choiceTextC;    //单选题选项文字C
    private TextView choiceTextD;    //单选题选项文字D


    private ImageView resultIconA;     //选择正确错误结果A
    private ImageView resultIconB;     //选择正确错误结果B
    private ImageView resultIconC;     //选择正确错误结果C
    private ImageView resultIconD;     //选择正确错误结果D

    /**
     * Passed along with every tap; setContent resets it to false, so setAnswered(true) has to come
     * after setContent for the new question.
     */
    private boolean answered = false;  //是否已经回答
    private OnClickSelectAnswerListener selectListener;


    public WordsChinese2EnglishView(Context context) {
        this(context, null);
    }

    public WordsChinese2EnglishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsChinese2EnglishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is inflated into this view itself; in the layout editor only this step runs
        // and the child fields stay null.
        LayoutInflater.from(context).inflate(R.layout.stu_layout_words_cn2en_view, this);
        if (!isInEditMode()) {
            initViews();
        }
    }


    /**
     * 初始化View
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        questionText = (TextView) findViewById(R.id.tv_word);
        choiceTextA = (TextView) findViewById(R.id.tv_select_a);
        choiceTextB = (TextView) findViewById(R.id.tv_select_b);
        choiceTextC = (TextView) findViewById(R.id.tv_select_c);
        choiceTextD = (TextView) findViewById(R.id.tv_select_d);

        choiceLayoutA = (RelativeLayout) findViewById(R.id.re_select_a);
        choiceLayoutB = (RelativeLayout) findViewById(R.id.re_select_b);
        choiceLayoutC = (RelativeLayout) findViewById(R.id.re_select_c);
        choiceLayoutD = (RelativeLayout) findViewById(R.id.re_select_d);

        resultIconA = (ImageView) findViewById(R.id.iv_show_result_a);
        resultIconB = (ImageView) findViewById(R.id.iv_show_result_b);
        resultIconC = (ImageView) findViewById(R.id.iv_show_result_c);
        resultIconD = (ImageView) findViewById(R.id.iv_show_result_d);

        // Each row gets its own listener passing its matching layout, text and icon, so the four
        // wirings must stay paired A with A, B with B and so on.
        choiceLayoutA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoiceClicked(choiceLayoutA, choiceTextA, resultIconA);
            }
        });
        choiceLayoutB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoiceClicked(choiceLayoutB, choiceTextB, resultIconB);
            }
        });
        choiceLayoutC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoiceClicked(choiceLayoutC, choiceTextC, resultIconC);
            }
        });
        choiceLayoutD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChoiceClicked(choiceLayoutD, choiceTextD, resultIconD);
            }
        });

    }


    /**
     * 选项的点击回调
     */
    private void onChoiceClicked(ViewGroup layout, View choiceview, ImageView resultIcon) {
        // With no listener set, taps are ignored. selectId is the row's view id, which lets the
        // caller tell A to D apart.
        if (selectListener != null) {
            selectListener.clickSelectAnswer(layout, layout.getId(), choiceview, resultIcon, answered);
        }
    }


    /**
     * 是否已经回答
     */
    public void setAnswered(boolean answered) {
        this.answered = answered;
    }


    /**
     * 设置中文题目对应的英文的选项
     */
    public void setContent(String questionWord, String choiceTextA, String choiceTextB, String choiceTextC, String choiceTextD) {
        // resetViews runs first so styling left from the previous question is gone before the new
        // texts are shown.
        resetViews();
        questionText.setText(questionWord);
        this.choiceTextA.setText(choiceTextA);
        this.choiceTextB.setText(choiceTextB);
        this.choiceTextC.setText(choiceTextC);
        this.choiceTextD.setText(choiceTextD);
    }

    /**
     * Restores the neutral look: empty texts, dark text color, the unselected background and
     * hidden result icons, and clears answered.
     */
    private void resetViews() {
        answered = false;
        questionText.setText("");
        this.choiceTextA.setText("");
        this.choiceTextB.setText("");
        this.choiceTextC.setText("");
        this.choiceTextD.setText("");

        choiceTextA.setTextColor(Color.parseColor("#333333"));
        choiceTextB.setTextColor(Color.parseColor("#333333"));
        choiceTextC.setTextColor(Color.parseColor("#333333"));
        choiceTextD.setTextColor(Color.parseColor("#333333"));
        choiceLayoutA.setBackgroundResource(R.drawable.stu_word_check_unselect);
        choiceLayoutB.setBackgroundResource(R.drawable.stu_word_check_unselect);
        choiceLayoutC.setBackgroundResource(R.drawable.stu_word_check_unselect);
        choiceLayoutD.setBackgroundResource(R.drawable.stu_word_check_unselect);

        resultIconA.setVisibility(GONE);
        resultIconB.setVisibility(GONE);
        resultIconC.setVisibility(GONE);
        resultIconD.setVisibility(GONE);

    }


    /**
     * 显示正确答案
     */
    public void showCorrectAnswer(String answer) {
        // Options are tested A, B, C in order by trimmed text compared with StringUtils.isEqual;
        // the first match wins, and D is used when none of A to C matches, whatever D holds. The
        // three chains below repeat the same test and must stay in step so that layout, icon and
        // text refer to the same row. answer must be non-null.
        RelativeLayout correctView;
        ImageView rightIconView;

        correctView = StringUtils.isEqual(choiceTextA.getText().toString().trim(), answer.trim()) ? choiceLayoutA :
                StringUtils.isEqual(choiceTextB.getText().toString().trim(), answer.trim()) ? choiceLayoutB :
                        StringUtils.isEqual(choiceTextC.getText().toString().trim(), answer.trim()) ? choiceLayoutC : choiceLayoutD;

        rightIconView = StringUtils.isEqual(choiceTextA.getText().toString().trim(), answer.trim()) ? resultIconA :
                StringUtils.isEqual(choiceTextB.getText().toString().trim(), answer.trim()) ? resultIconB :
                        StringUtils.isEqual(choiceTextC.getText().toString().trim(), answer.trim()) ? resultIconC : resultIconD;

        TextView correctChoiceText = StringUtils.isEqual(choiceTextA.getText().toString().trim(), answer.trim()) ? choiceTextA :
                StringUtils.isEqual(choiceTextB.getText().toString().trim(), answer.trim()) ? choiceTextB :
                        StringUtils.isEqual(choiceTextC.getText().toString().trim(), answer.trim()) ? choiceTextC : choiceTextD;

        // Only the correct row is restyled; rows the student picked wrongly are left to the
        // caller.
        correctView.setBackgroundResource(R.drawable.stu_word_check_selected_right);
        rightIconView.setImageResource(R.drawable.stu_image_right);
        rightIconView.setVisibility(VISIBLE);
        correctChoiceText.setTextColor(Color.parseColor("#ffffff"));

        //播放正确答案的特效
        if (correctView != null) {
            // The animated value v runs from 0 to 4 over 200 ms after a 100 ms delay. Scale is 1 −
            // |sin(v·π)|·0.05, so the row shrinks to 0.95 at v = 0.5, 1.5, 2.5 and 3.5 and is back
            // at 1.0 at each whole number, giving four quick pulses that end at full size.
            ValueAnimator correctAnimator = ValueAnimator.ofFloat(0.0f, 4.0f);
            correctAnimator.setStartDelay(100);
            correctAnimator.setDuration(200);
            final RelativeLayout finalCorrectView = correctView;
            correctAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) (1.0 - Math.abs(Math.sin((float) animation.getAnimatedValue() * Math.PI)) * 0.05);
                    finalCorrectView.setScaleX(value);
                    finalCorrectView.setScaleY(value);
                    finalCorrectView.requestLayout();
                }
            });
            correctAnimator.start();
        }
    }


    /**
     * Replaces any earlier listener; null turns tap forwarding off.
     */
    public void setSelectListener(OnClickSelectAnswerListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnClickSelectAnswerListener {
        void clickSelectAnswer(ViewGroup view, int selectId, View choiceView, ImageView iconView, boolean answered);
    }


}
