/*
 * Shows a student's smart-marked report: scores, the essay text with clickable annotation spans, a
 * row per annotated paragraph and a count of good and bad expressions. start packs ids and flags
 * into the Intent, initData reads them back and creates the presenter, and initView binds the
 * views and asks the presenter to load. onReportLoaded stores the ReportModel and then renders
 * scores, content and summary in that order. Tapping a span makes refreshPopLayout place a popup
 * arrow and body under the tapped text. Several click listeners hide the popup again, and the
 * popJustOpened flag coordinates them.
 */
package com.iflytek.newclass.module_smart_marking.modules.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_imgpreview.fragment.ImagePreviewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartLineResultModel;
import com.iflytek.newclass.module_smart_marking.modules.report.view.ReportView;
import com.iflytek.newclass.module_smart_marking.modules.report.presenter.ReportPresenter;
import com.iflytek.newclass.module_smart_marking.modules.report.model.ReportModel;
import com.iflytek.newclass.module_smart_marking.views.SmartDisplayLineView;
import com.fenbevel.lib_h5.H5RouterUrls;

import java.util.ArrayList;

public class SmartReportActivity extends BaseMvpActivity implements ReportView {
    private TextView contentText;
    private LinearLayout commentListLayout;

    private View popArrow;
    private TextView popBody;
    private ReportModel reportModel;

    /**
     * -1 marks the popup's horizontal bounds as not yet computed. refreshPopLayout fills them on
     * its first call and reuses them afterwards.
     */
    private int popMinX = -1;
    private int popMaxX = -1;

    /**
     * Cached padding of contentText. It is added to layout coordinates, which are measured inside
     * the padding, to get positions in the parent.
     */
    private int contentPaddingLeft = 0;
    private int contentPaddingTop = 0;

    private static final String EXTRA_HW_ID_KEY = "EXTRA_HW_ID";
    private static final String EXTRA_STU_HW_ID_KEY = "EXTRA_STU_HW_ID";
    private static final String EXTRA_CLASS_ID_KEY = "EXTRA_CLASS_ID";
    private static final String EXTRA_OVER_DUE_KEY = "EXTRA_OVER_DUE";

    /**
     * Every value written here is read back under the same key in initData. EXTRA_HAVE_REPORT_KEY
     * can be used before its declaration line because it is a static constant.
     */
    public static void start(Context context, String classId, String hwId, String stuHwId, boolean overdue, boolean haveReport) {
        Intent intent = new Intent(context, SmartReportActivity.class);
        intent.putExtra(EXTRA_CLASS_ID_KEY, classId);
        intent.putExtra(EXTRA_HW_ID_KEY, hwId);
        intent.putExtra(EXTRA_STU_HW_ID_KEY, stuHwId);
        intent.putExtra(EXTRA_HAVE_REPORT_KEY, haveReport);
        intent.putExtra(EXTRA_OVER_DUE_KEY, overdue);
        context.startActivity(intent);
    }


    private ReportPresenter presenter;
    private TextView tagText;
    private String classId;
    private String hwId;
    private String stuHwId;

    private TextView avgText;
    private TextView maxText;
    private TextView scoreText;
    private TextView smartReviewsText;
    private static final String EXTRA_HAVE_REPORT_KEY = "EXTRA_HAVE_REPORT";


    @Override
    public int layoutId() {
        return R.layout.smart_activity_report;
    }



