/*
 * Drives a read-aloud word card through a small state machine: idle, playing the sample,
 * recording, evaluating and done. Taps on the speaker and record buttons are accepted only in
 * certain states and are turned into ReadActionListener calls. The host reports progress back
 * through public methods. From idle, a record tap calls clickRecord and enters recording, where
 * setVolumeLevel resizes two volume bars. A second tap shows the evaluating spinner and calls
 * clickStop, and showEvaluated, showScore and showReady take it from there. The spinner animator
 * is created up front, released when the view leaves the window and rebuilt when it returns.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

/**
 * 单词朗读布局
 */
public class WordsReadView extends LinearLayout {

    private Context context;
    private View rankContainer;
    private TextView rankText;
    private View rankBackground;
    private ImageView emojiImage;
    private TextView wordText;
    private ImageView sampleAudioButton;
    private TextView punctuationText;
    private TextView hintText;
    private ImageView voiceLeft;
    private ImageView voiceRight;
    private ImageView recordButton;
    private ImageView recordLoading;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    /**
     * Width of each volume bar at full level, read once from voiceLeft on the first recording; 0
     * means it has not been measured yet.
     */
    private int voiceMaxWidth = 0;
    /**
     * Spins recordLoading for the evaluating state; it is nulled on detach and rebuilt on the next
     * attach.
     */
    private ObjectAnimator loadingAnimator;
    private ReadActionListener readListener;
    private AnimationDrawable sampleAudioAnimation;

    /**
     * Gates both buttons. The speaker works only in IDLE and PLAYING_SAMPLE, and the record button
     * starts recording from those two and stops it in RECORDING. Taps in EVALUATING or DONE are
     * ignored.
     */
    private int state = STATE_IDLE;
    private static final int STATE_IDLE = 1;
    private static final int STATE_PLAYING_SAMPLE = 2;
    private static final int STATE_RECORDING = 3;
    private static final int STATE_EVALUATING = 4;
    private static final int STATE_DONE = 5;

    public WordsReadView(Context context) {
        this(context, null);
    }


