/*
 * Base view for one question page. The full constructor stores the question, accessory data,
 * activity type, source tag, video packages, page index and score flag. For questions that are
 * neither video nor micro video, it also inflates a header, colours it from the saved day/night
 * preference and fills the origin and status texts. It then always calls the subclass hook
 * refreshContent. Because this happens inside the super constructor, subclass fields with
 * initializers are not yet set when the hook runs. setDayMode later re-applies the colours.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.CorrectionAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseQtView extends LinearLayout {

    
    /**
     * Position of this page; 0 in the two short constructors.
     */
    protected int topicIndex;
    protected QuestionInfo questionInfo;
    protected AccessoryInfo accessoryInfo;
	protected String sourceTag;
	protected ArrayList<VacationVideoPackageInfo> videoPackages;
    protected ActivityType activityType;
    /**
     * True unless the full constructor passes false; decides whether mark and score appear in the
     * status line.
     */
    protected boolean showScore = true;
    protected Context context;
    
    protected LinearLayout rootLayout;
    protected LinearLayout topStudyInfoLayout;
    
    private TextView studyNumView;
    protected TextView originInfoView;
    
    /**
     * The two short constructors leave questionInfo null and inflate nothing.
     */
    public BaseQtView(Context context) {
        super(context);
        this.topicIndex = 0;
        this.context = context;
    }

    public BaseQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.topicIndex = 0;
        this.context = context;
    }

    public BaseQtView(Context context,ActivityType type, String sourceTag, QuestionInfo info, AccessoryInfo accessoryInfo, ArrayList<VacationVideoPackageInfo> videoPackages, int index, boolean needShowScore) {
        super(context);
        this.context = context;
        this.activityType = type;
        this.sourceTag = sourceTag;
        this.questionInfo = info;
        this.accessoryInfo = accessoryInfo;
        topicIndex = index;
        this.videoPackages = videoPackages;
        this.showScore = needShowScore;
        // Video and micro-video questions skip the header, so rootLayout, topStudyInfoLayout and
        // the text views stay null; setDayMode checks the same condition before touching them.
        if (!info.isVideo() && !info.isMicroVideo()) {
            LayoutInflater.from(getContext()).inflate(R.layout.base_qt_view,
                    this);
            rootLayout = (LinearLayout) findViewById(R.id.root_view);
            topStudyInfoLayout = (LinearLayout) findViewById(R.id.top_study_info_layout);
            // An unset preference counts as day mode.
            if (PrefsStore
                    .getBoolean3(
                            "key_current_question_mode_is_day_mode",
                            true)) {
                topStudyInfoLayout.setBackgroundColor(getResources().getColor(
                        R.color.day_mode_white_bg));
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.day_mode_white_bg));
            } else {
                topStudyInfoLayout.setBackgroundColor(getResources().getColor(
                        R.color.night_mode_black_bg));
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.night_mode_black_bg));
            }

            studyNumView = (TextView) findViewById(R.id.txt_study_num);
            originInfoView = (TextView) findViewById(R.id.txt_origin_info);

            updateTitleInfo();
        }
        // Runs for every question type, after any header setup.
        refreshContent();
    }
    
    protected abstract void initSubviews();

    protected abstract void refreshContent();

    protected abstract void setVideoPackages(ArrayList<VacationVideoPackageInfo> cs);

    /**
     * Returns null when the view was built without a question.
     */
    public String getTopicId() {
        return questionInfo != null ? questionInfo.getTopicId() : null;
    }

    public int getTopicIndex() {
        return topicIndex;
    }

    private void updateTitleInfo() {
        // A topic number takes priority; otherwise the text is built from the paper name, with
        // null or empty names treated as "".
        if (!TextUtils.isEmpty(questionInfo.getTopicNum())) {
            originInfoView.setText("" + questionInfo.getTopicNum());
        } else {
            String paperName = questionInfo.getPaperName();
            String origiInfoStr = String.format("",
                    TextUtils.isEmpty(paperName) ? "" : paperName);
            originInfoView.setText(origiInfoStr);
        }

        // The status line appears only in Parse mode and is hidden otherwise.
        if (activityType == ActivityType.Parse) {
            studyNumView.setVisibility(VISIBLE);
            if (questionInfo.isOpenAnswer()) {
                if (accessoryInfo instanceof ChoiceAccessoryInfo || accessoryInfo instanceof MutiChoiceAccessoryInfo) {
                    // Choice questions show the class correct ratio as a percent with one decimal,
                    // using US symbols so the separator is a dot. For example, 0.8567 becomes
                    // 85.67, then "85.7", then 85.7, shown as "85.7%". A ratio of 0 skips
                    // formatting and shows "0.0%".
                    NumberFormat f = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    double clateCorrect = accessoryInfo.getClazzCorrectRatio() * 100;
                    if(0 != clateCorrect){
                        clateCorrect = Double.parseDouble(f.format(clateCorrect));
                    }
                    studyNumView.setText("" + clateCorrect + "%");
                } else if(accessoryInfo instanceof CorrectionAccessoryInfo){
                    studyNumView.setText("该题采用智能批改");
                } else {
                    // A result type of "UNKNOWN" shows the not-yet-marked message. getResultType
                    // must not return null here.
                    if (accessoryInfo.getResultType().equals("UNKNOWN")){
                        studyNumView.setText("该题老师尚未批改");
                    } else if(showScore) {
                        studyNumView.setText("" + accessoryInfo.getMarkScore() +"" + accessoryInfo.getScore());
                    } else {
                        studyNumView.setText("");
                    }
                }
            } else {
                // Reached when the question does not have open answers.
                studyNumView.setText("该题老师尚未公布答案");
            }

        } else {
            studyNumView.setVisibility(GONE);
        }
    }

    /**
     * Uses the same video check as the constructor, because video pages have no header views to
     * recolour.
     */
    public void setDayMode(boolean isDayMode) {
        if (!questionInfo.isVideo() && !questionInfo.isMicroVideo()) {// 视频不切换日夜模式
            if (isDayMode) {
                topStudyInfoLayout.setBackgroundColor(getResources().getColor(
                        R.color.day_mode_white_bg));
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.day_mode_white_bg));
            } else {
                topStudyInfoLayout.setBackgroundColor(getResources().getColor(
                        R.color.night_mode_black_bg));
                rootLayout.setBackgroundColor(getResources().getColor(
                        R.color.night_mode_black_bg));
            }
        }
    }

}
