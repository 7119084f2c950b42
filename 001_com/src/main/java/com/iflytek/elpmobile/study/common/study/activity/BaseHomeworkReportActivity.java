/*
 * Base for homework answer-report screens. It builds the shared layout and controls; subclasses
 * supply data loading, the continue action and what happens when a topic is picked. onCreate runs
 * the onPrepareData hook, wires the views, then calls loadData. The prompt helpers show loading,
 * empty and network-error states, and the refresh button on the error state calls loadData again.
 * showAnswerSheet reads the static topicPackage and homeworkConfigs, so both must be filled before
 * it is called; it lists the topics and inflates one of three summary stubs: correct count, score
 * or correct rate.
 */
package com.iflytek.elpmobile.study.common.study.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ScoreMath;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.AnswerRecordInfo;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.CommonAnswerSheetView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 答题报告页 父类（公共部分）
 */
public abstract class BaseHomeworkReportActivity extends BaseActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    protected HeadView headView;

    protected ExceptionalSituationPromptView promptView;

    protected Button analysisButton;

    protected Button goonButton;

    /**
     * countView, correctRateView, costTimeView and tipsView are looked up only in showRateReport,
     * so they stay null unless the rate stub was inflated.
     */
    protected TextView countView;

    protected TextView correctRateView;

    protected TextView costTimeView;

    private TextView topicNumView;
    protected TextView tipsView;

    // 作业总分
    protected TextView scoreView;

    // 作业平均分
    protected TextView averageScoreView;

    protected TextView timeView;

    protected TextView studyDescView;

    protected LinearLayout tipsLayout;

    protected ScrollView scrollView;

    protected CommonAnswerSheetView answerSheetView;

    protected ViewStub scoreViewStub;

    protected ViewStub rateViewStub;

    protected ViewStub topicNumViewStub;

    /**
     * Built by showAnswerSheet in answer-sheet order, so a position passed to onTopicSelected
     * indexes straight into this list.
     */
    protected ArrayList<CommonTopic> topics;

    protected ArrayList<TopicErrorInfo> errorInfos;

    /**
     * Static, so one package and one config map are shared by every instance of every subclass and
     * outlive the activity. Loading a newer report replaces what an older screen still reads.
     */
    protected static CommonTopicPackageQuestion topicPackage;

    /**
     * Keyed by config name and read through CommonConfigHelper.getConfig, here for
     * "show_score_report", "show_analysis" and "retest_before_work".
     */
    protected static HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    /**
     * When true, the topic-count stub replaces the score or rate summary. It has to be set through
     * setShowTopicNum before showAnswerSheet runs.
     */
    private boolean showTopicNum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_common_homeworkreport);
        // onPrepareData runs before initViews, so every view field is still null inside it.
        // loadData runs last so that its results can use the views and prompt helpers.
        onPrepareData();
        initViews();
        loadData();
    }

    /**
     * Empty hook that subclasses can override; it runs before any view is looked up.
     */
    protected void onPrepareData(){

    }

    protected void setShowTopicNum(boolean showTopicNum) {
        this.showTopicNum = showTopicNum;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        analysisButton = (Button) findViewById(R.id.btn_analysis);
        goonButton = (Button) findViewById(R.id.btn_goon);
        answerSheetView = (CommonAnswerSheetView) findViewById(R.id.answer_sheet_view);
        studyDescView = (TextView) findViewById(R.id.txt_study_desc);
        scoreViewStub = (ViewStub) findViewById(R.id.viewstub_score_view);
        rateViewStub = (ViewStub) findViewById(R.id.viewstub_rate_view);
        topicNumViewStub = (ViewStub) findViewById(R.id.viewstub_topic_num_view);
        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        scrollView = (ScrollView)findViewById(R.id.scroll_view);

        headView.setTitle("答题报告");
        headView.setRightVisibility(View.GONE);
        headView.setListener(new HeadView.HeadViewListener() {

            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View preView, View v) {
            }
        });

        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        analysisButton.setOnClickListener(this);
        goonButton.setOnClickListener(this);
        answerSheetView.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The sheet position is passed on unchanged and matches the index in topics.
                onTopicSelected(i);
                LogInfoClient.getInstance().report("zyzx_homework", "1004", null);
            }
        });
    }


    /**
     * 显示答题卡
     */
    protected void showAnswerSheet(){
        topics = new ArrayList<CommonTopic>();
        // In retest-first mode the retest topics are placed ahead of the regular ones, so index 0
        // and the analysis button open a retest topic.
        if(isRetestFirst()){
            topics.addAll(topicPackage.getTopicRetestList());
            topics.addAll(topicPackage.getTopicList());
        }else{
            topics.addAll(topicPackage.getTopicList());
        }
        analysisButton.setVisibility(View.VISIBLE);
        Log.i("report_dev","showAnswerSheet start ="+new Date(System.currentTimeMillis()));
        answerSheetView.bindData(topics, StudyUtils.ActivityType.PARSE,homeworkConfigs);
        Log.i("report_dev","showAnswerSheet end ="+new Date(System.currentTimeMillis()));
        // A ViewStub can be inflated only once, so a second call to showAnswerSheet on the same
        // screen fails at these inflate calls.
        if(showTopicNum){
            topicNumViewStub.inflate();
            showTopicNum();
        }else{
            // With show_score_report on, the score summary is used; otherwise the rate summary.
            if(CommonConfigHelper.getConfig(homeworkConfigs, "show_score_report")){
                scoreViewStub.inflate();
                showScoreReport();
            }else{
                rateViewStub.inflate();
                showRateReport();
            }
        }
        // Posting delays the scroll until after the new content has been laid out, so the jump to
        // the top uses the final content height.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * 显示题目数量
     */
    private void showTopicNum() {
        topicNumView = (TextView) findViewById(R.id.txt_topic_num);
        // Shows correct over total, e.g. 8 correct of 10 gives "8/10". The answer record is read
        // without a null check, so it must be present when the topic count is shown.
        topicNumView.setText(topicPackage.getAnswerRecordInfo().getCorrectTopicCount() + "/" + topicPackage.getAnswerRecordInfo().getTotalCount());
    }

    /**
     * 显示分数
     */
    private void showScoreReport() {
        scoreView = (TextView) findViewById(R.id.txt_score);
        averageScoreView = (TextView) findViewById(R.id.txt_average_score);
        timeView = (TextView) findViewById(R.id.txt_time);
        // With answers hidden, only the tip text is filled in; the score, average and time views
        // keep their layout text.
        if (!CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
            tipsLayout.setVisibility(View.VISIBLE);
            studyDescView.setText("老师暂未公布答案");
        } else {
            double totalScore = 0;
            double myScore = 0;
            // Each topic counts only its currently selected sub-topic, at getSubTopicIndex. For
            // example, sub-topics worth 5 and 10 and marked 3 and 10 give "13/15". The sums go
            // through ScoreMath.add.
            for (int i = 0; i < topics.size(); i++) {
                CommonTopic topic = topics.get(i);
                CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
                totalScore = ScoreMath.add(totalScore, subTopic.getScore());
                myScore = ScoreMath.add(myScore, subTopic.getMarkScore());
            }
            String myScoreStr = ScoreMath.format(myScore) + "/" + ScoreMath.format(totalScore);
            SpannableString myScoreSpan = new SpannableString(myScoreStr);
            // Only the part after the slash is sized px30, so in "13/15" the span covers "15".
            myScoreSpan.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)), myScoreStr.indexOf("/") + 1, myScoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(myScoreSpan);
            // Shows "- -" when there is no answer record; otherwise shows the class average as
            // text.
            averageScoreView.setText(topicPackage.getAnswerRecordInfo() == null ? "- -" : "" + topicPackage.getAnswerRecordInfo().getClazzAvgScore());
            setCostTimeText(timeView);
        }
    }

    /**
     * 显示作业报告
     */
    private void showRateReport() {
        countView = (TextView) findViewById(R.id.txt_count);
        correctRateView = (TextView) findViewById(R.id.txt_correct_rate);
        costTimeView = (TextView) findViewById(R.id.txt_cost_time);
        tipsView = (TextView) findViewById(R.id.txt_tips);
        // Shows "- -" for the count and rate when there is no answer record.
        if (topicPackage.getAnswerRecordInfo() == null) {
            countView.setText("- -");
            correctRateView.setText("- -");
            setCostTimeText(costTimeView);
            return;
        }
        countView.setText("" + topicPackage.getAnswerRecordInfo().getTotalCount());
        // The string resource takes the submit-time rank and the correct-rate rank as its two
        // format arguments.
        String tips = String.format(getResources().getString(R.string.str_homework_report_tips), topicPackage.getAnswerRecordInfo().getSubmitTimeRank(), topicPackage.getAnswerRecordInfo().getCorrectRateRank());
        correctRateView.setText(makeSmallLastChar(
                        topicPackage.getAnswerRecordInfo().getScoringRate() + "%",
                        getResources().getDimensionPixelOffset(R.dimen.px30))
        );
        // Each run of digits in the tip, such as the two ranks, is coloured color_05c1ae.
        tipsView.setText(highlightMatches(tips, R.color.color_05c1ae, "[0-9]*"));
        setCostTimeText(costTimeView);
    }

    /**
     * Builds the duration text, skipping zero parts after the first non-zero one. For example, 1 h
     * 0 min 25 s gives "1小时25秒", 0 h 3 min 0 s gives "3分", and all zeros give "0秒". A missing
     * record or missing time also gives "0秒".
     */
    private void setCostTimeText(TextView costTimeView) {
        String kTime;
        if (topicPackage.getAnswerRecordInfo() == null || topicPackage.getAnswerRecordInfo().getTotalTimeCost() == null) {
            kTime = "0秒";
        } else {
            AnswerRecordInfo.AvgTimeCostBean timeCostDto = topicPackage.getAnswerRecordInfo().getTotalTimeCost();
            if (timeCostDto.getHour() > 0) {
                kTime = (timeCostDto.getHour() + "小时");
                if (timeCostDto.getMinute() > 0 && timeCostDto.getSecond() > 0) {
                    kTime = kTime + (timeCostDto.getMinute() + "分" + timeCostDto.getSecond() + "秒");
                } else if (timeCostDto.getMinute() > 0) {
                    kTime = kTime + (timeCostDto.getMinute() + "分");
                } else if (timeCostDto.getSecond() > 0) {
                    kTime = kTime + (timeCostDto.getSecond() + "秒");
                }
            } else if (timeCostDto.getMinute() > 0) {
                kTime = (timeCostDto.getMinute() + "分");
                if (timeCostDto.getSecond() > 0) {
                    kTime += timeCostDto.getSecond() + "秒";
                }
            } else {
                kTime = (timeCostDto.getSecond() + "秒");
            }
        }

        // Each unit label is resized to px30 while the digits keep the view's size. indexOf finds
        // the first occurrence, which is enough because each unit appears at most once; "小时" is
        // two characters, hence the +2.
        SpannableString s = new SpannableString(kTime);
        if (kTime.indexOf("小时") > -1) {
            s.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)), kTime.indexOf("小时"), kTime.indexOf("小时") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (kTime.indexOf("分") > -1) {
            s.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)), kTime.indexOf("分"), kTime.indexOf("分") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (kTime.indexOf("秒") > -1) {
            s.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)), kTime.indexOf("秒"), kTime.indexOf("秒") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        costTimeView.setText(s);
    }

    /**
     * Shrinks only the last character to size, e.g. the "%" in "85%". Returns null for null or
     * empty input.
     */
    private SpannableString makeSmallLastChar(String str, int size) {
        if (!TextUtils.isEmpty(str)) {
            SpannableString s = new SpannableString(str);
            s.setSpan(new AbsoluteSizeSpan(size), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }
        return null;
    }

    /**
     * Colours every match of pattern in str with the colour resource colorId. Returns null for
     * null or empty input. The colour is looked up again for each match.
     */
    public SpannableString highlightMatches(String str, int colorId, String pattern) {
        if (!TextUtils.isEmpty(str)) {
            SpannableString s = new SpannableString(str);
            Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start(0);
                int end = m.end(0);
                int color = getResources().getColor(colorId);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                s.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return s;
        }
        return null;
    }

    /**
     * 作业是否是先做订正试题
     */
    protected boolean isRetestFirst() {
        // True only when the config flag is on and the retest list is non-null and non-empty.
        return CommonConfigHelper.getConfig(homeworkConfigs, "retest_before_work")
                && topicPackage.getTopicRetestList() != null
                && topicPackage.getTopicRetestList().size() > 0;
    }

    /**
     * 显示暂无数据
     */
    protected void showEmptyPrompt(String emptyPromptStr) {
        // These null checks let the prompt helpers be called from onPrepareData, before initViews
        // has assigned promptView, without failing.
        if (promptView != null) {
            promptView.showTextWithImage(emptyPromptStr, R.drawable.excepion_empty_message);
        }
    }

    /**
     * 显示网络错误
     */
    protected void showNetworkError(String errorPromptStr) {
        if (promptView != null) {
            // Passing this as the listener routes the refresh tap to promptClick, which reloads.
            promptView.showTextWithButton(errorPromptStr, R.drawable.excepion_network_error, "刷新", this);
        }
    }

    /**
     * 展现加载中
     */
    protected void showLoading() {
        if (promptView != null) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    /**
     * 隐藏
     */
    protected void hidePrompt() {
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    /**
     * 点击刷新 重新加载数据
     */
    @Override
    public void promptClick() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        Log.i("report_dev","onClick___base");
        // The analysis button opens the first topic on the sheet, index 0.
        if (v.getId() == R.id.btn_analysis) {
            onTopicSelected(0);
        } else if (v.getId() == R.id.btn_goon) {
            onContinueClicked();
        }
    }

    /**
     * 点击继续
     */
    protected abstract void onContinueClicked();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 点击了某个题目
     */
    protected abstract void onTopicSelected(int topicIndex);


}
