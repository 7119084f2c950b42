/*
 * Shows one English-to-Chinese word question: the English word, a speaker button and four option
 * rows A to D inflated from a layout. Taps on a row go unjudged to OnClickSelectAnswerListener
 * with the row, its id, text, result icon and the answered flag. Each speaker tap reports the
 * current idle state to OnClickExampleAudioListener and then starts or stops a frame animation,
 * and stopAudioAnimation lets outside code return the button to idle. showCorrectAnswer marks the
 * option contained in the answer text and pulses it.
 */
package com.iflytek.newclass.app_student.modules.speech_homework.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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

/**
 * 描述：英文选中文单词题目的View
 */
public class WordsEnglish2ChineseView extends LinearLayout {
    private Context context;

    private TextView wordText;          //题干文字


    private View audioButton; //音频按钮
    /**
     * True while no playback is shown; it decides what the next speaker tap reports and whether
     * the animation starts or stops.
     */
    private boolean audioIdle = true;          //音频是否空闲
    /**
     * Set from the button background by startAudioAnimation; null until the first start.
     */
    private AnimationDrawable audioAnimation;  //音频播放动画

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
     * Passed along with every tap; resetViews sets it back to false, so setAnswered(true) must
     * follow setContent.
     */
    private boolean answered = false;  //是否已经回答
    private OnClickExampleAudioListener exampleAudioListener;
    private OnClickSelectAnswerListener selectListener;


    public WordsEnglish2ChineseView(Context context) {
        this(context, null);
    }

