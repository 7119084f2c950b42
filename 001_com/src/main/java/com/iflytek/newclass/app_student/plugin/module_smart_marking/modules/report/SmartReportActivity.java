/*
 * Shows an essay marking report. initData reads the ids and flags from the launching intent and
 * creates the presenter, and initView binds the views and requests the report. onGetReportSuccess
 * then draws the score header, the essay text with clickable marked ranges, and one comment view
 * per commented entry with totals of good and bad marks. Tapping a marked range places a small
 * arrow and a bubble with its comment under the range's midpoint; tapping the bubble, the outer
 * layout or unmarked essay text hides them. mNeedShowing lets a span tap open the bubble without
 * tv_content's own click listener closing it again.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartLineResultModel;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.iview.IReportConcatView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.model.ReportModel;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.presenter.ReportConcatPresenter;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.views.SmartDisplayLineView;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.fragment.ImagePreviewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;

public class SmartReportActivity extends BaseMvpActivity implements IReportConcatView {
    private static final String EXTRA_CLASS_ID = "EXTRA_CLASS_ID";
    /**
     * 作业ID
     */
    private static final String EXTRA_HW_ID = "EXTRA_HW_ID";
    /**
     * 学生作业ID
     */
    private static final String EXTRA_STU_HW_ID = "EXTRA_STU_HW_ID";

    private static final String EXTRA_HAVE_REPORT = "EXTRA_HAVE_REPORT";
    private static final String EXTRA_OVER_DUE = "EXTRA_OVER_DUE";
    private LinearLayout ll_comment_list;
    private ReportConcatPresenter mReportConcatPresenter;
    private String mClassId;
    private String mHwId;
    private String mStuHwId;
    private TextView tv_avg;
    private TextView tv_max;
    private TextView tv_score;
    private TextView tv_smart_reviews;

    private TextView tv_tag;
    private TextView tv_content;
    private ImagePreviewFragment mDetailFragment;
    private TextView tv_pop_body;
    private View view_pop_arrow;
    /**
     * popMinX and popMaxX stay -1 until the first span tap computes the bubble's horizontal clamp
     * range; the two margins are filled from tv_content's padding at that same moment.
     */
    private int popMinX = -1;
    private int popMaxX = -1;
    private int popLeftMargin = 0;
    private int popTopMargin = 0;
    private ReportModel mReportModel;
    private boolean mHasReport;

    /**
     * Packs the arguments into intent extras that initData reads back; if missing, haveReport
     * defaults to true and overDue to false.
     */
    public static void start(Context context, String classId, String hwId, String stuHwId, boolean overDue, boolean haveReport) {
        final Intent intent = new Intent(context, SmartReportActivity.class);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_HAVE_REPORT, haveReport);
        intent.putExtra(EXTRA_OVER_DUE, overDue);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.smart_activity_report;
    }

    private boolean mOverDue;

    @Override
    public void initData() {
        final Intent intent = getIntent();
        mClassId = intent.getStringExtra(EXTRA_CLASS_ID);
        mHwId = intent.getStringExtra(EXTRA_HW_ID);
        mStuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        mReportConcatPresenter = new ReportConcatPresenter(this);
        mHasReport = intent.getBooleanExtra(EXTRA_HAVE_REPORT, true);
        mOverDue = intent.getBooleanExtra(EXTRA_OVER_DUE, false);
    }

    /**
     * 显示作文内容
     */
    private void drawContent() {
        SpannableStringBuilder result = new SpannableStringBuilder("");
        // Each display entry is one run of essay text whose marks carry positions in the whole
        // essay, so they are rebased to the entry before spans are set on its own SpannableString.
        for (int i = 0; i < mReportModel.mSmartResultModel.getDisplayResultList().size(); i++) {
            SmartDisplayResultModel info = mReportModel.mSmartResultModel.getDisplayResultList().get(i);
            SpannableString spanString = new SpannableString(info.getLineStr());
            //每个子型表
            for (int j = 0; j < info.getLineResult().size(); j++) {
                SmartLineResultModel lineInfo = info.getLineResult().get(j);
                //如果当前子型表不为空，拿取position
                if (!CommonUtils.isEmpty(lineInfo.getPosition())) {
                    //一个position表示要一次标记
                    for (int k = 0; k < lineInfo.getPosition().size(); k++) {
                        SmartLineResultModel.PositionBean info1 = lineInfo.getPosition().get(k);
                        int start = 0;
                        try {
                            // Rebases the absolute position to this entry: a mark starting at 120
                            // in an entry whose text starts at 100 gets local start 20.
                            start = Integer.parseInt(info1.getStartPos()) - Integer.parseInt(info.getStartCharPos());
                        } catch (Exception e) {
                            MyLogUtil.e("start点数据异常:" + info1.getStartPos());
                            // If either number fails to parse, this end of the mark falls back to
                            // the line result's cur_pos; the end position below does the same.
                            start = lineInfo.getCur_pos();
                        }
                        int send = 0;
                        try {
                            send = Integer.parseInt(info1.getEndPos()) - Integer.parseInt(info.getStartCharPos());
                        } catch (Exception e) {
                            MyLogUtil.e("send点数据异常:" + info1.getEndPos());
                            send = lineInfo.getCur_pos();
                        }
                        // The last argument is the length of everything appended before this line,
                        // including the newline that will precede it.
                        // addSpan adds it to the local midpoint to get an index into tv_content's
                        // text.
                        addSpan(spanString, start, send, lineInfo.getComment(), lineInfo.getLevel(), result.toString().length() + ("1".equals(info.getParaType()) && i > 0 ? 1 : 0));
                    }
                }
            }
            // The paragraph break is appended between entries, after this entry's spans are set,
            // so spanString's own indexes stay local; the first entry never gets a leading
            // newline.
            if ("1".equals(info.getParaType()) && i > 0) {
                result.append("\n");
            }
            result.append(spanString);
        }
        tv_content.setText(result);
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick; without it the
        // marks would not react.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // Highlight color 0 is fully transparent, so a tapped span gets no selection background.
        tv_content.setHighlightColor(0);

        //AI点评
        String smartReviews = mReportModel.mSmartResultModel.getPersonalizedComments();
        // Falls back to the fixed text "暂无点评" when the report has no personalized comment.
        tv_smart_reviews.setText(StringUtils.isEmpty(smartReviews) ? "暂无点评" : smartReviews);
    }

    /**
     * 显示具体作文文字点击事件
     */
    private void addSpan(SpannableString spanString, int start, int send, String commit, String level, int resultLength) {
        // isHalf flags an odd-length range. For start 3 and send 8, the middle character is at 5,
        // and midle (3+8)/2 = 5 is that character's left edge, so onClick shifts right by half a
        // character. For 3 to 7, midle 5 is already the boundary between the two middle
        // characters.
        boolean isHalf = (send - start) % 2 != 0 ? true : false;

        //设置中间位
        int midle = (start + send) / 2;
        // midle is already an int, so Math.round leaves it unchanged; adding resultLength turns
        // the local midpoint into an offset into tv_content's full text.
        int midleIndex = resultLength + (Math.round(midle));
        // "Error" and "Warn" marks get span type 2, drawn in the bad color; every other level gets
        // type 1 and the good color.
        if (level.equals("Error") || level.equals("Warn")) {
            spanString.setSpan(new SmartClickText(this, midleIndex, commit, isHalf, 2), start, send, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanString.setSpan(new SmartClickText(this, midleIndex, commit, isHalf, 1), start, send, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Adds a comment view only for entries that have line results, numbering those views 0, 1, 2…
     * in order, so entries without marks take no number. The good and bad totals are then summed
     * from every SmartDisplayLineView in ll_comment_list.
     */
    private void drawCorrectInfo() {
        int lineIndex = 0;
        for (int i = 0; i < mReportModel.mSmartResultModel.getDisplayResultList().size(); i++) {
            // A view is built for every entry but attached only when the entry has results.
            SmartDisplayLineView displayLineView = new SmartDisplayLineView(this);
            //如果当前段落有提升或错误指导则显示
            if (!CommonUtils.isEmpty(mReportModel.mSmartResultModel.getDisplayResultList().get(i).getLineResult())) {
                displayLineView.setData(lineIndex, mReportModel.mSmartResultModel.getDisplayResultList().get(i));
                ll_comment_list.addView(displayLineView);
                lineIndex++;
            }
        }

        //显示当前标记词汇数量
        int bad = 0;
        int good = 0;
        // The counts come from the attached views rather than from the model, so the tag shows
        // whatever those views report as good and bad.
        for (int i = 0; i < ll_comment_list.getChildCount(); i++) {
            if (ll_comment_list.getChildAt(i) instanceof SmartDisplayLineView) {
                bad += ((SmartDisplayLineView) ll_comment_list.getChildAt(i)).getBadNum();
                good += ((SmartDisplayLineView) ll_comment_list.getChildAt(i)).getGoodNum();
            }
        }

        // Builds "（优秀表达N处，错误表达M处）", with the labels and counts colored good or bad.
        SpannableStringBuilderCompact spanInfo = new SpannableStringBuilderCompact();
        spanInfo.append("（").append("优秀", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("表达").append(String.valueOf(good), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("处，").append("错误", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("表达").append(String.valueOf(bad), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("处）");
        tv_tag.setText(spanInfo);
    }

    @Override
    public void initView() {
        tv_avg = (TextView) $(R.id.tv_avg);
        tv_max = (TextView) $(R.id.tv_max);
        tv_score = (TextView) $(R.id.tv_score);
        tv_smart_reviews = (TextView) $(R.id.tv_smart_reviews);

        tv_tag = (TextView) $(R.id.tv_tag);
        ll_comment_list = (LinearLayout) $(R.id.ll_comment_list);
        tv_content = (TextView) $(R.id.tv_content);
        view_pop_arrow = $(R.id.iv_pop_arrow);
        tv_pop_body = (TextView) $(R.id.tv_pop_body);

        // The request is sent only after every view is bound, because the success callback draws
        // straight into them; it also needs the presenter and ids set in initData.
        mReportConcatPresenter.getReport(mClassId, mHwId, mStuHwId);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        $(R.id.ll_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web page whose query string carries the homework id, overdue flag,
                // report flag and student-homework id from initData.
                StudentJSWebActivity.start(v.getContext(), AppRouter.WEB_BASE_URL + "/views/wisdom-essay/respondence.html?homeWorkId=" + mHwId + "&overDue=" + mOverDue + "&isAlreadyHaveReport=" + mHasReport + "&stuHwId=" + mStuHwId + "&hwStateCode=4");
            }
        });


        $(R.id.ll_source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image preview is built on the first tap after the report has arrived and
                // reused for later taps; before the report arrives the tap does nothing.
                if (mDetailFragment == null && mReportModel != null) {
                    String url = mReportModel.mSmartResultModel.getUrlString();
                    ArrayList<String> list = new ArrayList<>();
                    list.add(url);
                    mDetailFragment = ImagePreviewFragment.newInstance(v.getContext(), 0, list);
                }
                if (mDetailFragment != null) {
                    DialogFragmentHelper.showFragmentDialog(mDetailFragment, getSupportFragmentManager(), "imgPreview");
                }
            }
        });

        tv_pop_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_pop_arrow.setVisibility(View.GONE);
                tv_pop_body.setVisibility(View.GONE);
            }
        });

        $(R.id.ll_result_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_pop_arrow.setVisibility(View.GONE);
                tv_pop_body.setVisibility(View.GONE);
            }
        });


        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A span tap also reaches this listener after the span's onClick has set
                // mNeedShowing, so the flag is consumed here instead of hiding the bubble just
                // shown; a tap elsewhere on the text hides it.
                if (mNeedShowing) {
                    mNeedShowing = false;
                } else {
                    view_pop_arrow.setVisibility(View.GONE);
                    tv_pop_body.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onGetReportSuccess(ReportModel model) {
        this.mReportModel = model;

        // All three draw steps read mReportModel, so it is stored first; drawContent also fixes
        // the text offsets that later span taps rely on.
        drawHeader();
        drawContent();
        drawCorrectInfo();
    }

    /**
     * 设置顶部得分信息
     */
    private void drawHeader() {
        // The maximum score is rounded to a whole number, while the average is formatted by
        // CommonUtils.getNumber with argument 1.
        tv_max.setText(Math.round(mReportModel.maxScore) + "");
        tv_avg.setText(CommonUtils.getNumber(mReportModel.avgScore, 1) + "");
        //设置学生得分和总分
        SpannableStringBuilderCompact ssi = new SpannableStringBuilderCompact();
        String score = Math.round(mReportModel.stuScore) + "";
        ssi.append(score, new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Enlarges only the student's score digits, range 0 to score.length(), so the "/" and full
        // score that follow keep the default size; a stuScore of 87.6 shows a large "88".
        ssi.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_60)), 0, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssi.append("/").append(mReportModel.fullScore + "");
        tv_score.setText(ssi);
    }


    @Override
    public void onGetReportFailed(String msg) {

    }

    /**
     * Span for one mark: draws its text underlined in the good color for type 1 or the bad color
     * for type 2. On tap, it moves the arrow and bubble under midleIndex and shows hintText.
     */
    private class SmartClickText extends ClickableSpan {
        private int midleIndex = 0;
        private Context context;
        private String hintText = "";
        private boolean isHalf = false;
        private int spanType = 0;

        private SmartClickText(Context context, int midle, String hintText, boolean isHalf, int spanType) {
            this.context = context;
            this.midleIndex = midle;
            this.hintText = hintText;
            this.isHalf = isHalf;
            this.spanType = spanType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (spanType == 1) {
                ds.setColor(getResources().getColor(R.color.smart_report_good_color));
            } else if (spanType == 2) {
                ds.setColor(getResources().getColor(R.color.smart_report_bad_color));
            }
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View v) {
            // Computes the clamp range once and caches it in the activity's fields. For a
            // 1080-pixel screen, a 400-pixel bubble and 40-pixel right padding, popMaxX is 1080 -
            // 400 - 20 = 660. The bubble width is read only at this first tap.
            if (popMinX == -1 || popMaxX == -1) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);

                popMinX = tv_content.getPaddingLeft() / 2;
                popMaxX = outMetrics.widthPixels - tv_pop_body.getWidth() - tv_content.getPaddingRight() / 2;
                popLeftMargin = tv_content.getPaddingLeft();
                popTopMargin = tv_content.getPaddingTop();
            }
            int index = midleIndex;
            Layout layout = tv_content.getLayout();
            Rect bounds = new Rect();
            //首先确定行
            layout.getLineBounds(layout.getLineForOffset(index), bounds);
            // Bottom of the line that holds the midpoint, in layout coordinates; the arrow and
            // bubble are placed below it.
            int bottomY = bounds.bottom;
            //然后确定该行的横坐标
            int primaryHorizontal = (int) layout.getPrimaryHorizontal(index);
            //需要TextView的Paint来测量文字宽度
            Paint textPaint = new Paint();
            // Measures the midpoint character with a fresh Paint that copies only the text size;
            // half its width is the shift used for odd-length ranges.
            float textSize = ((TextView) v).getTextSize();
            textPaint.setTextSize(textSize);
            float textWidth = textPaint.measureText(String.valueOf(tv_content.getText().charAt(index)));
            int extra = (int) textWidth / 2;
            //设置向下的小箭头
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_pop_arrow.getLayoutParams();
            // Centers the arrow on the midpoint. It takes the layout x, adds half a character when
            // isHalf, and adds the left padding to move from layout to view coordinates. It then
            // subtracts half the arrow width.
            params.setMargins(primaryHorizontal + (isHalf ? 1 : 0) * extra + popLeftMargin -
                    view_pop_arrow.getWidth() / 2, popTopMargin + bottomY, 0, 0);
            view_pop_arrow.setLayoutParams(params);

            // The bubble is centered the same way, then clamped to popMinX..popMaxX so it stays on
            // screen near the edges.
            int xPos = primaryHorizontal + (isHalf ? 1 : 0) * extra + popLeftMargin - tv_pop_body.getWidth() / 2;

            if (xPos < popMinX) {
                xPos = popMinX;
            }
            if (xPos > popMaxX) {
                xPos = popMaxX;
            }

            //设置气泡
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tv_pop_body.getLayoutParams();
            // Places the bubble's top directly under the arrow.
            params1.setMargins(xPos, bottomY + view_pop_arrow.getHeight() + popTopMargin, 0, 0);
            tv_pop_body.setLayoutParams(params1);
            view_pop_arrow.setVisibility(View.VISIBLE);
            tv_pop_body.setText(hintText);
            tv_pop_body.setVisibility(View.VISIBLE);
            // Tells tv_content's click listener that this tap opened the bubble, so it must not
            // hide it.
            mNeedShowing = true;
        }
    }

    /**
     * Set true by a span tap and reset by the next tv_content click.
     */
    private boolean mNeedShowing = false;
}
