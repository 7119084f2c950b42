/*
 * Shows a listen-and-choose word question: an example-audio button and four option rows A to D,
 * each with a text and a result icon. Taps on the audio frame toggle a speaker animation and
 * report the requested action to an ExampleAudioListener. Taps on a row are only forwarded to a
 * SelectAnswerListener, which decides what choosing means. setOptions clears the previous
 * question's look and loads new texts, and showCorrectAnswer later marks one row as right and
 * plays a short pulse on it. The canPlayAudio flag is shared by the click handler and
 * stopExampleAudio, so stopping playback from outside keeps the toggle in step.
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
 * 听辨单词布局
 */
public class WordsListenerView extends LinearLayout {

    private View exampleAudioFrame;
    private View audioImage;
    private TextView optionA;
    private TextView optionB;
    private TextView optionC;
    private TextView optionD;
    private RelativeLayout optionARow;
    private RelativeLayout optionBRow;
    private RelativeLayout optionCRow;
    private RelativeLayout optionDRow;
    private ImageView optionAResult;
    private ImageView optionBResult;
    private ImageView optionCResult;
    private ImageView optionDResult;
    /**
     * True means the next tap on the audio frame starts playback; the click handler flips it, and
     * stopExampleAudio sets it back to true.
     */
    private boolean canPlayAudio = true;
    /**
     * Passed to SelectAnswerListener on every row tap; resetOptions sets it to false, so
     * setMultipleChoice must be called after setOptions for a question.
     */
    private boolean multipleChoice = false;
    private Context context;

    /**
     * Read from audioImage's background by playExampleAudio; it stays null until the first play,
     * which is why stopExampleAudio checks it.
     */
    private AnimationDrawable audioAnimation;
    private ExampleAudioListener exampleAudioListener;
    private SelectAnswerListener selectAnswerListener;

    public WordsListenerView(Context context) {
        this(context, null);
    }


