/*
 * Shows an English-to-Chinese multiple-choice question with four options, A to D, plus an audio
 * button for the example. Option taps are not judged here: each tap forwards the option's layout,
 * id, text view and icon, together with the answered flag, to AnswerSelectListener. Audio taps
 * alternate between asking ExampleAudioListener to play and asking it to stop, while the view
 * starts or stops the button's frame animation; the playNextAudio flag records which request comes
 * next. showQuestion resets the option styling and fills in new text, and showCorrectAnswer marks
 * the option contained in the answer and plays a pulse animation. The view lookups run only
 * outside edit mode.
 */
package com.iflytek.app_student.modules.speech_homework.views;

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
 * 英译汉View
 */

public class WordsEnglish2ChineseView extends LinearLayout {

    private TextView questionText;
    private View audioButton;
    private TextView optionTextA, optionTextB, optionTextC, optionTextD;
    private RelativeLayout optionLayoutA, optionLayoutB, optionLayoutC, optionLayoutD;
    private ImageView resultIconA, resultIconB, resultIconC, resultIconD;
    /**
     * Frame animation taken from the audio button's background by startAudioAnimation; it stays
     * null until the first start.
     */
    private AnimationDrawable audioAnimation;
    private AnswerSelectListener selectListener;
    /**
     * True means the next audio tap asks to play; each tap flips it, and stopAudioAnimation sets
     * it back to true.
     */
    private boolean playNextAudio = true;
    private boolean answered = false;
    private Context context;
    private ExampleAudioListener audioListener;

    public WordsEnglish2ChineseView(Context context) {
        this(context, null);
    }

    public WordsEnglish2ChineseView(Context context,
                                    @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsEnglish2ChineseView(Context context,
                                    @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as root attaches the layout as children, so the lookups below can
        // find them.
        LayoutInflater.from(context)
                .inflate(R.layout.stu_layout_words_en2cn_view, this);
        if (!this.isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        this.setOrientation(VERTICAL);
        questionText = findViewById(R.id.tv_word);
        audioButton = findViewById(R.id.image_trumpt);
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
        // The toggle happens only when an audio listener is set. The first tap calls
        // clickExampleAudio(true), starts the animation and sets the flag to false; the second tap
        // calls it with false, stops the animation and sets the flag back to true.
        audioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioListener != null) {
                    audioListener.clickExampleAudio(playNextAudio);
                    if (playNextAudio) {
                        startAudioAnimation();
                        playNextAudio = false;
                    } else {
                        stopAudioAnimation();
                        playNextAudio = true;
                    }
                }
            }
        });
        // All four option listeners share one pattern and differ only in the A to D trio they
        // pass.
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
     * layoutGroup.getId() identifies the tapped option, such as R.id.re_select_b, to the listener.
     */
    private void onOptionClicked(ViewGroup layoutGroup, View view, ImageView resultIcon) {
        if (selectListener != null) {
            selectListener.clickSelectAnswer(layoutGroup, layoutGroup.getId(), view, resultIcon, answered);
        }
    }

    public void showQuestion(String question, String optionA, String optionB, String optionC, String optionD) {
        // Resetting first keeps styling and the answered flag from the previous question from
        // carrying over.
        resetOptions();
        questionText.setText(question);
        optionTextA.setText(optionA);
        optionTextB.setText(optionB);
        optionTextC.setText(optionC);
        optionTextD.setText(optionD);

    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    private void resetOptions() {
        // The question text and the audio state are left as they are; only the options and the
        // answered flag are reset here.
        answered = false;
        optionTextA.setText("");
        optionTextB.setText("");
        optionTextC.setText("");
        optionTextD.setText("");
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

    /**
     * The stu_speech_audio_play background is cast to AnimationDrawable, so that drawable has to
     * be a frame animation; start is skipped when it is already running.
     */
    public void startAudioAnimation() {
        audioButton.setBackgroundResource(R.drawable.stu_speech_audio_play);
        audioAnimation = (AnimationDrawable) audioButton.getBackground();
        if (!audioAnimation.isRunning()) {
            audioAnimation.start();
        }
    }

    /**
     * The static trumpet icon comes back only when an animation is running, but playNextAudio is
     * reset in every case, so the next tap asks to play again.
     */
    public void stopAudioAnimation() {
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioButton.setBackgroundResource(R.drawable.stu_trumpt);
            audioAnimation.stop();
        }
        playNextAudio = true;
    }

    public void showCorrectAnswer(String correctAnswer) {
        // Whitespace is stripped from both the answer and each option, and an option matches when
        // the answer contains it; for example, "苹果，苹果树" contains the option "苹果树". A, B and C are
        // tried in order, and D is used when none of them match.
        correctAnswer = correctAnswer.replaceAll("\\s+","");
        ViewGroup correctLayout;
        ImageView correctImage;
        TextView correctText;
        if (correctAnswer.trim().contains(optionTextA.getText().toString().trim().replaceAll("\\s+",""))) {
            correctLayout = optionLayoutA;
        } else if (correctAnswer.trim().contains(optionTextB.getText().toString().trim().replaceAll("\\s+",""))) {
            correctLayout = optionLayoutB;
        } else if (correctAnswer.trim().contains(optionTextC.getText().toString().trim().replaceAll("\\s+",""))) {
            correctLayout = optionLayoutC;
        } else {
            correctLayout = optionLayoutD;
        }
        if (correctAnswer.trim().contains(optionTextA.getText().toString().trim().replaceAll("\\s+",""))) {
            correctImage = resultIconA;
        } else if (correctAnswer.trim().contains(optionTextB.getText().toString().trim().replaceAll("\\s+",""))) {
            correctImage = resultIconB;
        } else if (correctAnswer.trim().contains(optionTextC.getText().toString().trim().replaceAll("\\s+",""))) {
            correctImage = resultIconC;
        } else {
            correctImage = resultIconD;
        }
        if (correctAnswer.trim().contains(optionTextA.getText().toString().trim().replaceAll("\\s+",""))) {
            correctText = optionTextA;
        } else if (correctAnswer.trim().contains(optionTextB.getText().toString().trim().replaceAll("\\s+",""))) {
            correctText = optionTextB;
        } else if (correctAnswer.trim().contains(optionTextC.getText().toString().trim().replaceAll("\\s+",""))) {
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
            // Four pulses over 200 ms after a 100 ms delay: scale = 1 − |sin(v·π)|·0.05 reaches
            // its minimum of 0.95 at each half step of v in 0 to 4 and returns to 1.0 at each
            // whole step.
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
                    finalCorrectLayout.requestLayout();
                }
            });
            animator.start();

        }

    }

    public void setSelectListener(AnswerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setAudioListener(ExampleAudioListener audioListener) {
        this.audioListener = audioListener;
    }

    public interface AnswerSelectListener {
        /**
         * isAnswered carries the flag as it stood when the option was tapped.
         */
        void clickSelectAnswer(ViewGroup layoutView, int layoutId, View optionView, ImageView resultIcon, boolean isAnswered);
    }

    public interface ExampleAudioListener {
        /**
         * playNextAudio is true when the tap asks for playback and false when it asks to stop.
         */
        void clickExampleAudio(boolean playNextAudio);
    }
}
