/*
 * Renders one sentence row of a drama speech report. setData grades the score, paints red each
 * word whose status flag is not '0', and makes the sound area send the row's position and an audio
 * path to the voice listener. The listener must be set before the sound area is tapped. The mode
 * decides the path: mode 0 sends the JSON "path" field, and any other mode sends the string stored
 * by setPath. playAnimation and stopAnimation switch the speaker icon between an animated drawable
 * and a resting one. The class keeps that animation in a field so that stopAnimation and
 * onDetachedFromWindow can halt it.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDramaReportActivity;

import org.json.JSONObject;

public class EnglishDramaLocalReportLineView extends LinearLayout {

    private Context context;
    private TextView sentenceView;
    private TextView evaluateView;
    private ImageView soundIcon;
    private RelativeLayout soundLayout;
    private AnimationDrawable animation;
    private EnglishDramaReportActivity.VoiceClickListener voiceClickListener;
    private int position;
    /**
     * 0 means a click sends the JSON "path" field; any other value means a click sends the path
     * field.
     */
    private int mode = 0;
    /**
     * Path sent on click when mode is not 0, set through setPath.
     */
    private String path = "";

    public EnglishDramaLocalReportLineView(Context context) {
        super(context);
        initView(context);
    }

    public EnglishDramaLocalReportLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EnglishDramaLocalReportLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the root makes the layout's children direct children of this
        // row, so findViewById finds them here.
        LayoutInflater.from(context).inflate(R.layout.stu_view_english_drama_line, this);
        soundLayout = (RelativeLayout) findViewById(R.id.rl_sound);
        sentenceView = (TextView) findViewById(R.id.tv_sentence);
        soundIcon = (ImageView) findViewById(R.id.iv_sound);
        evaluateView = (TextView) findViewById(R.id.tv_evaluate);
    }

    public void setData(final int position, final JSONObject object) {
        this.position = position;
        // A missing "score" reads as 0 and shows the lowest grade. The bands are below 60, 60 to
        // 79, 80 to 89, and 90 and up; for example, a score of 79 shows the second label.
        int score = object.optInt("score");
        if (score < 60) {
            evaluateView.setText(R.string.stu_unqualified);
        } else if (score < 80) {
            evaluateView.setText(R.string.stu_qualified);
        } else if (score < 90) {
            evaluateView.setText(R.string.stu_good);
        } else {
            evaluateView.setText(R.string.stu_excellent);
        }
        String sentence = object.optString("content");
        String cerCellWordStatus = object.optString("cerCellWordStatus");
        String[] words = sentence.split(" ");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(sentence);
        int start = 0;
        for (int i = 0; i < words.length; i++) {
            // Flag i belongs to word i. Only a '0' flag leaves the word uncoloured, and words past
            // the end of the flag string are painted red too: with flags "10" and three words, the
            // first and third turn red.
            if (i > cerCellWordStatus.length() - 1 || cerCellWordStatus.charAt(i) != '0') {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5050")),
                        start, start + words[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The extra 1 steps over the space between words.
            start += words[i].length() + 1;
        }
        sentenceView.setText(spannableString);
        // The handler keeps this call's position and object, but it reads mode and path when the
        // click happens.
        soundLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    voiceClickListener.onVoiceClick(position, object.optString("path"));
                } else {
                    voiceClickListener.onVoiceClick(position, path);
                }
            }
        });
    }

    public void setOnVoiceClickListener(EnglishDramaReportActivity.VoiceClickListener listener) {
        voiceClickListener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void playAnimation() {
        // The cast on the next line expects this background to be an AnimationDrawable. The
        // isRunning check keeps an animation that is already playing from restarting.
        soundIcon.setBackgroundResource(R.drawable.stu_speech_audio_play);
        animation = (AnimationDrawable) soundIcon.getBackground();
        if (animation != null && !animation.isRunning()) {
            animation.start();
        }
    }

    public void stopAnimation() {
        // Stops the animation only if it is running, then restores the resting icon in either
        // case.
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
        soundIcon.setBackgroundResource(R.drawable.stu_trumpt);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame animation when the view leaves the window and drops the reference.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