    public WordsListenerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsListenerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates with this view as parent, so the layout's children become children of this
        // LinearLayout and initViews can find them by id; in the layout editor no lookups or
        // listeners are wired.
        LayoutInflater.from(context).inflate(R.layout.stu_layout_words_listener_view, this);
        if (!isInEditMode()) {
            initViews();
        }
    }


    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        exampleAudioFrame = findViewById(R.id.frame_example_audio);
        audioImage = findViewById(R.id.image_audio);
        optionA = (TextView) findViewById(R.id.tv_select_a);
        optionB = (TextView) findViewById(R.id.tv_select_b);
        optionC = (TextView) findViewById(R.id.tv_select_c);
        optionD = (TextView) findViewById(R.id.tv_select_d);
        optionARow = (RelativeLayout) findViewById(R.id.re_select_a);
        optionBRow = (RelativeLayout) findViewById(R.id.re_select_b);
        optionCRow = (RelativeLayout) findViewById(R.id.re_select_c);
        optionDRow = (RelativeLayout) findViewById(R.id.re_select_d);
        optionAResult = (ImageView) findViewById(R.id.iv_show_result_a);
        optionBResult = (ImageView) findViewById(R.id.iv_show_result_b);
        optionCResult = (ImageView) findViewById(R.id.iv_show_result_c);
        optionDResult = (ImageView) findViewById(R.id.iv_show_result_d);

        // The listener receives canPlayAudio before it is flipped, so true means a start was
        // requested and false a stop. Without a listener the tap changes nothing, neither the
        // animation nor the flag.
        exampleAudioFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exampleAudioListener != null) {
                    exampleAudioListener.clickExampleAudio(canPlayAudio);
                    if (canPlayAudio) {
                        playExampleAudio();
                        canPlayAudio = false;
                    } else {
                        stopExampleAudio();
                        canPlayAudio = true;
                    }
                }
            }
        });


        // Each row passes its own text view and result icon, so the listener can restyle the
        // tapped option without looking it up.
        optionARow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionARow,optionA,optionAResult);
            }
        });

        optionBRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionBRow,optionB,optionBResult);
            }
        });

        optionCRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionCRow,optionC,optionCResult);
            }
        });

        optionDRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionClicked(optionDRow,optionD,optionDResult);
            }
        });

    }


    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
    }

    /**
     * Marks the first option, checked A to D, whose text with all whitespace removed occurs in the
     * answer with all whitespace removed. If no option matches, D is marked. For example, option "ice cream" is
     * compared as "icecream", and an A of "cat" already matches the answer "cats". correctAnswer
     * must not be null.
     */
    public void showCorrectAnswer (String correctAnswer){
        // Whitespace is stripped from the answer once here, and each option text is trimmed and
        // stripped the same way before the containment test, so spacing differences never stop a
        // match.
        correctAnswer = correctAnswer.replaceAll("\\s+","");
        // The same A-to-D test runs three times, once each for the row, the result icon and the
        // text, so all three always point at the same option. An option with empty text matches
        // any answer, because every string contains the empty string, so an unset A after
        // resetOptions would be chosen.
        ViewGroup correctView = optionARow;
        if (correctAnswer.trim().contains(optionA.getText().toString().trim().replaceAll("\\s+",""))) {
            correctView = optionARow;
        } else if (correctAnswer.trim().contains(optionB.getText().toString().trim().replaceAll("\\s+",""))) {
            correctView = optionBRow;
        } else if (correctAnswer.trim().contains(optionC.getText().toString().trim().replaceAll("\\s+",""))) {
            correctView = optionCRow;
        } else {
            correctView = optionDRow;
        }

        ImageView correctResultImage = optionAResult;
        if (correctAnswer.trim().contains(optionA.getText().toString().trim().replaceAll("\\s+",""))) {
            correctResultImage = optionAResult;
        } else if (correctAnswer.trim().contains(optionB.getText().toString().trim().replaceAll("\\s+",""))) {
            correctResultImage = optionBResult;
        } else if (correctAnswer.trim().contains(optionC.getText().toString().trim().replaceAll("\\s+",""))) {
            correctResultImage = optionCResult;
        } else {
            correctResultImage = optionDResult;
        }

        TextView correctTextView = optionA;
        if (correctAnswer.trim().contains(optionA.getText().toString().trim().replaceAll("\\s+",""))) {
            correctTextView = optionA;
        } else if (correctAnswer.trim().contains(optionB.getText().toString().trim().replaceAll("\\s+",""))) {
            correctTextView = optionB;
        } else if (correctAnswer.trim().contains(optionC.getText().toString().trim().replaceAll("\\s+",""))) {
            correctTextView = optionC;
        } else {
            correctTextView = optionD;
        }

        // Only the matched option is restyled; the other rows keep whatever look they already had.
        correctView.setBackgroundResource(R.drawable.stu_word_check_selected_right);
        correctResultImage.setImageResource(R.drawable.stu_image_right);
        correctResultImage.setVisibility(VISIBLE);
        correctTextView.setTextColor(Color.parseColor("#ffffff"));

        if (correctView != null) {
            final ViewGroup finalCorrectView = correctView;
            // The scale is 1 - |sin(v * pi)| * 0.05 for v running from 0 to 4. Over 200 ms, after
            // a 100 ms delay, the row shrinks and recovers four times, reaching 0.95 at v = 0.5,
            // 1.5, 2.5 and 3.5 and returning to 1 at each whole v.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 4f);
            valueAnimator.setStartDelay(100);
            valueAnimator.setDuration(200);


            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float x = (float)(1.0 - Math.abs(Math.sin(((Float) animation.getAnimatedValue()).floatValue() * Math.PI)) * 0.05);
                    finalCorrectView.setScaleX(x);
                    finalCorrectView.setScaleY(x);
                    finalCorrectView.requestLayout();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Nothing happens when no SelectAnswerListener is set; this view never marks a row as chosen
     * itself.
     */
    private void onOptionClicked (ViewGroup view,View textView,ImageView imageView) {
        //视图，点击的子视图的id值，当前选中的布局，选择结果
        if (selectAnswerListener != null) {
            selectAnswerListener.clickSelectAnswer(view,view.getId(),textView,imageView,multipleChoice);
        }
    }

    /**
     * Everything resetOptions clears (colours, backgrounds, result icons and multipleChoice) is
     * cleared first, so a reused view shows no trace of the previous question.
     */
    public void setOptions(String optionA,String optionB,String optionC,String optionD){
        resetOptions();
        this.optionA.setText(optionA);
        this.optionB.setText(optionB);
        this.optionC.setText(optionC);
        this.optionD.setText(optionD);
    }

    /**
     * Undoes what showCorrectAnswer applies: the default text colour, the unselected row
     * background and hidden result icons.
     */
    private void resetOptions(){
        multipleChoice = false;
        optionA.setText("");
        optionB.setText("");
        optionC.setText("");
        optionD.setText("");
        optionA.setTextColor(Color.parseColor("#333333"));
        optionB.setTextColor(Color.parseColor("#333333"));
        optionC.setTextColor(Color.parseColor("#333333"));
        optionD.setTextColor(Color.parseColor("#333333"));

        optionARow.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionBRow.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionCRow.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionDRow.setBackgroundResource(R.drawable.stu_word_check_unselect);
        optionAResult.setVisibility(GONE);
        optionBResult.setVisibility(GONE);
        optionCResult.setVisibility(GONE);
        optionDResult.setVisibility(GONE);
    }

    /**
     * 播放示例音频
     */
    public void  playExampleAudio () {
        // Swaps in the animated background and reads it back; the cast requires
        // stu_speech_audio_play to inflate to an AnimationDrawable. canPlayAudio is left unchanged
        // here, since only the click handler sets it to false.
        audioImage.setBackgroundResource(R.drawable.stu_speech_audio_play);
        audioAnimation = (AnimationDrawable) audioImage.getBackground();
        if (!audioAnimation.isRunning()) {
            audioAnimation.start();
        }
    }


    /**
     * 停止播放
     */
    public void stopExampleAudio () {
        // The speaker image is restored only while the animation is running, but canPlayAudio is
        // reset in every case, so the next tap starts playback.
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioImage.setBackgroundResource(R.drawable.stu_trumpt);
            audioAnimation.stop();
        }
        canPlayAudio = true;
    }


    /**
     * 示例音频点击变音频监听
     */
    public interface ExampleAudioListener {
        /**
         * start is true when the tap asked to begin playback and false when it asked to stop; the
         * view runs its own animation, and the listener handles the sound.
         */
        void clickExampleAudio (boolean start);
    }

    public void setExampleAudioListener(ExampleAudioListener exampleAudioListener) {
        this.exampleAudioListener = exampleAudioListener;
    }


    /**
     * 选择答案监听
     */
    public interface SelectAnswerListener {
        /**
         * id is the tapped row's view id, and multipleChoice is the flag last set by
         * setMultipleChoice or cleared by setOptions.
         */
        void clickSelectAnswer (ViewGroup viewGroup,int id,View textView,ImageView imageView,boolean multipleChoice);
    }

    public void setSelectAnswerListener(SelectAnswerListener selectAnswerListener){
        this.selectAnswerListener = selectAnswerListener;
    }
}
