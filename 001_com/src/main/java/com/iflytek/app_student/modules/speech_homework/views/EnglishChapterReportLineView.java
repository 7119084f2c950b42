/*
 * Renders one sentence row of a chapter speech report. setData reads a JSON object, turns its
 * score into a grade label, paints red each word whose status flag is not '0', and makes the sound
 * area report a click to the voice listener. The listener must be set with setOnVoiceClickListener
 * before the sound area is tapped. setMode picks which audio path a click reports: mode 0 sends
 * the JSON "path" field, and any other mode sends the string given to setPath. showPlayIcon and
 * showStopIcon only swap the icon image.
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
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterReportActivity;

import org.json.JSONObject;

public class EnglishChapterReportLineView extends LinearLayout {

    private ImageView soundIcon;
    private TextView evaluateView;
    private ExpandableTextView sentenceView;
    private AnimationDrawable animation;
    private LinearLayout soundLayout;
    private EnglishChapterReportActivity.VoiceClickListener voiceClickListener;
    private int position;
    /**
     * 0 means a click sends the JSON "path" field; any other value means a click sends the path
     * field.
     */
    private int mode = 0;

    /**
     * Path sent on click when mode is not 0.
     */
    private String path = "";

    public EnglishChapterReportLineView(Context context) {
        super(context);
        initView(context);
    }

    public EnglishChapterReportLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EnglishChapterReportLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this view as the root attaches the row's children directly, so the
        // lookups below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.stu_view_english_chapter_line, this);
        sentenceView = (ExpandableTextView) findViewById(R.id.tv_sentence);
        soundLayout = (LinearLayout) findViewById(R.id.rl_sound);
        soundIcon = (ImageView) findViewById(R.id.iv_sound);
        evaluateView = (TextView) findViewById(R.id.tv_evaluate);
    }

    public void setData(final int position, final JSONObject object) {
        this.position = position;
        // optInt gives 0 when "score" is missing, so a missing score shows the lowest grade. The
        // bands are below 60, 60 to 79, 80 to 89, and 90 and up; for example, 85 takes the third
        // branch.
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
            // Character i of cerCellWordStatus is the flag for word i. A '0' leaves the word
            // uncoloured, while any other flag, or a word past the end of the flag string, is
            // painted red. With flags "01" and three words, the second and third words turn red.
            if (i > cerCellWordStatus.length() - 1 || cerCellWordStatus.charAt(i) != '0') {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5050")),
                        start, start + words[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The extra 1 steps over the separating space.
            start += words[i].length() + 1;
        }
        sentenceView.setText(spannableString);
        // The listener keeps the position and object from this setData call. It reads mode and
        // path only at click time, so a later setMode or setPath changes what the click sends.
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

    public void setOnVoiceClickListener(EnglishChapterReportActivity.VoiceClickListener listener) {
        voiceClickListener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void showStopIcon() {
        soundIcon.setBackgroundResource(R.mipmap.stu_ic_report_play_stop);
    }

    public void showPlayIcon() {
        soundIcon.setBackgroundResource(R.mipmap.stu_ic_report_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any frame animation when the row leaves the window and drops the reference.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
