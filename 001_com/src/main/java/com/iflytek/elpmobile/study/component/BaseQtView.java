/*
 * Base view for one question. The full constructor stores the question, its attachment info,
 * index, source name and read-only flag. For questions that are neither video nor micro-video, it
 * then inflates a shared header, colours it from the stored day/night preference and fills the
 * source and answered-count labels. Subclasses build their body in initData, which the constructor
 * always calls last. setDayMode later re-applies the same two background colours.
 */
package com.iflytek.elpmobile.study.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

public abstract class BaseQtView extends LinearLayout {

    protected Context context;

    protected ActivityType activityType;

    protected QuestionInfo questionInfo;

    protected AccessoryInfo accessoryInfo;

    protected boolean readOnly;

    protected LinearLayout rootView;
    protected LinearLayout topInfoLayout;

    private TextView studyNumText;
    protected TextView originInfoText;

    protected int questionIndex = 0;

    protected String sourceName;

    /**
     * The two framework constructors store only the context, so questionInfo stays null and
     * getTopicId returns null for such views.
     */
    public BaseQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseQtView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseQtView(Context context, ActivityType activityType, String sourceName, QuestionInfo questionInfo, AccessoryInfo accessoryInfo, int questionIndex, boolean readonly) {
        super(context);
        this.context = context;
        this.activityType = activityType;
        this.sourceName = sourceName;
        this.questionInfo = questionInfo;
        this.accessoryInfo = accessoryInfo;
        this.questionIndex = questionIndex;
        this.readOnly = readonly;

        // Video and micro-video questions skip the header, leaving rootView, topInfoLayout and
        // both labels null; setDayMode repeats this check so it never touches them.
        if (!questionInfo.isVideo() && !questionInfo.isMicroVideo()){
            LayoutInflater.from(getContext()).inflate(AppResources.layout.study_lib_base_qt_view, this);
            rootView = (LinearLayout) findViewById(AppResources.id.root_view);

            topInfoLayout = (LinearLayout) findViewById(AppResources.id.top_study_info_layout);

            // The preference defaults to true, so day colours apply until night mode has been
            // stored.
            if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true)) {
                topInfoLayout.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
                rootView.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
            } else {
                topInfoLayout.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
                rootView.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
            }

            studyNumText = (TextView) findViewById(AppResources.id.txt_study_num);
            originInfoText = (TextView) findViewById(AppResources.id.txt_origin_info);

            updateInfo();
        }
        // initData is called from the superclass constructor, so it runs before the subclass's own
        // field initializers; it may use the fields set above but not fields the subclass
        // initializes itself.
        initData();
    }

    protected abstract void initData();

    protected abstract void initContent();

    public String getTopicId() {
        return questionInfo != null ? questionInfo.getTopicId() : null;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }


    /**
     * The source label shows the paper name, or a fixed default text when the name is null or
     * empty; the other label shows how many times the question has been answered.
     */
    private void updateInfo() {
        String paperName = questionInfo.getPaperName();
        String originInfo = String.format("(来源：%s)", TextUtils.isEmpty(paperName) ? "智学网" : paperName);
        originInfoText.setText(originInfo);
        studyNumText.setText("已做答：" + questionInfo.getAnsweredCount() + "次");
    }

    /**
     * Unlike the constructor, this takes the mode as an argument instead of reading the
     * preference, and it does not store it.
     */
    public void setDayMode(boolean dayMode) {
        if (!questionInfo.isVideo() && !questionInfo.isMicroVideo()){
            if (dayMode) {
                topInfoLayout.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
                rootView.setBackgroundColor(getResources().getColor(AppResources.color.day_mode_white_bg));
            } else {
                topInfoLayout.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
                rootView.setBackgroundColor(getResources().getColor(AppResources.color.night_mode_black_bg));
            }
        }
    }

}