    public WordsEnglish2ChineseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsEnglish2ChineseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated into this view itself; in the layout editor only this runs and the child fields
        // stay null.
        LayoutInflater.from(context).inflate(R.layout.stu_layout_words_en2cn_view, this);
        if (!isInEditMode()) {
            initViews();
        }
    }


    /**
     * 初始化View
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        wordText = (TextView) findViewById(R.id.tv_word);
        audioButton = findViewById(R.id.image_trumpt);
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


        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing at all, not even the animation. The
                // listener receives the state before the tap: true means the audio was idle and
                // should start.
                if (exampleAudioListener != null) {
                    exampleAudioListener.clickExampleAudio(audioIdle);

                    // Trace: idle, a tap reports true, the animation starts and audioIdle becomes
                    // false; the next tap reports false, the animation stops and audioIdle is true
                    // again.
                    if (audioIdle) {
                        startAudioAnimation();
                        audioIdle = false;
                    } else {
                        stopAudioAnimation();
                        audioIdle = true;
                    }

                }

            }
        });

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
     * 设置英文题目对应的中文的选项
     */
    public void setContent(String questionWord, String choiceTextA, String choiceTextB, String choiceTextC, String choiceTextD) {
        // Old styling is cleared first, then the word and the four option texts are written.
        resetViews();
        wordText.setText(questionWord);
        this.choiceTextA.setText(choiceTextA);
        this.choiceTextB.setText(choiceTextB);
        this.choiceTextC.setText(choiceTextC);
        this.choiceTextD.setText(choiceTextD);


    }


    /**
     * 是否已经回答
     */
    public void setAnswered(boolean answered) {
        this.answered = answered;
    }


    /**
     * Clears option texts, colors, backgrounds and icons and resets answered. The word text is not
     * cleared because setContent overwrites it, and the speaker state is left alone, so a running
     * animation and audioIdle carry over to the next question unless stopAudioAnimation is called.
     */
    private void resetViews() {
        answered = false;
        choiceTextA.setText("");
        choiceTextB.setText("");
        choiceTextC.setText("");
        choiceTextD.setText("");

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
     * Swaps the button background for the playback drawable and starts it; that drawable must be
     * an AnimationDrawable for the cast to succeed. audioIdle is not changed here, so callers
     * outside the click handler have to keep it in step.
     */
    public void startAudioAnimation() {
        audioButton.setBackgroundResource(R.drawable.stu_speech_audio_play);
        audioAnimation = (AnimationDrawable) audioButton.getBackground();
        if (!audioAnimation.isRunning()) {
            audioAnimation.start();
        }
    }

    /**
     * Restores the static speaker icon only when an animation is running, but marks the audio idle
     * in every case, so calling it when playback ends makes the next tap report idle and start
     * again.
     */
    public void stopAudioAnimation() {
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioButton.setBackgroundResource(R.drawable.stu_trumpt);
            audioAnimation.stop();

        }
        audioIdle = true;
    }


    /**
     * 显示正确答案
     */
    public void showCorrectAnswer(String answer) {
        // Matching here is by containment: an option, with all its whitespace removed, is correct
        // if the answer, with its whitespace removed too, contains it. With the answer "n. 苹果；苹果树",
        // the option "苹果" matches. Options are tested A to D, the first hit wins, and D is marked
        // when none hits.
        answer = answer.replaceAll("\\s+", "");
        // The three chains below repeat the same containment test and must stay in step so the
        // layout, icon and text belong to one row. An option whose text is empty after stripping
        // is contained in any answer, so an empty A is always chosen. answer must be non-null.
        RelativeLayout correctView;
        ImageView rightIconView;

        correctView = answer.trim().contains(choiceTextA.getText().toString().trim().replaceAll("\\s+", "")) ? choiceLayoutA :
                answer.trim().contains(choiceTextB.getText().toString().trim().replaceAll("\\s+", "")) ? choiceLayoutB :
                        answer.trim().contains(choiceTextC.getText().toString().trim().replaceAll("\\s+", "")) ? choiceLayoutC : choiceLayoutD;

        rightIconView = answer.trim().contains(choiceTextA.getText().toString().trim().replaceAll("\\s+", "")) ? resultIconA :
                answer.trim().contains(choiceTextB.getText().toString().trim().replaceAll("\\s+", "")) ? resultIconB :
                        answer.trim().contains(choiceTextC.getText().toString().trim().replaceAll("\\s+", "")) ? resultIconC : resultIconD;

        TextView correctChoiceText = answer.trim().contains(choiceTextA.getText().toString().trim().replaceAll("\\s+", "")) ? choiceTextA :
                answer.trim().contains(choiceTextB.getText().toString().trim().replaceAll("\\s+", "")) ? choiceTextB :
                        answer.trim().contains(choiceTextC.getText().toString().trim().replaceAll("\\s+", "")) ? choiceTextC : choiceTextD;

        // Only the correct row is restyled; rows the student picked wrongly are left to the
        // caller.
        correctView.setBackgroundResource(R.drawable.stu_word_check_selected_right);
        rightIconView.setImageResource(R.drawable.stu_image_right);
        rightIconView.setVisibility(VISIBLE);
        correctChoiceText.setTextColor(Color.parseColor("#ffffff"));

        //播放正确答案的特效
        if (correctView != null) {
            // The animated value v runs from 0 to 4 over 200 ms after a 100 ms delay; scale 1 −
            // |sin(v·π)|·0.05 dips to 0.95 at v = 0.5, 1.5, 2.5 and 3.5 and ends at 1.0, giving
            // four quick pulses.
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

    /**
     * Replaces any earlier listener; with null, speaker taps do nothing, animation included.
     */
    public void setExampleAudioListener(OnClickExampleAudioListener exampleAudioListener) {
        this.exampleAudioListener = exampleAudioListener;
    }


    public interface OnClickSelectAnswerListener {
        void clickSelectAnswer(ViewGroup view, int selectId, View choiceView, ImageView iconView, boolean answered);
    }

    public interface OnClickExampleAudioListener {
        /**
         * isIdle is the state before the tap: true asks for playback to start, false for it to
         * stop.
         */
        void clickExampleAudio(boolean isIdle);
    }

}