    public WordsReadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsReadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_layout_words_read_view, this);
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        sampleAudioButton = (ImageView) findViewById(R.id.image_trumpt);
        wordText = (TextView) findViewById(R.id.tv_word);
        punctuationText = (TextView) findViewById(R.id.tv_punctuation);
        hintText = (TextView) findViewById(R.id.tv_hint);
        recordButton = (ImageView) findViewById(R.id.iv_record);
        recordLoading = (ImageView) findViewById(R.id.iv_record_loading);
        voiceLeft = (ImageView) findViewById(R.id.iv_voice_left);
        voiceRight = (ImageView) findViewById(R.id.iv_voice_right);
        // The bars stay hidden until the first recording, when enterRecordingState shows them.
        voiceLeft.setVisibility(View.INVISIBLE);
        voiceRight.setVisibility(View.INVISIBLE);
        // Runs from 360 to 0 degrees, one full turn per second at constant speed, repeating
        // forever. It keeps running while recordLoading is hidden, so the spinner is already
        // turning when showEvaluating reveals it.
        loadingAnimator = ObjectAnimator.ofFloat(recordLoading, "rotation", 360f, 0f);
        loadingAnimator.setDuration(1000);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.start();
        rankContainer = findViewById(R.id.re_rank_container);
        rankBackground = findViewById(R.id.re_bg);
        rankText = (TextView) findViewById(R.id.tv_rank);
        star1 = (ImageView) findViewById(R.id.iv_xing01);
        star2 = (ImageView) findViewById(R.id.iv_xing02);
        star3 = (ImageView) findViewById(R.id.iv_xing03);
        emojiImage = (ImageView) findViewById(R.id.iv_emoje);


        sampleAudioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readListener != null) {
                    // The icon and state change before the listener is told; in other states, or
                    // without a listener, the tap does nothing.
                    if (state == STATE_PLAYING_SAMPLE) {
                        showSampleStopped();
                        state = STATE_IDLE;
                        readListener.stopSampleAudio();
                    } else if (state == STATE_IDLE) {
                        showSamplePlaying();
                        state = STATE_PLAYING_SAMPLE;
                        readListener.playSampleAudio();
                    }
                }
            }
        });

        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A record tap during sample playback is allowed, because startRecording stops the
                // sample first.
                if (state == STATE_IDLE || state == STATE_PLAYING_SAMPLE) {
                    startRecording(wordText.getText().toString());
                } else if (state == STATE_RECORDING) {
                    onRecordStopClicked();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is rebuilt only after onDetachedFromWindow has nulled it; on the first
        // attach the one from initViews is kept, so no second animator starts.
        if (loadingAnimator == null && recordLoading != null) {
            loadingAnimator = ObjectAnimator.ofFloat(recordLoading, "rotation", 360f, 0f);
            loadingAnimator.setDuration(1000);
            loadingAnimator.setInterpolator(new LinearInterpolator());
            loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            loadingAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping and dropping the sample animation means a later showSampleStopped finds nothing
        // running and leaves the speaker background as it is.
        if (sampleAudioAnimation != null) {
            sampleAudioAnimation.stop();
            sampleAudioAnimation = null;
        }
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }

    /**
     * showReady returns the state to IDLE and the record button to its normal look, and the score
     * panel is hidden with any running rank animation cleared. Punctuation and phonetic share one
     * text view on two lines.
     */
    public void setWordContent(String content, String punctuation, String phonetic) {
        showReady();
        wordText.setText(content);
        punctuationText.setText(punctuation + '\n' + phonetic);
        rankContainer.setVisibility(View.GONE);
        rankContainer.clearAnimation();
    }

    /**
     * The panel is shown and animated before its content is set. Score bands: below 60 gives no
     * stars, 60 to 79 one, 80 to 89 two, and 90 or more three, and each band also sets its own
     * label, emoji and panel background. For example, 85 gives stu_good and two stars.
     */
    public void showScore(int score) {
        rankContainer.setVisibility(View.VISIBLE);
        showRankAnimation();
        if (score < 60) {
            rankText.setText(R.string.stu_unqualified);
            star1.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            star2.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            star3.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            emojiImage.setBackgroundResource(R.mipmap.stu_read_no_standard_bg);
            rankBackground.setBackgroundResource(R.drawable.stu_bg_solid_red_coners_10);
        } else if (score < 80) {
            rankText.setText(R.string.stu_qualified);
            star1.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star2.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            star3.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            emojiImage.setBackgroundResource(R.mipmap.stu_read_ok_bg);
            rankBackground.setBackgroundResource(R.drawable.stu_bg_solid_yellow_coners_10);
        } else if (score < 90) {
            rankText.setText(R.string.stu_good);
            star1.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star2.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star3.setBackgroundResource(R.mipmap.stu_xing_white_bg_unable);
            emojiImage.setBackgroundResource(R.mipmap.stu_read_good_bg);
            rankBackground.setBackgroundResource(R.drawable.stu_bg_solid_purple_coners_10);
        } else {
            rankText.setText(R.string.stu_excellent);
            star1.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star2.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            star3.setBackgroundResource(R.mipmap.stu_xing_white_bg);
            emojiImage.setBackgroundResource(R.mipmap.stu_read_excelle_bg);
            rankBackground.setBackgroundResource(R.drawable.stu_bg_solid_blue_coners_10);
        }
    }

    private void showRankAnimation() {
        Animation rankAnimation = AnimationUtils.loadAnimation(context, R.anim.stu_rank_show);
        rankAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Plays the stu_rank_show view animation on the panel; setWordContent clears it.
        rankContainer.startAnimation(rankAnimation);
    }


    /**
     * The sample is stopped whether or not recording can start, so with no listener or empty
     * content the view just ends in IDLE.
     */
    private void startRecording(String content) {
        if (readListener != null) {
            readListener.stopSampleAudio();
        }
        showSampleStopped();
        if (readListener != null && !TextUtils.isEmpty(content)) {
            enterRecordingState();
            readListener.clickRecord(content);
        }
    }

    /**
     * voiceMaxWidth is read before resetVoiceWidths zeroes the bars, so it captures their laid-out
     * width. If that width was 0, the capture is tried again on the next recording.
     */
    private void enterRecordingState() {
        state = STATE_RECORDING;
        if (voiceMaxWidth == 0) {
            voiceMaxWidth = voiceLeft.getWidth();
            resetVoiceWidths();
            voiceLeft.setVisibility(View.VISIBLE);
            voiceRight.setVisibility(View.VISIBLE);
        }
        hintText.setText("请大声朗读");
        recordButton.setBackgroundResource(R.drawable.stu_english_record_stop);
    }

    /**
     * showEvaluating runs before clickStop, so the state is already EVALUATING when the listener
     * acts and further taps are ignored. Without a listener the tap does nothing and recording
     * continues.
     */
    private void onRecordStopClicked() {
        if (readListener != null) {
            showEvaluating();
            readListener.clickStop();
        }
    }

    /**
     * The record button is swapped for the turning spinner and the volume bars collapse;
     * setVolumeLevel is ignored from here on, since it needs RECORDING.
     */
    public void showEvaluating() {
        state = STATE_EVALUATING;
        hintText.setText("评测中");
        recordButton.setVisibility(View.GONE);
        recordLoading.setVisibility(View.VISIBLE);
        resetVoiceWidths();
    }

    /**
     * The record button returns with the disabled image, and in DONE taps on it and on the speaker
     * do nothing until showReady or setWordContent.
     */
    public void showEvaluated() {
        state = STATE_DONE;
        hintText.setText("评测完成");
        recordButton.setVisibility(View.VISIBLE);
        recordLoading.setVisibility(View.GONE);
        recordButton.setBackgroundResource(R.drawable.stu_english_record_disable);
    }

    /**
     * Called by setWordContent and open to the host to allow another attempt on the same word.
     */
    public void showReady() {
        state = STATE_IDLE;
        hintText.setText("点击录音");
        recordButton.setVisibility(View.VISIBLE);
        recordLoading.setVisibility(View.GONE);
        recordButton.setBackgroundResource(R.drawable.stu_english_record_normal);
    }

    private void resetVoiceWidths() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceLeft.getLayoutParams();
        params.width = 0;
        voiceLeft.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) voiceRight.getLayoutParams();
        params.width = 0;
        voiceRight.setLayoutParams(params);
    }


    public void setVolumeLevel(int audioLevel) {
        if (state == STATE_RECORDING) {
            // Integer arithmetic, multiplying before dividing. With voiceMaxWidth 200 and level 10
            // the width is 200 * 10 * 4 / 100 = 80, and any level of 25 or more reaches the 200
            // cap.
            int width = voiceMaxWidth * audioLevel * 4 / 100;
            if (width > voiceMaxWidth) {
                width = voiceMaxWidth;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) voiceLeft.getLayoutParams();
            params.width = width;
            voiceLeft.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) voiceRight.getLayoutParams();
            params.width = width;
            voiceRight.setLayoutParams(params);
        }
    }

    /**
     * Sets PLAYING_SAMPLE itself, so a direct call also lets the next speaker tap stop playback.
     * The cast requires stu_speech_audio_play to inflate to an AnimationDrawable.
     */
    public void showSamplePlaying() {
        state = STATE_PLAYING_SAMPLE;
        sampleAudioButton.setBackgroundResource(R.drawable.stu_speech_audio_play);
        sampleAudioAnimation = (AnimationDrawable) sampleAudioButton.getBackground();
        if (!sampleAudioAnimation.isRunning()) {
            sampleAudioAnimation.start();
        }
    }

    /**
     * Sets IDLE from any state, including RECORDING or EVALUATING; the speaker image is restored
     * only while the animation is running.
     */
    public void showSampleStopped() {
        state = STATE_IDLE;
        if (sampleAudioAnimation != null && sampleAudioAnimation.isRunning()) {
            sampleAudioButton.setBackgroundResource(R.drawable.stu_trumpt);
            sampleAudioAnimation.stop();
        }
    }

    /**
     * The view calls playSampleAudio and stopSampleAudio from the speaker button. When a record
     * tap starts recording it calls stopSampleAudio and then clickRecord with the word text, and
     * the second tap calls clickStop.
     */
    public interface ReadActionListener {
        void stopSampleAudio();

        void clickStop();

        void clickRecord(String content);

        void playSampleAudio();
    }


    public void setReadListener(ReadActionListener readListener) {
        this.readListener = readListener;
    }
}
