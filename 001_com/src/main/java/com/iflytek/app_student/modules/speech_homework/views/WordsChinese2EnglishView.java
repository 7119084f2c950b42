package com.iflytek.app_student.modules.speech_homework.views;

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
 * 汉译英View
 */

public class WordsChinese2EnglishView extends LinearLayout {

    private TextView questionText;
    private TextView optionTextA, optionTextB, optionTextC, optionTextD;
    private RelativeLayout optionLayoutA, optionLayoutB, optionLayoutC, optionLayoutD;
    private ImageView resultIconA, resultIconB, resultIconC, resultIconD;

    private AnswerSelectListener selectListener;

    /**
     * Passed along with every option tap; showQuestion sets it back to false and the caller sets
     * it through setAnswered.
     */
    private boolean answered = false;
    private Context context;

    public WordsChinese2EnglishView(Context context) {
        this(context, null);
    }

    public WordsChinese2EnglishView(Context context,
                                    @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsChinese2EnglishView(Context context,
                                    @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as root attaches the layout as children, which the findViewById
        // calls in initViews depend on.
        LayoutInflater.from(context)
                .inflate(R.layout.stu_layout_words_cn2en_view, this);
        if (!this.isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        this.setOrientation(VERTICAL);
        questionText = findViewById(R.id.tv_word);
        optionTextA = findViewById(R.id.tv_select_a);
        optionTextB = findViewById(R.id.tv_select_b);
        optionTextC = findViewById(R.id.tv_select_c);
        optionTextD = findViewById(R.id.tv_select_d);
        optionLayoutA = findViewById(R.id.re_select_a);
        optionLayoutB = findViewById(R.id.re_select_b);
        optionLayoutC = findViewById(R.id.re_select_c);
        optionLayoutD = findViewById(R.id.re_select_d);
        resultIconA = findViewById(R.id.iv_show_result_a);
        resultIconB = findViewById(R.id.iv_show_result_b);
        resultIconC = findViewById(R.id.iv_show_result_c);
        resultIconD = findViewById(R.id.iv_show_result_d);

        // All four listeners follow one pattern and differ only in which A to D trio of layout,
        // text and icon they pass.
        optionLayoutA.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionLayoutA, optionTextA, resultIconA);

            }
        });
        optionLayoutB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionLayoutB, optionTextB, resultIconB);

            }
        });
        optionLayoutC.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionLayoutC, optionTextC, resultIconC);

            }
        });
        optionLayoutD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionLayoutD, optionTextD, resultIconD);
            }
        });

    }

    /**
     * layoutGroup.getId() returns the option's resource id, such as R.id.re_select_a, so the
     * listener can tell the options apart.
     */
    private void onOptionClicked(ViewGroup layoutGroup, View view, ImageView resultIcon) {
        if (selectListener != null) {
            selectListener.clickSelectAnswer(layoutGroup, layoutGroup.getId(), view, resultIcon, answered);
        }
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public void showQuestion(String question, String optionA, String optionB, String optionC, String optionD) {
        // Resetting first keeps colours, icons and the answered flag from the previous question
        // from carrying over.
        resetOptions();
        questionText.setText(question);
        optionTextA.setText(optionA);
        optionTextB.setText(optionB);
        optionTextC.setText(optionC);
        optionTextD.setText(optionD);
    }

    private void resetOptions() {
        answered = false;
        questionText.setText("");
        optionTextA.setText("");
        optionTextB.setText("");
        optionTextC.setText("");
        optionTextD.setText("");
        // Restores the grey text, the unselected background and the hidden icons, undoing what
        // showCorrectAnswer set.
        optionTextA.setTextColor(Color.parseColor("#333333"));
        optionTextB.setTextColor(Color.parseColor("#333333"));
        optionTextC.setTextColor(Color.parseColor("#333333"));
        optionTextD.setTextColor(Color.parseColor("#333333"));
        optionLayoutA.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionLayoutB.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionLayoutC.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionLayoutD.setBackgroundResource(R.drawable.stu_word_check_unselect);
        resultIconA.setVisibility(GONE);
        resultIconB.setVisibility(GONE);
        resultIconC.setVisibility(GONE);
        resultIconD.setVisibility(GONE);

    }

    public void showCorrectAnswer(String correctAnswer) {
        ViewGroup correctLayout;
        ImageView correctImage;
        TextView correctText;
        // Matches by exact equality after trimming; A, B and C are checked in that order, and D is
        // used when none of them match, so when two options are equal the earlier one wins. The
        // three chains pick the same letter for the layout, the icon and the text.
        if (StringUtils.isEqual(optionTextA.getText().toString().trim(), correctAnswer.trim())) {
            correctLayout = optionLayoutA;
        } else if (StringUtils.isEqual(optionTextB.getText().toString().trim(), correctAnswer.trim())) {
            correctLayout = optionLayoutB;
        } else if (StringUtils.isEqual(optionTextC.getText().toString().trim(), correctAnswer.trim())) {
            correctLayout = optionLayoutC;
        } else {
            correctLayout = optionLayoutD;
        }
        if (StringUtils.isEqual(optionTextA.getText().toString().trim(), correctAnswer.trim())) {
            correctImage = resultIconA;
        } else if (StringUtils.isEqual(optionTextB.getText().toString().trim(), correctAnswer.trim())) {
            correctImage = resultIconB;
        } else if (StringUtils.isEqual(optionTextC.getText().toString().trim(), correctAnswer.trim())) {
            correctImage = resultIconC;
        } else {
            correctImage = resultIconD;
        }
        if (StringUtils.isEqual(optionTextA.getText().toString().trim(), correctAnswer.trim())) {
            correctText = optionTextA;
        } else if (StringUtils.isEqual(optionTextB.getText().toString().trim(), correctAnswer.trim())) {
            correctText = optionTextB;
        } else if (StringUtils.isEqual(optionTextC.getText().toString().trim(), correctAnswer.trim())) {
            correctText = optionTextC;
        } else {
            correctText = optionTextD;
        }
        // The chosen option gets the right-answer background, a visible tick icon and white text.
        correctLayout.setBackgroundResource(R.drawable.stu_word_check_selected_right);
        correctImage.setImageResource(R.drawable.stu_image_right);
        correctImage.setVisibility(VISIBLE);
        correctText.setTextColor(Color.parseColor("#ffffff"));
        if (correctLayout != null) {
            // The value runs from 0 to 4 over 200 ms, after a 100 ms delay; scale = 1 −
            // |sin(v·π)|·0.05 dips to 0.95 at v = 0.5, 1.5, 2.5 and 3.5 and returns to 1.0 at each
            // whole number, giving four small pulses that end at full size.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 4f);
            animator.setStartDelay(100);
            animator.setDuration(200);
            final ViewGroup finalCorrectLayout = correctLayout;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) (1.0 - Math.abs(Math.sin(((Float) animation.getAnimatedValue()).floatValue() * Math.PI)) * 0.05);
                    finalCorrectLayout.setScaleX(value);
                    finalCorrectLayout.setScaleY(value);
                    // A layout pass is requested after each scale change.
                    finalCorrectLayout.requestLayout();
                }
            });
            animator.start();

        }
    }

    public void setSelectListener(AnswerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface AnswerSelectListener {
        /**
         * layoutId is layoutView.getId(); isAnswered is the flag as it stood at the moment of the
         * tap.
         */
        void clickSelectAnswer(ViewGroup layoutView, int layoutId, View optionView, ImageView resultIcon, boolean isAnswered);
    }
}