    @Override
    public void initData() {
        Intent intent = getIntent();
        classId = intent.getStringExtra(EXTRA_CLASS_ID_KEY);
        hwId = intent.getStringExtra(EXTRA_HW_ID_KEY);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID_KEY);
        presenter = new ReportPresenter(this);
        // A missing flag defaults to having a report and not being overdue. Both values are only
        // forwarded to the web page opened from ll_question.
        haveReport = intent.getBooleanExtra(EXTRA_HAVE_REPORT_KEY, true);
        overDue = intent.getBooleanExtra(EXTRA_OVER_DUE_KEY, false);
    }

    /**
     * Created on the first tap of ll_source once the report is loaded, then reused for later taps.
     */
    private ImagePreviewFragment imagePreviewFragment;
    private boolean haveReport;
    private boolean overDue;


    /**
     * 连续内容中添加批注 span
     */
    private void renderContent() {
        // Paragraphs are joined into one text. The builder's length before a paragraph is appended,
        // plus the newline that will precede it, is that paragraph's offset in the whole text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        // Each display result is one paragraph. Its annotations are set on its own
        // SpannableString, and the paragraph is then appended to the shared builder.
        for (int displayResultListIndex = 0; displayResultListIndex < reportModel.mSmartResultModel.getDisplayResultList().size(); displayResultListIndex++) {
            SmartDisplayResultModel smartDisplayResultModel = reportModel.mSmartResultModel.getDisplayResultList().get(displayResultListIndex);
            SpannableString spannableString = new SpannableString(smartDisplayResultModel.getLineStr());

            for (int lineNum = 0; lineNum < smartDisplayResultModel.getLineResult().size(); lineNum++) {
                SmartLineResultModel lineResult = smartDisplayResultModel.getLineResult().get(lineNum);
                // Lines with no positions get no span. They still count in the paragraph text
                // appended below.
                if (!CommonUtils.isEmpty(lineResult.getPosition())) {
                    for (int i = 0; i < lineResult.getPosition().size(); i++) {
                        SmartLineResultModel.PositionBean reviewPosition = lineResult.getPosition().get(i);
                        int startPos;
                        try {
                            // Server positions are offsets in the whole essay. Subtracting the
                            // paragraph's start char pos makes them local to this paragraph: a
                            // start of "120" in a paragraph starting at "100" gives 20.
                            startPos = Integer.parseInt(reviewPosition.getStartPos()) - Integer.parseInt(smartDisplayResultModel.getStartCharPos());
                        } catch (Exception e) {
                            MyLogUtil.e("start点数据异常:" + reviewPosition.getStartPos());
                            // A position that fails to parse falls back to the line's cur_pos. If
                            // both ends fall back, start and end are the same offset.
                            startPos = lineResult.getCur_pos();
                        }
                        int endPos;
                        try {
                            endPos = Integer.parseInt(reviewPosition.getEndPos()) - Integer.parseInt(smartDisplayResultModel.getStartCharPos());
                        } catch (Exception e) {
                            MyLogUtil.e("send点数据异常:" + reviewPosition.getEndPos());
                            endPos = lineResult.getCur_pos();
                        }
                        // The last argument must equal the paragraph's offset in the final text.
                        // With 50 chars already built and a paraType "1" paragraph after the
                        // first, it is 51, counting the newline appended just below.
                        addSpan(spannableString, startPos, endPos, lineResult.getComment(), lineResult.getLevel(), spannableStringBuilder.toString().length() + ("1".equals(smartDisplayResultModel.getParaType()) && displayResultListIndex > 0 ? 1 : 0));
                    }
                }
            }
            // Only paraType "1" paragraphs after the first start on a new line; others run on
            // directly. This condition must stay identical to the one in the addSpan call, or
            // every popup offset after it shifts by one.
            if ("1".equals(smartDisplayResultModel.getParaType()) && displayResultListIndex > 0) {
                spannableStringBuilder.append("\n");
            }
            spannableStringBuilder.append(spannableString);
        }

        contentText.setText(spannableStringBuilder);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped span from getting a coloured background while
        // pressed.
        contentText.setHighlightColor(Color.TRANSPARENT);
        String reviewContent = reportModel.mSmartResultModel.getPersonalizedComments();
        smartReviewsText.setText(StringUtils.isEmpty(reviewContent) ? "暂无点评" : reviewContent);
    }

    /**
     * Clickable annotation span. middleIndex is an offset in the whole content text, not in the
     * paragraph string the span is set on, so it can be passed straight to contentText's layout.
     */
    private class HintSpan extends ClickableSpan {

        private int middleIndex = 0;
        private String hintText = "";
        private boolean isHalf = false;

        private static final int GOOD = 1;
        private static final int BAD = 2;
        private int spanType = 0;

        private Context context;

        private HintSpan(Context context, int middleIndex, String hintText, boolean isHalf, int spanType) {
            this.context = context;
            this.middleIndex = middleIndex;
            this.hintText = hintText;
            this.isHalf = isHalf;
            this.spanType = spanType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // With spanType 0, neither colour branch runs and the colour set by super stays.
            super.updateDrawState(ds);

            if (spanType == GOOD) {
                ds.setColor(getResources().getColor(R.color.smart_report_good_color));
            } else if (spanType == BAD) {
                ds.setColor(getResources().getColor(R.color.smart_report_bad_color));
            }

            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            // The span stores everything the popup needs, so a click just hands it to
            // refreshPopLayout.
            refreshPopLayout(widget, middleIndex, hintText, isHalf);
        }
    }

    private void addSpan(SpannableString spannableString, int startPos, int endPos, String hintText, String level, int toneShift) {
        boolean isHalf = false;
        // An odd span length means the centre falls in the middle of a character, not on a
        // character boundary. refreshPopLayout then shifts the popup by half that character's
        // width.
        if ((endPos - startPos) % 2 != 0) {
            isHalf = true;
        }
        // Integer division truncates before Math.round sees the value. Start 3 and end 8 give 5,
        // the middle character of offsets 3 to 7. Start 3 and end 7 give 5, whose left edge is the
        // boundary between the two middle characters.
        int middleIndex = (int) Math.round((startPos + endPos) / 2);

        middleIndex += toneShift; //加上前面已拼接内容的长度，得到在整段文本中的标记位置
        // "Error" and "Warn" get the bad colour, and any other level gets the good one. A null
        // level throws a NullPointerException here.
        if (level.equals("Error") || level.equals("Warn")) {
            spannableString.setSpan(new HintSpan(this, middleIndex, hintText, isHalf, HintSpan.BAD), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new HintSpan(this, middleIndex, hintText, isHalf, HintSpan.GOOD), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void refreshPopLayout(View widget, int middleIndex, String hintText, boolean isHalf) {
        // The bounds are computed once, using popBody's width as measured on the first tap.
        // popMinX is half the left padding. popMaxX is the screen width minus the body width and
        // half the right padding.
        if (popMinX == -1 || popMaxX == -1) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            int margin = contentText.getPaddingLeft() / 2;
            popMinX = margin;
            popMaxX = metrics.widthPixels - popBody.getWidth() - contentText.getPaddingRight() / 2;

            contentPaddingLeft = contentText.getPaddingLeft();
            contentPaddingTop = contentText.getPaddingTop();
        }

        Layout currLayout = contentText.getLayout();
        Rect textRect = new Rect();
        // Finds the bounds of the laid-out line that holds the span's middle character.
        currLayout.getLineBounds(currLayout.getLineForOffset(middleIndex), textRect);
        // Despite its name, textRight holds the bottom of that line, which is used as the popup's
        // top.
        int textRight = textRect.bottom;
        // X of the left edge of the middle character, relative to the text area.
        int textRightX = (int) currLayout.getPrimaryHorizontal(middleIndex);

        Paint paint = new Paint();
        paint.setTextSize(((TextView) widget).getTextSize());
        // Half the width of the middle character, measured at the tapped view's text size. It is
        // only added when isHalf is set.
        String centerStr = String.valueOf(String.valueOf(contentText.getText().charAt(middleIndex)));
        int iRet = (int) paint.measureText(centerStr);

        iRet = iRet / 2;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popArrow.getLayoutParams();
        // Arrow left = char x + optional half width + left padding - half arrow width. For x 200,
        // half width 8, isHalf true, padding 30 and arrow width 20, that is 200 + 8 + 30 - 10 =
        // 228. The top sits just under the line.
        params.setMargins(textRightX + (isHalf ? 1 : 0) * iRet + contentPaddingLeft - popArrow.getWidth() / 2, textRight + contentPaddingTop, 0, 0);
        popArrow.setLayoutParams(params);

        // The body is centred on the same point as the arrow, then clamped into popMinX..popMaxX
        // so it stays on screen.
        int popLeft = textRightX + (isHalf ? 1 : 0) * iRet + contentPaddingLeft - popBody.getWidth() / 2;

        if (popLeft < popMinX) {
            popLeft = popMinX;
        }
        if (popLeft > popMaxX) {
            popLeft = popMaxX;
        }

        RelativeLayout.LayoutParams bodyLayoutParams = (RelativeLayout.LayoutParams) popBody.getLayoutParams();
        // The body sits directly below the arrow, so the arrow's measured height sets the gap.
        bodyLayoutParams.setMargins(popLeft, textRight + popArrow.getHeight() + contentPaddingTop, 0, 0);
        popBody.setLayoutParams(bodyLayoutParams);

        popArrow.setVisibility(View.VISIBLE);
        popBody.setText(hintText);
        popBody.setVisibility(View.VISIBLE);

        // Set so that contentText's own click listener skips hiding the popup once after a span
        // has opened it.
        popJustOpened = true;
    }

    private boolean popJustOpened = false;

    private void renderScoreSummary() {
        // linrResultIndex counts only paragraphs that get a row, so row numbering skips paragraphs
        // with no line results.
        for (int displayResultListIndex = 0, linrResultIndex = 0; displayResultListIndex < reportModel.mSmartResultModel.getDisplayResultList().size(); displayResultListIndex++) {
            SmartDisplayLineView line = new SmartDisplayLineView(this);
            if (!CommonUtils.isEmpty(reportModel.mSmartResultModel.getDisplayResultList().get(displayResultListIndex).getLineResult()))  {
                line.setResult(linrResultIndex, reportModel.mSmartResultModel.getDisplayResultList().get(displayResultListIndex));
                commentListLayout.addView(line);
                linrResultIndex++;
            }
        }

        int goodCount = 0;
        int badCount = 0;

        // Totals come from the added SmartDisplayLineView rows, so paragraphs without line results
        // add nothing.
        for (int i = 0; i < commentListLayout.getChildCount(); i++) {
            if (commentListLayout.getChildAt(i) instanceof SmartDisplayLineView) {
                badCount += ((SmartDisplayLineView) commentListLayout.getChildAt(i)).getBadCount();
                goodCount += ((SmartDisplayLineView) commentListLayout.getChildAt(i)).getGoodCount();
            }
        }

        SpannableStringBuilderCompact spannableStringBuilderCompact = new SpannableStringBuilderCompact();
        // Builds the text "（优秀表达N处，错误表达M处）". The labels and counts are coloured with the same good
        // and bad colours the content spans use.
        spannableStringBuilderCompact.append("（")
                .append("优秀", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("表达").append(goodCount + "", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("处，")
                .append("错误", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("表达").append(badCount + "", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("处）");
        tagText.setText(spannableStringBuilderCompact);
    }

    @Override
    public void initView() {
        avgText = $(R.id.tv_avg);
        maxText = $(R.id.tv_max);
        scoreText = $(R.id.tv_score);
        smartReviewsText = $(R.id.tv_smart_reviews);
        tagText = $(R.id.tv_tag);
        commentListLayout = $(R.id.ll_comment_list);
        contentText = $(R.id.tv_content);
        popArrow = $(R.id.iv_pop_arrow);
        popBody = $(R.id.tv_pop_body);

        // Loading is started only after every view is bound, because onReportLoaded writes to
        // them. It relies on initData having already created the presenter.
        presenter.loadReport(classId, hwId, stuHwId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmartReportActivity.this.finish();
            }
        });

        $(R.id.ll_question).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The web page receives the homework ids and both flags from the Intent as query
                // parameters, with a fixed hwStateCode of 4.
                StudentJSWebActivity.start(
                        v.getContext(),
                        H5RouterUrls.STU_HOST
                                + "/views/wisdom-essay/respondence.html?homeWorkId="
                                + hwId + "&overDue=" + overDue + "&isAlreadyHaveReport=" + haveReport
                                + "&stuHwId=" + stuHwId+"&hwStateCode=4"
                );
            }
        });

        $(R.id.ll_source).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before the report has loaded, reportModel is null and the tap does nothing.
                // Afterwards, one fragment with the single source image URL is built and cached.
                if (imagePreviewFragment == null && reportModel != null) {
                    String url = reportModel.mSmartResultModel.getUrlString();
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(url);
                    imagePreviewFragment = ImagePreviewFragment.newInstance(v.getContext(), 0, urls);
                }

                if (imagePreviewFragment != null) {
                    DialogFragmentHelper.showFragmentDialog(imagePreviewFragment, getSupportFragmentManager(), "imgPreview");
                }
            }
        });

        popBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popArrow.setVisibility(View.GONE);
                popBody.setVisibility(View.GONE);
            }
        });

        $(R.id.ll_result_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popArrow.setVisibility(View.GONE);
                popBody.setVisibility(View.GONE);
            }
        });

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single skip after each popup opening. Any later tap on the text hides the
                // popup.
                if (popJustOpened) {
                    popJustOpened = false;
                } else {
                    popArrow.setVisibility(View.GONE);
                    popBody.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onReportLoaded(ReportModel reportModel) {
        // Assigned before rendering because all three render methods read the reportModel field.
        this.reportModel = reportModel;
        showScores();
        renderContent();
        renderScoreSummary();
    }

    private void showScores() {
        // The max score is shown rounded. The average goes through CommonUtils.getNumber with 1 as
        // its second argument.
        maxText.setText(Math.round(reportModel.maxScore) + "");
        avgText.setText(CommonUtils.getNumber(reportModel.avgScore, 1) + "");
        SpannableStringBuilderCompact spannableStringBuilderCompact = new SpannableStringBuilderCompact();
        String score = Math.round(reportModel.stuScore) + "";
        spannableStringBuilderCompact
                .append(score, new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The size span covers only the rounded score digits. For a stuScore of 87.6 that is "88"
        // at offsets 0 to 2, followed by "/" and fullScore in the default style.
        spannableStringBuilderCompact.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_60)),  0, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilderCompact
                .append("/")
                .append(reportModel.fullScore + "");

        scoreText.setText(spannableStringBuilderCompact);
    }

    /**
     * The error message is ignored, so a failed load leaves the views as initView bound them.
     */
    @Override
    public void onError(String s) {

    }
}
