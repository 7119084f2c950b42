/*
 * Builds the answer-report screen for a finished practice package. onCreate inflates the layout,
 * runs the subclass's initData, binds views and listeners, and then calls the subclass's loadData.
 * The subclass fills the static topicPackageQuestion and homeworkConfigs and then calls
 * showReport. showReport puts the topics in order, binds the answer sheet, and inflates one of
 * three summaries: topic count, score, or correct rate. topicNumMode and the config flags choose
 * which one. The prompt view shows the loading, empty and error states, and its refresh action
 * runs loadData again. When the activity is destroyed, requests registered under it are cancelled.
 */
package com.iflytek.elpmobile.paper.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DoubleUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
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

public abstract class BaseZXBReportActivity extends BaseActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Static, so every instance shares it. Nothing in this class assigns it, so it must be set
     * before showReport or any report helper reads it.
     */
    protected static CommonTopicPackageQuestion topicPackageQuestion;

    /**
     * Queried through CommonConfigHelper.getConfig for the keys "show_score_report",
     * "show_analysis" and "retest_before_work", and also handed to the answer sheet.
     */
    protected static HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    /**
     * When true, showReport picks the correct/total summary over both the score and the rate
     * layouts. It has to be set before showReport runs.
     */
    private boolean topicNumMode = false;

    protected HeadView headView;

    protected ExceptionalSituationPromptView promptView;

    protected Button analysisButton;

    protected Button goOnButton;

    protected TextView costTimeView, tipsView, countView, correctRateView;

    protected LinearLayout tipsLayout;

    protected ScrollView scrollView;

    protected TextView scoreView, averageScoreView, timeView, studyDescView;

    private TextView topicNumView;

    protected ArrayList<CommonTopic> topics;

    protected CommonAnswerSheetView answerSheetView;

    protected ViewStub scoreViewStub, rateViewStub, topicNumViewStub;

    protected ArrayList<TopicErrorInfo> topicErrorInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_activity_base_practise_report);
        // initData runs before bindViews, so every view field is still null inside it. loadData
        // runs last, so its implementation can use the bound views and prompt helpers.
        initData();
        bindViews();
        loadData();
    }

    /**
     * Empty hook for subclasses. It runs before the views are bound.
     */
    protected void initData() {
    }

    protected void setTopicNumMode(boolean topicNumMode) {
        this.topicNumMode = topicNumMode;
    }

    private void bindViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        analysisButton = (Button) findViewById(R.id.btn_analysis);
        goOnButton = (Button) findViewById(R.id.btn_goon);
        answerSheetView = (CommonAnswerSheetView) findViewById(R.id.answer_sheet_view);
        studyDescView = (TextView) findViewById(R.id.txt_study_desc);
        scoreViewStub = (ViewStub) findViewById(R.id.viewstub_score_view);
        rateViewStub = (ViewStub) findViewById(R.id.viewstub_rate_view);
        topicNumViewStub = (ViewStub) findViewById(R.id.viewstub_topic_num_view);
        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        headView.setTitle("答题报告");
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightViewText, View rightViewImg) {

            }
        });
        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        analysisButton.setOnClickListener(this);
        goOnButton.setOnClickListener(this);
        // A tap on an answer-sheet cell passes the adapter position to onTopicClick, which indexes
        // the same topics list, and then reports an analytics event.
        answerSheetView.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTopicClick(position);
                LogInfoClient.getInstance().report("zyzx_homework", "1004", null);
            }
        });
    }

    /**
     * Rebuilds topics on each call. When retesting, retest topics come first, so positions count
     * them before the main list. With 2 retest topics and 5 normal ones, position 2 is the first
     * normal topic.
     */
    protected void showReport() {
        topics = new ArrayList<>();
        if (isRetestBeforeWork()) {
            topics.addAll(topicPackageQuestion.getTopicRetestList());
            topics.addAll(topicPackageQuestion.getTopicList());
        } else {
            topics.addAll(topicPackageQuestion.getTopicList());
        }
        analysisButton.setVisibility(View.VISIBLE);
        Log.i("ZXBReport", "showAnswerSheet start =" + new Date(System.currentTimeMillis()));
        answerSheetView.bindData(topics, StudyUtils.ActivityType.PARSE, homeworkConfigs);
        Log.i("ZXBReport", "showAnswerSheet end =" + new Date(System.currentTimeMillis()));
        // Only one stub is inflated. A ViewStub cannot be inflated a second time once it has been
        // replaced in its parent, so showReport is meant to run once per activity.
        if (topicNumMode) {
            topicNumViewStub.inflate();
            showTopicNumReport();
        } else if (CommonConfigHelper.getConfig(homeworkConfigs, "show_score_report")) {
            scoreViewStub.inflate();
            showScoreReport();
        } else {
            rateViewStub.inflate();
            showRateReport();
        }
        // Posting defers the scroll until after layout, so fullScroll(FOCUS_UP) acts on the newly
        // inflated content and shows the top of the report.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Shows the counts as correct/total, for example "7/10". It expects getAnswerRecordInfo() to
     * be non-null.
     */
    private void showTopicNumReport() {
        topicNumView = (TextView) findViewById(R.id.txt_topic_num);
        topicNumView.setText(topicPackageQuestion.getAnswerRecordInfo().getCorrectTopicCount() + "/"
                + topicPackageQuestion.getAnswerRecordInfo().getTotalCount());
    }

    /**
     * When analysis is hidden, only the "answers not yet published" tip is shown and the score
     * views keep their layout text. Otherwise the scores of each topic's current sub-topic are
     * summed with DoubleUtils.add.
     */
    private void showScoreReport() {
        double full = 0;
        double score = 0;
        scoreView = (TextView) findViewById(R.id.txt_score);
        averageScoreView = (TextView) findViewById(R.id.txt_average_score);
        timeView = (TextView) findViewById(R.id.txt_time);
        if (!CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
            tipsLayout.setVisibility(View.VISIBLE);
            studyDescView.setText("老师暂未公布答案");
        } else {
            for (int i = 0; i < topics.size(); i++) {
                CommonTopic topic = topics.get(i);
                CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
                full = DoubleUtils.add(full, subTopic.getScore());
                score = DoubleUtils.add(score, subTopic.getMarkScore());
            }
            // Example: three sub-topics worth 5 each, marked 5, 3 and 0, give "8/15". The span
            // starts one past the "/", so only "15" is resized to px30.
            String desc = DoubleUtils.format(score) + "/" + DoubleUtils.format(full);
            SpannableString span = new SpannableString(desc);
            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)),
                    desc.indexOf("/")+1, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(span);
            // Falls back to "- -" when there is no answer record.
            averageScoreView.setText(topicPackageQuestion.getAnswerRecordInfo() == null ? "- -" : "" + topicPackageQuestion.getAnswerRecordInfo().getClazzAvgScore());
            setCostTime(timeView);
        }
    }

    private void showRateReport() {
        countView = (TextView) findViewById(R.id.txt_count);
        correctRateView = (TextView) findViewById(R.id.txt_correct_rate);
        costTimeView = (TextView) findViewById(R.id.txt_cost_time);
        tipsView = (TextView) findViewById(R.id.txt_tips);
        // Without an answer record, the count, rate and tips views keep their layout text, but the
        // cost time is still written as "0秒".
        if (topicPackageQuestion.getAnswerRecordInfo() != null) {
            countView.setText(topicPackageQuestion.getAnswerRecordInfo().getTotalCount() + "");
            String tipsText = String.format(getResources().getString(R.string.str_homework_report_tips), topicPackageQuestion.getAnswerRecordInfo().getSubmitTimeRank(), topicPackageQuestion.getAnswerRecordInfo().getCorrectRateRank());
            // Only the trailing "%" is resized. For a rate of 85, "85%" gets px30 on its last
            // character.
            correctRateView.setText(sizeLastChar(topicPackageQuestion.getAnswerRecordInfo().getScoringRate() +"%", getResources().getDimensionPixelOffset(R.dimen.px30)));
            // The color is a resource id resolved inside colorMatches. The digit runs in the tips
            // text, such as the two ranks, receive the highlight.
            tipsView.setText(colorMatches(tipsText, R.color.color_05c1ae, "[0-9]*"));
        }
        setCostTime(costTimeView);
    }

    /**
     * Formats the time as hours followed by the minute and second parts that are non-zero.
     * Examples: 1h 0m 5s becomes "1小时5秒", 2h 0m 0s becomes "2小时", 0h 3m 0s becomes "3分", and 0h 0m
     * 0s becomes "0秒". A missing record or time also gives "0秒".
     */
    private void setCostTime(TextView textView) {
        String costTimeStr = "0秒";
        if (topicPackageQuestion.getAnswerRecordInfo() != null && topicPackageQuestion.getAnswerRecordInfo().getTotalTimeCost() != null) {
            AnswerRecordInfo.AvgTimeCostBean time = topicPackageQuestion.getAnswerRecordInfo().getTotalTimeCost();
            if (time.getHour() > 0) {
                costTimeStr = time.getHour() + "小时";
                if (time.getMinute() > 0 && time.getSecond() > 0) {
                    costTimeStr += time.getMinute() + "分" + time.getSecond() + "秒";
                } else if (time.getMinute() > 0) {
                    costTimeStr += time.getMinute() + "分";
                } else if (time.getSecond() > 0) {
                    costTimeStr += time.getSecond() + "秒";
                }
            } else if (time.getMinute() > 0) {
                costTimeStr = time.getMinute() + "分";
                if (time.getSecond() > 0) {
                    costTimeStr += time.getSecond() + "秒";
                }
            } else {
                costTimeStr = time.getSecond() + "秒";
            }
        }
        SpannableString span = new SpannableString(costTimeStr);
        // Each unit appears at most once and the digits never contain a unit character, so indexOf
        // finds the unit. Only the unit text is resized: two characters for the hour unit, one for
        // the others.
        if (costTimeStr.indexOf("小时") > -1) {
            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)),
                    costTimeStr.indexOf("小时"), costTimeStr.indexOf("小时") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (costTimeStr.indexOf("分") > -1) {
            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)),
                    costTimeStr.indexOf("分"), costTimeStr.indexOf("分") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (costTimeStr.indexOf("秒") > -1) {
            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)),
                    costTimeStr.indexOf("秒"), costTimeStr.indexOf("秒") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /**
     * Returns null for null or empty input. Otherwise only the last character gets the given pixel
     * size.
     */
    private SpannableString sizeLastChar(String str, int size) {
        SpannableString span = null;
        if (!TextUtils.isEmpty(str)) {
            span = new SpannableString(str);
            span.setSpan(new AbsoluteSizeSpan(size), str.length() - 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Returns null for null or empty input. Otherwise every match found by the regex gets a
     * foreground span in the color resolved from the given resource id.
     */
    public SpannableString colorMatches(String str, int color, String regex) {
        SpannableString span = null;
        if (!TextUtils.isEmpty(str)) {
            span = new SpannableString(str);
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(str);
            while (m.find()) {
                final int start = m.start(0);
                final int end = m.end(0);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * True only when the config flag is on and the retest list is non-null and non-empty. It
     * decides whether showReport puts retest topics ahead of the main list.
     */
    protected boolean isRetestBeforeWork() {
        return CommonConfigHelper.getConfig(homeworkConfigs, "retest_before_work") && topicPackageQuestion.getTopicRetestList() != null && topicPackageQuestion.getTopicRetestList().size() > 0;
    }

    /**
     * This and the helpers below do nothing while promptView is unset, for example when called
     * from initData before bindViews.
     */
    protected void showEmptyPrompt(String text) {
        if (promptView != null) {
            promptView.showTextWithImage(text, R.drawable.excepion_empty_message);
        }
    }

    protected void showErrorPrompt(String text) {
        if (promptView != null) {
            // Passing this as the listener sends the refresh tap to promptClick, which calls
            // loadData again.
            promptView.showTextWithButton(text, R.drawable.excepion_network_error, "刷新", this);
        }
    }

    protected void showLoading() {
        if (promptView != null) {
            promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    protected void hidePrompt() {
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the network requests registered under this activity, with the user-cancel
        // reason.
        AppEngine.getInstance().getNetworkManager().cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Called once from onCreate and again on each refresh tap, so it can run more than once.
     */
    protected abstract void loadData();

    @Override
    public void promptClick() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        Log.i("ZXBReport", "onClick___base");
        if (v.getId() == R.id.btn_analysis) {
            // The analysis button opens position 0. When retesting, that is the first retest
            // topic.
            onTopicClick(0);
        } else if (v.getId() == R.id.btn_goon) {
            onGoOnClick();
        }
    }

    /**
     * pos indexes topics, in the same order as the answer-sheet cells.
     */
    protected abstract void onTopicClick(int pos);

    protected abstract void onGoOnClick();
}
