/*
 * Shows the result screen after a mission, built from the extras of the Intent that opened it.
 * loadDataBeforeView copies those extras into fields and loadContentView inflates the layout and
 * wires the buttons. refreshReportView, run from onCreate, then draws the report. It picks the top
 * background and the rank or analysis line from resultCode. It then fills the stars, the greeting
 * or "很遗憾！" title, the time and one icon per accessory, depending on whether any questions exist.
 * onClick and the header callbacks send the user on to question parsing, sharing or knowledge
 * analysis, or they leave through exitReport.
 */
package com.iflytek.elpmobile.study.mission;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfoUtils;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.ScreenshotUtils;
import com.iflytek.elpmobile.framework.utils.ShareUtils;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.activity.QuestionParseActivity;
import com.iflytek.elpmobile.study.studyanalysis.StudyAnalysisActvity;

import java.util.ArrayList;

public class MissionReportActivity extends BaseActivitywithTitle
        implements View.OnClickListener, HeadView.HeadViewListener {

    /**
     * refreshReportView and exitReport treat "0" and "1" as challenge results. They treat any
     * other value, including null, as a normal mission.
     */
    private static final String CODE_PASS = "0";   // 挑战答对
    private static final String CODE_FAIL = "1";   // 挑战没答对
    private static final String CODE_OTHER = "2";

    private RelativeLayout topLayout;

    private LinearLayout shareLayout;
    private TextView shareText;

    private ImageView score1Image;
    private ImageView score2Image;
    private ImageView score3Image;

    private TextView titleText;
    private TextView descriptionText;
    private TextView correctRatioText;
    private TextView timeText;
    private TextView rankText;  // 排名用的
    private TextView analysisButton;  // 点击进入知识分析

    private TextView parseButton;   // 点击解析
    private TextView continueButton;    // 继续做题

    private LinearLayout resultLayout;  // 结果

    /**
     * A null or empty list means the mission had no questions. That switches the report to a fixed
     * passed layout with three full stars and no details.
     */
    private ArrayList<QuestionInfo> questionList;
    private boolean isPassed;
    /**
     * refreshReportView lights as many of the three star images as this value. For example, 2
     * lights two of them, and any value of 3 or more lights all three.
     */
    private int starCount;
    private String tip;
    /**
     * formatSpendTime splits this raw value by 60 to build the time text.
     */
    private long spendTime;
    private String subjectId = "";

    private String resultCode;
    /**
     * The value -1 is used when the Intent has no rank. A normal mission then hides the rank line
     * and shows the analysis button instead.
     */
    private int newRank;

    private RelativeLayout contentLayout;


    private View contentView;
    /**
     * This holds the time in milliseconds of the last share tap. shareReport uses it to drop taps
     * that come less than 500 ms apart.
     */
    private long lastClickTime = 0;

    @Override
    protected View loadContentView() {
        headView.setTitleText("答题报告");
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadViewListener(this);

        // The view is inflated with no parent. contentLayout inside it is the area that
        // shareReport later captures as the shared image.
        contentView = LayoutInflater.from(this).inflate(R.layout.study_lib_mission_report, null);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.mission_report_content_layout);
        topLayout = (RelativeLayout) contentView.findViewById(R.id.mission_report_top);

        shareLayout = (LinearLayout) contentView.findViewById(R.id.mission_report_top_share_layout);
        shareText = (TextView) contentView.findViewById(R.id.mission_report_top_share_text);

        score1Image = (ImageView) contentView.findViewById(R.id.mission_report_score1);
        score2Image = (ImageView) contentView.findViewById(R.id.mission_report_score2);
        score3Image = (ImageView) contentView.findViewById(R.id.mission_report_score3);

        titleText = (TextView) contentView.findViewById(R.id.mission_report_title);
        descriptionText = (TextView) contentView.findViewById(R.id.mission_report_discription);
        correctRatioText = (TextView) contentView.findViewById(R.id.mission_report_correct_ratio);
        timeText = (TextView) contentView.findViewById(R.id.mission_report_time);
        rankText = (TextView) contentView.findViewById(R.id.mission_report_rank);

        analysisButton = (TextView) contentView.findViewById(R.id.mission_report_goto_analysis);
        // The listener is set here, but refreshReportView decides whether the button is visible.
        analysisButton.setOnClickListener(this);
        parseButton = (TextView) contentView.findViewById(R.id.mission_report_parse);
        continueButton = (TextView) contentView.findViewById(R.id.mission_report_continue);
        resultLayout = (LinearLayout) contentView.findViewById(R.id.mission_report_result);

        shareLayout.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        parseButton.setOnClickListener(this);

        return contentView;
    }

    @Override
    protected void loadDataBeforeView() {
        Intent intent = getIntent();
        // This cast is unchecked. If the extra holds a different Serializable type, the report
        // fails here or later when the list is iterated.
        questionList = (ArrayList<QuestionInfo>) intent.getSerializableExtra("questions");
        subjectId = intent.getStringExtra("subjectId");
        tip = intent.getStringExtra("tip");
        // Missing extras fall back to defaults: spendTime and starCount 0, isPassed false and
        // newRank -1. The string extras become null.
        spendTime = intent.getLongExtra("spendTime", 0);
        starCount = intent.getIntExtra("starGetted", 0);
        isPassed = intent.getBooleanExtra("isPassed", false);
        resultCode = intent.getStringExtra("resultCode");
        newRank = intent.getIntExtra("newRank", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // refreshReportView needs the fields set by loadDataBeforeView and the views found in
        // loadContentView, so both must be ready before this call.
        refreshReportView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The first block uses only resultCode to choose the background and rank or analysis
     * visibility. The shared block uses only the question list, so a challenge result with no
     * questions still gets the no-question layout.
     */
    private void refreshReportView() {
        if (resultCode != null
                && resultCode.equals(CODE_PASS)) {
            // 挑战答对
            topLayout.setBackgroundResource(R.drawable.mission_report_challenge_pass_bg);
            analysisButton.setVisibility(View.VISIBLE);
        } else if (resultCode != null
                && resultCode.equals(CODE_FAIL)) {
            // 挑战没答对
            topLayout.setBackgroundResource(R.drawable.mission_report_challenge_fail_bg);
            analysisButton.setVisibility(View.VISIBLE);
        } else {
            // 非挑战
            if (questionList == null
                    || questionList.size() == 0) {
                // 没有题目的关卡, 直接显示"通过"
                topLayout.setBackgroundResource(R.drawable.mission_report_pass_bg);
            } else {
                // The rank text is built even when newRank is -1. It only becomes visible below
                // when a rank exists.
                if (isPassed) {
                    topLayout.setBackgroundResource(R.drawable.mission_report_pass_bg);
                    rankText.setText("当前排名第" + newRank + "名，你真是太棒啦！");
                } else {
                    topLayout.setBackgroundResource(R.drawable.mission_report_fail_bg);
                    rankText.setText("当前排名第" + newRank + "名，再接再厉哦！");
                }
            }

            // A normal mission shows either the analysis button or the rank line, depending on
            // newRank. Challenge results show the analysis button and leave rank visibility as the
            // layout has it.
            if (newRank == -1) {
                // 没有排名
                analysisButton.setVisibility(View.VISIBLE);
            } else {
                rankText.setVisibility(View.VISIBLE);
            }
        }

        // 公共逻辑
        if (questionList == null
                || questionList.size() == 0) {
            // 没有题目的关卡
            shareText.setText("分享");
            score1Image.setImageResource(R.drawable.mission_card_star_full);
            score2Image.setImageResource(R.drawable.mission_card_star_full);
            score3Image.setImageResource(R.drawable.mission_card_star_full);

            showStudentGreeting();
            descriptionText.setText("因为该知识点未找到相应题目，你已顺利通过该关卡");

            // The detail title, icon row and detail block are hidden because there are no answers
            // to report.
            findViewById(R.id.mission_report_detail_title).setVisibility(View.GONE);
            findViewById(R.id.mission_report_result).setVisibility(View.GONE);
            findViewById(R.id.mission_report_detail).setVisibility(View.GONE);

            // The gray background and removed listener make the parse button do nothing, since
            // there are no questions to parse.
            parseButton.setBackgroundResource(R.drawable.misson_report_btn_gray);
            parseButton.setOnClickListener(null);
        } else {
            // Each star compares starCount with its position. For example, starCount 2 gives full,
            // full, empty, and 0 gives three empty stars.
            score1Image.setImageResource(starCount > 0 ?
                    R.drawable.mission_card_star_full :
                    R.drawable.mission_card_star_empty);
            score2Image.setImageResource(starCount > 1 ?
                    R.drawable.mission_card_star_full :
                    R.drawable.mission_card_star_empty);
            score3Image.setImageResource(starCount > 2 ?
                    R.drawable.mission_card_star_full :
                    R.drawable.mission_card_star_empty);
            descriptionText.setText(tip);
            timeText.setText("闯关用时：" + formatSpendTime());

            // One icon is appended to resultLayout for each accessory, without clearing icons that
            // are already there.
            fillAccessoryIcons();
            if (isPassed) {
                // 闯关成功
                shareText.setText("炫耀一下");
                showStudentGreeting();
            } else {
                // 再接再厉
                shareText.setText("分享");
                // A failed mission gets a centered fixed title instead of the student greeting.
                titleText.setGravity(Gravity.CENTER);
                titleText.setText("很遗憾！");
            }
        }
    }

    /**
     * The name "XX" is used when the student name is null. The code expects getStudentInfo to
     * return an object.
     */
    private void showStudentGreeting() {
        setGreeting(UserManager.getInstance().getStudentInfo().getName() != null ?
                UserManager.getInstance().getStudentInfo().getName() :
                "XX");
    }

    /**
     * This builds "恭喜 <name> 同学", with the prefix and suffix in one text style and the name in
     * another. Each span covers exactly its own piece, and SPAN_EXCLUSIVE_EXCLUSIVE keeps a style
     * from spreading onto text appended after it.
     */
    private void setGreeting(String name) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        String prefix = "恭喜 ";
        SpannableString prefixSpan = new SpannableString(prefix);
        prefixSpan.setSpan(new TextAppearanceSpan(this,
                        R.style.mission_report_text_style), 0, prefix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(prefixSpan);

        SpannableString nameSpan = new SpannableString(name);
        nameSpan.setSpan(new TextAppearanceSpan(this,
                        R.style.mission_report_name_style), 0, name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(nameSpan);

        String surfix = " 同学";
        SpannableString surfixSpan = new SpannableString(surfix);
        surfixSpan.setSpan(new TextAppearanceSpan(this,
                        R.style.mission_report_text_style), 0, surfix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.append(surfixSpan);

        titleText.setText(spanBuilder);
    }

    /**
     * The value is divided by 60 for the first part and the remainder gives the second part, and
     * each part is padded to two digits. For example, 125 gives 2 and 5, which prints "02分05秒".
     * The value 45 gives "45秒" with the first part left out, and 0 gives "00秒".
     */
    private String formatSpendTime() {
        long seconds;
        long left;
        String result = "";
        seconds = spendTime / 60;
        left = spendTime % 60;
        if (seconds > 0) {
            result += (seconds >= 10 ? (seconds + "") : ("0" + seconds)) + "分";
        }
        result += (left >= 10 ? (left + "") : ("0" + left)) + "秒";
        return result;
    }

    /**
     * Every accessory of every question counts toward total. Unanswered ones get the empty icon
     * and never add to correctCount, and questions with null accessories add nothing.
     */
    private void fillAccessoryIcons() {
        ImageView imageView;
        // All icons share this single LayoutParams with weight 1, so they split the row width
        // evenly.
        LinearLayout.LayoutParams resultIconLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        int correctCount = 0;
        int total = 0;
        for (QuestionInfo question : questionList) {
            if (question.getAccessories() != null) {
                for (AccessoryInfo accessoryInfo : question.getAccessories()) {
                    total++;
                    imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    if (!AccessoryInfoUtils.isAnswered(accessoryInfo)) {
                        imageView.setImageResource(R.drawable.mission_report_empty);
                    } else {
                        if (AccessoryInfoUtils.isCorrect(accessoryInfo)) {
                            correctCount++;
                            imageView.setImageResource(R.drawable.mission_report_correct);
                        } else {
                            imageView.setImageResource(R.drawable.mission_report_wrong);
                        }
                    }
                    resultLayout.addView(imageView, resultIconLayoutParams);
                }
            }
        }

        // Integer division truncates the ratio. For example, 2 correct of 3 shows 66%, and a total
        // of 0 shows 0% without dividing.
        correctRatioText.setText("正确率：" + (total == 0 ? 0 : (correctCount * 100) / total) + "%");
    }

    @Override
    public void onClick(View v) {
        if (v == continueButton) {
            // MissionPassActivity is opened only for challenge results. For any other resultCode
            // this just closes the report.
            exitReport(1);  // 退出报告并进入 MissionPassActivity
        } else if (v == parseButton) {
            Intent parseIntent = new Intent();
            // The same question list and subject id go on to the parse screen.
            parseIntent.putExtra("questions", questionList);
            parseIntent.putExtra("subjectId", subjectId);
            parseIntent.setClass(this, QuestionParseActivity.class);
            startActivity(parseIntent);
        } else if (v == shareLayout) {
            // 分享
            shareReport();
        } else if (v == analysisButton) {
            // 知识分析
            StudyAnalysisActvity.startFrom(this, "FROM_REPORT");
        }
    }

    @Override
    public void onRightViewClick(View lastViewInner, View lastViewOuter) {
    }

    @Override
    public void onLeftViewClick() {
        // The header back arrow and the system back key both leave without opening another screen.
        exitReport(0);
    }

    @Override
    public void onBackPressed() {
        exitReport(0);
    }

    /**
     * A nextActivity of 1 opens MissionPassActivity. Any other value only finishes. For challenge
     * results a message with what set to 22 first goes to the MessageDispatcher from
     * ManagerFactory together with this class. For normal missions nothing is dispatched.
     */
    private void exitReport(int nextActivity) {
        if (resultCode != null
                && (resultCode.equals(CODE_PASS) || resultCode.equals(CODE_FAIL))) { // 挑战答对 || 挑战没答对
            // 通知刷新
            Message msg = Message.obtain();
            msg.what = 22;
            ((MessageDispatcher) ManagerFactory.getInstance().getManager((byte) 0))
                    .dispatch(MissionReportActivity.class, msg);

            if (nextActivity == 1) {    // 继续关卡
                Intent intent = new Intent(MissionReportActivity.this, MissionPassActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            finish();
        }
    }

    private void shareReport() {
        long currentTime = System.currentTimeMillis();
        // 防止重复点击
        if (currentTime - lastClickTime < 500) {
            lastClickTime = currentTime;
            return;
        }

        lastClickTime = currentTime;
        try {
            // Only contentLayout is captured, so the header bar is left out of the shared image.
            Bitmap bitmap = ScreenshotUtils.viewToBitmap(contentLayout);
            ShareUtils.shareImage(this, EnumContainer.SharedType.st_MissionReport, bitmap);
        } catch (Exception e) {
            CustomToast.showToast(this, "操作失败，请重试", 2000);
        } catch (OutOfMemoryError er) {
            CustomToast.showToast(this, "操作失败，请重试", 2000);
        }
    }

}
