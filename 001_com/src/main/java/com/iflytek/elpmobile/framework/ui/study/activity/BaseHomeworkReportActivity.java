/*
 * Base activity for a homework answer report. onCreate sets the layout, then calls setupExtras,
 * findViews and the subclass's loadData, in that order. The data comes through the static
 * topicPackage and homeworkConfigs fields, which must be set before fillReport runs. fillReport
 * builds the topic list, fills the answer sheet and inflates one of three report stubs: correct
 * count, score, or correct rate. Clicks on the analysis button, sheet items, continue button and
 * the prompt's refresh button go to the abstract onItemSelected, onContinue and loadData.
 */
package com.iflytek.elpmobile.framework.ui.study.activity;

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
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.AnswerRecordInfo;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.framework.ui.study.model.TopicErrorInfo;
import com.iflytek.elpmobile.framework.ui.study.view.CommonAnswerSheetView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.iflytek.elpmobile.framework.utils.ArithUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseHomeworkReportActivity extends BaseActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Static, so these values are shared by every instance of every report subclass.
     */
    protected static CommonTopicPackageQuestion topicPackage;
    protected static HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    /**
     * 标题headView
     */
    protected HeadView headView;
    /**
     * 提示信息view
     */
    protected ExceptionalSituationPromptView promptView;
    /**
     * 解析按钮
     */
    protected Button analysisButton;
    /**
     * 继续按钮
     */
    protected Button goOnButton;
    /**
     * 答题卡view
     */
    protected CommonAnswerSheetView answerSheetView;
    /**
     * 学习情况描述textview
     */
    protected TextView studyDescText;
    /**
     * 得分
     */
    protected TextView scoreText;
    /** * 平均分 */
    protected TextView averageScoreText;
    /** * 用时 */
    protected TextView timeText;
    /** * 正确数/总题目数 */
    private TextView topicNumText;
    /**
     * 总题数
     */
    protected TextView countText;
    /**
     * 正确率
     */
    protected TextView correctRateText;
    /** * 作答时间 */
    protected TextView costTimeText;
    /**
     * 小贴士
     */
    protected TextView tipsText;
    /**
     * 分数ViewStub
     */
    protected ViewStub scoreViewStub;
    /**
     * 正确率ViewStub
     */
    protected ViewStub rateViewStub;
    /**
     * 正确题数ViewStub
     */
    protected ViewStub topicNumViewStub;
    /**
     * Set through setTopicNumReport; when true, the correct-count report is chosen ahead of the
     * show_score_report config flag.
     */
    private boolean showTopicNumReport = false;

    protected LinearLayout tipsLayout;
    protected ScrollView scrollView;

    protected ArrayList<CommonTopic> topics;

    protected ArrayList<TopicErrorInfo> topicErrors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assignment_activity_common_homeworkreport);
        // setupExtras runs before findViews, so the view fields are still null in it; loadData
        // runs after, so it can use them.
        setupExtras();
        findViews();
        loadData();
    }

    /**
     * Empty default hook for reading launch extras.
     */
    protected void setupExtras() {

    }

    /**
     * 报告展示正确题数还是分数或者正确率
     *
     * @param showTopicNumReport
     */
    protected void setTopicNumReport(boolean showTopicNumReport) {
        // Only takes effect if called before fillReport.
        this.showTopicNumReport = showTopicNumReport;
    }

    private void findViews() {
        headView = (HeadView)findViewById(R.id.head_view);
        promptView = (ExceptionalSituationPromptView)findViewById(R.id.prompt_view);
        analysisButton = (Button)findViewById(R.id.btn_analysis);
        goOnButton = (Button)findViewById(R.id.btn_goon);
        answerSheetView = (CommonAnswerSheetView)findViewById(R.id.answer_sheet_view);
        studyDescText = (TextView)findViewById(R.id.txt_study_desc);
        scoreViewStub = (ViewStub)findViewById(R.id.viewstub_score_view);
        rateViewStub = (ViewStub)findViewById(R.id.viewstub_rate_view);
        topicNumViewStub = (ViewStub)findViewById(R.id.viewstub_topic_num_view);
        tipsLayout = (LinearLayout)findViewById(R.id.layout_tips);
        scrollView = (ScrollView)findViewById(R.id.scroll_view);

        headView.setTitle("答题报告");
        headView.setRightVisibility(View.GONE);
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View view, View rightView) {

            }
        });
        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        analysisButton.setOnClickListener(this);
        goOnButton.setOnClickListener(this);
        // The clicked position indexes the same topics list built in fillReport, and each click
        // also reports a log event.
        answerSheetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
                LogInfoClient.getInstance().report("zyzx_homework", "1004", null);
            }
        });
    }

    protected void fillReport() {
        topics = new ArrayList<>();
        // With retest first, for example 2 retest topics and 5 normal ones give positions 0-1 for
        // the retests and 2-6 for the normal topics.
        if (isRetestFirst()) {
            topics.addAll(topicPackage.getTopicRetestList());
            topics.addAll(topicPackage.getTopicList());
        } else {
            topics.addAll(topicPackage.getTopicList());
        }

        analysisButton.setVisibility(View.VISIBLE);
        Log.i("devuser", "showAnswerSheet start =" + new Date(System.currentTimeMillis()));
        answerSheetView.setData(topics, StudyUtils.ActivityType.PARSE, homeworkConfigs);
        Log.i("devuser", "showAnswerSheet end =" + new Date(System.currentTimeMillis()));
        if (showTopicNumReport) {
            // A ViewStub can be inflated only once, so fillReport can run only once per activity
            // instance.
            topicNumViewStub.inflate();
            showTopicNumber();
        } else if (CommonConfigHelper.getConfig(homeworkConfigs, "show_score_report")) {
            scoreViewStub.inflate();
            showScoreReport();
        } else {
            rateViewStub.inflate();
            showRateReport();
        }
        // Posted so the scroll runs after the newly inflated report has been laid out, returning
        // the view to the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

    }

    private void showTopicNumber() {
        topicNumText = (TextView)findViewById(R.id.txt_topic_num);
        // Shows correct count over total, for example "8/10".
        topicNumText.setText(topicPackage.getAnswerRecordInfo().getCorrectTopicCount() + "/" + topicPackage.getAnswerRecordInfo().getTotalCount());
    }

    private void showScoreReport() {
        scoreText = (TextView)findViewById(R.id.txt_score);
        averageScoreText = (TextView)findViewById(R.id.txt_average_score);
        timeText = (TextView)findViewById(R.id.txt_time);
        // When the show_analysis flag is off, a notice that the teacher has not published answers
        // is shown in place of the score, and the score, average and time views stay unset.
        if (!CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
            tipsLayout.setVisibility(View.VISIBLE);
            studyDescText.setText("老师暂未公布答案");
        } else {
            double scoreSum = 0, markScoreSum = 0;
            // Sums, over each topic's currently selected sub-topic, the full score and the marked
            // score, using ArithUtils.add.
            for (int index = 0; index < topics.size(); index++) {
                CommonTopic topic = topics.get(index);
                CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
                scoreSum = ArithUtils.add(scoreSum, subTopic.getScore());
                markScoreSum = ArithUtils.add(markScoreSum, subTopic.getMarkScore());
            }

            // Builds marked over full, for example "85/100"; the next line shrinks the part after
            // the slash ("100") to the px30 size.
            String scoreValue = ArithUtils.formatNumber(markScoreSum) + "/" + ArithUtils.formatNumber(scoreSum);
            SpannableString scoreSS = new SpannableString(scoreValue);
            scoreSS.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)), scoreValue.indexOf("/") + 1, scoreValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreText.setText(scoreSS);
            // Shows "- -" when there is no answer record.
            averageScoreText.setText(topicPackage.getAnswerRecordInfo() == null ? "- -" : (topicPackage.getAnswerRecordInfo().getClazzAvgScore() + ""));
            setCostTimeText(timeText);
        }
    }

    private void showRateReport() {
        countText = (TextView)findViewById(R.id.txt_count);
        correctRateText = (TextView)findViewById(R.id.txt_correct_rate);
        costTimeText = (TextView)findViewById(R.id.txt_cost_time);
        tipsText = (TextView)findViewById(R.id.txt_tips);

        // Shows "- -" for the count and rate when there is no answer record.
        if (topicPackage.getAnswerRecordInfo() == null) {
            countText.setText("- -");
            correctRateText.setText("- -");
            setCostTimeText(costTimeText);
            return;
        }
        countText.setText(topicPackage.getAnswerRecordInfo().getTotalCount() + "");

        String tips = null;
        // Fills the tips template with the submit-time rank and the correct-rate rank.
        tips = String.format(getResources().getString(R.string.str_homework_report_tips),
                topicPackage.getAnswerRecordInfo().getSubmitTimeRank(),
                topicPackage.getAnswerRecordInfo().getCorrectRateRank());

        // For example, a rate of 85 gives "85%" with the "%" drawn at the px30 size.
        correctRateText.setText(setLastCharSize(topicPackage.getAnswerRecordInfo().getScoringRate() + "%", getResources().getDimensionPixelOffset(R.dimen.px30)));
        tipsText.setText(colorizeMatches(tips, R.color.color_05c1ae, "[0-9]*"));
        setCostTimeText(costTimeText);
    }

    /**
     * Builds a duration string from hours, minutes and seconds, leaving out zero parts after the
     * leading unit. For example, 1h 0m 30s gives "1小时30秒", 0h 5m 0s gives "5分", and a missing
     * record or missing time gives "0秒". Each unit label is then shrunk to px30.
     */
    private void setCostTimeText(TextView timeView) {
        String costTime = "0秒";
        if (topicPackage.getAnswerRecordInfo() != null && topicPackage.getAnswerRecordInfo().getTotalTimeCost() != null) {
            AnswerRecordInfo.AvgTimeCostBean timeCost = topicPackage.getAnswerRecordInfo().getTotalTimeCost();
            if (timeCost.getHour() > 0) {

                costTime = timeCost.getHour() + "小时";
                // With hours set, minutes and seconds are each added only when non-zero; if both
                // are zero, only the hours are shown.
                if (timeCost.getMinute() > 0 && timeCost.getSecond() > 0) {
                    costTime += timeCost.getMinute() + "分" + timeCost.getSecond() + "秒";
                } else if (timeCost.getMinute() > 0) {
                    costTime += timeCost.getMinute() + "分";
                } else if (timeCost.getSecond() > 0) {
                    costTime += timeCost.getSecond() + "秒";
                }
            } else if (timeCost.getMinute() > 0) {
                costTime = timeCost.getMinute() + "分";
                if (timeCost.getSecond() > 0) {
                    costTime += timeCost.getSecond() + "秒";
                }
            } else {
                costTime = timeCost.getSecond() + "秒";
            }
        }

        SpannableString costTimeSS = new SpannableString(costTime);
        // The hour label is two characters long, hence the +2 end.
        if (costTime.indexOf("小时") > -1) {
            costTimeSS.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)), costTime.indexOf("小时"), costTime.indexOf("小时") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // indexOf finds the first occurrence; each unit label appears at most once in costTime.
        if (costTime.indexOf("分") > -1) {
            costTimeSS.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)), costTime.indexOf("分"), costTime.indexOf("分") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (costTime.indexOf("秒") > -1) {
            costTimeSS.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.px30)), costTime.indexOf("秒"), costTime.indexOf("秒") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        timeView.setText(costTimeSS);
    }

    /**
     * Returns null for a null or empty value; otherwise shrinks only the last character to the
     * given pixel size.
     */
    private SpannableString setLastCharSize(String value, int size) {
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(value)) {
            spannableString = new SpannableString(value);
            spannableString.setSpan(new AbsoluteSizeSpan(size), value.length() - 1, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Returns null for a null or empty message; otherwise applies a foreground colour span over
     * each match of the regex, compiled case-insensitive.
     */
    public SpannableString colorizeMatches(String message, int optionColor, String regex) {
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(message)) {
            spannableString = new SpannableString(message);
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(message);
            while (m.find()) {
                int start = m.start(0);
                int end = m.end(0);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(optionColor)), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    protected boolean isRetestFirst() {
        // True only when the retest_before_work flag is on and the retest list is non-null and
        // non-empty.
        return CommonConfigHelper.getConfig(homeworkConfigs, "retest_before_work") &&
                topicPackage.getTopicRetestList() != null &&
                topicPackage.getTopicRetestList().size() > 0;
    }

    /**
     * The prompt helpers check promptView for null because they may be called before findViews has
     * run.
     */
    protected void showEmpty(String message) {
        if (promptView != null) {
            promptView.showTextWithImage(message, R.drawable.excepion_empty_message);
        }
    }

    protected void showNetworkError(String message) {
        if (promptView != null) {
            // The button's listener is this activity, so a tap reaches promptClick, which reloads
            // through loadData.
            promptView.showTextWithButton(message, R.drawable.excepion_network_error, "刷新", this);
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
    public void promptClick() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        Log.i("devuser", "onClick___base");
        // The analysis button opens position 0, the first entry of topics, which is a retest topic
        // when retests come first.
        if (v.getId() == R.id.btn_analysis) {
            onItemSelected(0);
        } else if (v.getId() == R.id.btn_goon) {
            onContinue();
        }
    }

    /**
     * Receives a position in the topics list from the answer sheet or the analysis button.
     */
    protected abstract void onItemSelected(int position);

    protected abstract void onContinue();

    /**
     * Called once from onCreate and again on every prompt refresh tap.
     */
    protected abstract void loadData();
}
