/*
 * Shows a marked essay report and lets the student edit it or submit it. initData reads a
 * parcelable result model, a comma-separated string of earlier scores and homework identifiers
 * from the intent. onCreate, and onNewIntent when an existing instance is reused, then binds the
 * four evaluation levels and the radar chart, the overall comment, the essay text with clickable
 * hint spans, and the per-line comment list with its counts, and caches the result. Submitting
 * runs two presenter steps: an upload whose success starts a save-report request, and a failed
 * save is retried every three seconds until thirty seconds after the submit. A timer view's
 * elapsed time is persisted under the user id joined to the homework id, so it survives pause,
 * resume and failed submits.
 */
package com.iflytek.newclass.module_smart_marking.modules.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.data.ReportPlaceholder;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_imgpreview.fragment.ImagePreviewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.module_smart_marking.cache.SmartMarkQuery;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.SmartModifyActivity;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.ReportRequestPresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.SaveReportPresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.marker.UploadMarker;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartLineResultModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartResultModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.SaveReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.SaveReportView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.UploadView;
import com.iflytek.newclass.module_smart_marking.views.SmartDisplayLineView;
import com.iflytek.newclass.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.newclass.module_smart_marking.views.SmartRadarView;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.fenbevel.lib_h5.H5RouterUrls;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback target of both presenters: UploadView receives onScanStart, onUploadSuccess
 * and onUploadError, and SaveReportView receives onSaveStart, onSaveSuccess and onSaveError.
 */
public class SmartResultActivity extends BaseMvpActivity implements UploadView, SaveReportView {
    /**
     * MODE_FIRST is passed when the timer starts; MODE_SECOND is passed to the submit and
     * save-report requests.
     */
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final String HW_ID_EXTRA_KEY = "EXTRA_HW_ID";
    public static final String CLASS_ID_EXTRA_KEY = "EXTRA_CLASS_ID";

    /**
     * Length of the save-retry window, measured in onSaveError from lastSubmitTime.
     */
    private static final int RETRY_TIMEOUT_MILLIS = 30000;
    private static final String KEY_RESULT = "key_result";
    private static final String KEY_OTHER_INFO = "key_otherInfo";
    private static final String EXTRA_URL_STRING = "EXTRA_URL_STRING";
    private static final String EXTRA_HW_STATE_CODE = "EXTRA_HW_STATE_CODE";
    private static final String EXTRA_END_TIME = "EXTRA_END_TIME";
    private static final String EXTRA_IS_ALLOW_MAKEUP = "EXTRA_IS_ALLOW_MAKEUP";
    private SmartResultModel resultModel;
    /**
     * On entry it holds the earlier scores as comma-separated integers; bindEvaluations overwrites
     * it with the current four scores, and that new value is what the edit button passes on.
     */
    private String otherInfo;
    private ImagePreviewFragment imagePreviewFragment;
    private String homeworkId;
    private String urlString;
    private String classId;
    private CommonDialog exitDialog;
    private SmartHomeworkTimeView timeView;
    private SaveReportPresenter reportPresenter;
    private int hwStateCode;
    private long endTime;
    private boolean allowMakeup;

    /**
     * All nine values travel as extras; resultModel must be non-null, because initData calls
     * setUrlString on it without a check.
     */
    public static void start(Context context, SmartResultModel resultModel, String resultSummary, String homeworkId, String classId, String urlString, int hwStateCode, long endTime, boolean allowMakeup) {
        Intent intenIt = new Intent(context, SmartResultActivity.class);
        intenIt.putExtra(KEY_RESULT, resultModel);
        intenIt.putExtra(KEY_OTHER_INFO, resultSummary);
        intenIt.putExtra(HW_ID_EXTRA_KEY, homeworkId);
        intenIt.putExtra(CLASS_ID_EXTRA_KEY, classId);
        intenIt.putExtra(EXTRA_URL_STRING, urlString);
        intenIt.putExtra(EXTRA_HW_STATE_CODE, hwStateCode);
        intenIt.putExtra(EXTRA_END_TIME, endTime);
        intenIt.putExtra(EXTRA_IS_ALLOW_MAKEUP, allowMakeup);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing instance of this
        // screen instead of adding a second copy on top.
        intenIt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intenIt);
    }

    @Override
    public int layoutId() {
        return R.layout.smart_activity_result;
    }

    @Override
    public void initData() {
        // Missing extras fall back to state code 0, end time 0 and allowMakeup false, so with
        // those defaults the end-time block in submitResult never applies.
        Intent intent = getIntent();
        resultModel = intent.getParcelableExtra(KEY_RESULT);
        otherInfo = intent.getStringExtra(KEY_OTHER_INFO);
        homeworkId = intent.getStringExtra(HW_ID_EXTRA_KEY);
        classId = intent.getStringExtra(CLASS_ID_EXTRA_KEY);
        urlString = intent.getStringExtra(EXTRA_URL_STRING);
        hwStateCode = intent.getIntExtra(EXTRA_HW_STATE_CODE, 0);
        endTime = intent.getLongExtra(EXTRA_END_TIME, 0);
        allowMakeup = intent.getBooleanExtra(EXTRA_IS_ALLOW_MAKEUP, false);
        // The URL from the intent is copied into the model because the model is later serialized
        // with Gson and cached, and both need the URL.
        resultModel.setUrlString(urlString);
    }

    @Override
    public void initView() {
        // Built in code, not looked up in the layout, so it exists before onResume starts it and
        // before onPause or submitResult read it.
        timeView = new SmartHomeworkTimeView(this);
        radarView = $(R.id.radar_view);
        vocabularyText = $(R.id.tv_evaluate_vocabulary);
        chapterText = $(R.id.tv_evaluate_chapter);
        substanceText = $(R.id.tv_evaluate_substance);
        grammarText = $(R.id.tv_evaluate_grammar);
        totalCommentText = $(R.id.tv_total_comment);
        contentText = $(R.id.tv_content);
        questionLayout = $(R.id.ll_question);
        sourceLayout = $(R.id.ll_source);
        tagText = $(R.id.tv_tag);
        commentListLayout = $(R.id.ll_comment_list);
        popArrowView = $(R.id.iv_pop_arrow);
        popBodyText = $(R.id.tv_pop_body);
    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit(SmartResultActivity.this);
            }
        });
        // Tapping anywhere on the main container hides both parts of the hint popup.
        $(R.id.ll_result_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popArrowView.setVisibility(View.GONE);
                popBodyText.setVisibility(View.GONE);
            }
        });
        // A span tap on contentText calls HintSpan.onClick, which sets popPending, and the same
        // tap also reaches this listener. The flag makes that one tap skip hiding the popup it
        // just opened. A tap on plain text finds the flag false and hides the popup.
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popPending) {
                    popPending = false;
                } else {
                    popArrowView.setVisibility(View.GONE);
                    popBodyText.setVisibility(View.GONE);
                }
            }
        });
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web answer page for this homework and student homework id, with a
                // fixed hwStateCode=4 query value.
                String stuHWA = H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html?homeWorkId=" + homeworkId + "&stuHwId=" + resultModel.getShwId() + "&hwStateCode=4";
                StudentJSWebActivity.start(v.getContext(), stuHWA);
            }
        });
        sourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview fragment is built once, from the image path saved under "local_path"
                // (empty if none was saved), and is reused on later taps.
                if (imagePreviewFragment == null) {
                    String localPath = SharedPreferencesHelper.getString(v.getContext(), "local_path", "");
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(localPath);
                    imagePreviewFragment = ImagePreviewFragment.newInstance(v.getContext(), 0, imageList);
                }

                if (imagePreviewFragment != null) {
                    DialogFragmentHelper.showFragmentDialog(imagePreviewFragment, getSupportFragmentManager(), "imgPreview");
                }
            }
        });
        popBodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popArrowView.setVisibility(View.GONE);
                popBodyText.setVisibility(View.GONE);
            }
        });
        $(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes otherInfo, which bindEvaluations has already replaced with the current
                // scores, so the edit screen receives this report's values.
                SmartModifyActivity.start(SmartResultActivity.this, classId, urlString, resultModel.getRecTxt(), homeworkId, resultModel.getShwId(),
                        otherInfo, allowMakeup);
            }
        });
        $(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitResult();
            }
        });
    }

    private void submitResult() {
        // Submission is blocked only when the state code is 5, makeup is not allowed and the end
        // time, in epoch milliseconds, has passed. For example, endTime 1000 with the clock at
        // 2000 shows the notice and does not submit.
        if (hwStateCode == 5 && !allowMakeup && endTime < System.currentTimeMillis()) {
            CommonDialog commonDialog = DialogHelper.newInstanceOneKey("温馨提示", String.valueOf(getResources().getText(R.string.smart_stu_end_time_hint)), "确定");
            commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    // Confirming the notice posts the upload marker and a refresh event, then
                    // closes the screen without submitting.
                    UploadMarker uploadMarker = new UploadMarker();
                    EventBus.getDefault().post(uploadMarker);
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                    finish();
                }
            });
            DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "smart_result");
        } else {
            // Sends the serialized model with the elapsed time. The elapsed time is stored before
            // the timer is cancelled, so a failed save can resume from it, and lastSubmitTime
            // opens the 30-second retry window.
            new ReportRequestPresenter(this).submitTextReportExtended(MODE_SECOND, urlString, resultModel.getShwId(), homeworkId, new Gson().toJson(resultModel), classId, timeView.getElapsed());
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + homeworkId, timeView.getElapsed());
            timeView.cancel();
            lastSubmitTime = System.currentTimeMillis();
        }
    }

    /**
     * The bind calls read resultModel and the view fields, which initData and initView set, so
     * they run only after super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bind order does not matter for correctness, because each bind call writes to
        // separate views; cacheResult runs last so that the cache holds the model as it was bound.
        bindEvaluations();
        bindComments();
        bindContent();
        bindSummary();
        cacheResult();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only five extras are re-read here. hwStateCode, endTime and allowMakeup keep the values
        // from the first launch.
        super.onNewIntent(intent);
        resultModel = intent.getParcelableExtra(KEY_RESULT);
        otherInfo = intent.getStringExtra(KEY_OTHER_INFO);
        homeworkId = intent.getStringExtra(HW_ID_EXTRA_KEY);
        classId = intent.getStringExtra(CLASS_ID_EXTRA_KEY);
        urlString = intent.getStringExtra(EXTRA_URL_STRING);
        resultModel.setUrlString(urlString);
        // Rebinding is safe to repeat: bindContent builds a new span string, bindSummary clears
        // its list first, and bindEvaluations overwrites the score string.
        bindEvaluations();
        bindComments();
        bindContent();
        bindSummary();
        cacheResult();
        // Scrolls back to the top so the new report is not shown at the old scroll offset.
        $(R.id.sv_main).scrollTo(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes counting from the stored elapsed time (0 on a first visit), and each tick writes
        // the new value back under the same key.
        int elapsed = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + homeworkId, 0);
        timeView.start(elapsed, MODE_FIRST, new SmartHomeworkTimeView.TickListener() {
            @Override
            public void onTick(int elapsed) {
                SharedPreferencesHelper.putInt(SmartResultActivity.this, UserManager.INSTANCE.getUserId() + homeworkId, elapsed);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the elapsed time before cancelling the timer, so the next onResume continues from
        // the same value.
        if (timeView != null) {
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + homeworkId, timeView.getElapsed());
            timeView.cancel();
        }
    }

    /**
     * Fills four score slots in a fixed order: vocabulary, chapter, substance, grammar. A feature
     * missing from the list keeps 0, and a repeated feature overwrites the earlier value.
     */
    private void bindEvaluations() {
        final List<Integer> retList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            retList.add(0);
        }
        for (SmartResultModel.RemarkResultListBean remarkResultListBean : resultModel.getRemarkResultList()) {
            if (remarkResultListBean.isWordFea()) {
                setLevelText(vocabularyText, remarkResultListBean.getValue());
                retList.set(0, remarkResultListBean.getValue());
                continue;
            }
            if (remarkResultListBean.isPaperFea()) {
                setLevelText(chapterText, remarkResultListBean.getValue());
                retList.set(1, remarkResultListBean.getValue());
                continue;
            }
            if (remarkResultListBean.isContentFea()) {
                setLevelText(substanceText, remarkResultListBean.getValue());
                retList.set(2, remarkResultListBean.getValue());
                continue;
            }
            if (remarkResultListBean.isSentFea()) {
                setLevelText(grammarText, remarkResultListBean.getValue());
                retList.set(3, remarkResultListBean.getValue());
                continue;
            }
        }

        // With earlier scores, the radar first shows them and animates to the new ones after 200
        // ms; parts that are not integers are skipped, so the earlier list may have fewer than
        // four values. The chart scale tops out at 15.
        if (!StringUtils.isEmpty(otherInfo)) {
            String[] strs = otherInfo.split(",");
            List<Integer> getList = new ArrayList<>();
            for (String str : strs) {
                if (!StringUtils.isEmpty(str)) {
                    try {
                        getList.add(Integer.parseInt(str));
                    } catch (Exception e) {
                        MyLogUtil.e("异常的old数据");
                    }
                }
            }
            radarView.setValuesWithMax(getList, 15);
            radarView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    radarView.animateToWithMax(retList, 15);
                }
            }, 200);
        } else {

            radarView.setValuesWithMax(retList, 15);
        }
        // Rebuilds the score string with a trailing comma, for example [8,5,12,3] gives
        // "8,5,12,3,". String.split drops the trailing empty part, so the next read parses exactly
        // four values.
        String otherRet = "";
        for (int i = 0; i < retList.size(); i++) {
            otherRet += retList.get(i) + ",";
        }
        this.otherInfo = otherRet;
    }

    /**
     * Maps a score to one of four labels with fixed colours: below 3, 3 to 6, 7 to 10, and 11 to
     * 15. Anything above 15 shows a marker text followed by the number. Example: 7 gets the third
     * label, and 16 shows the marker with 16.
     */
    private void setLevelText(TextView textView, int level) {
        if (level < 3) {
            textView.setText("不足");
            textView.setTextColor(Color.parseColor("#FF5050"));
        } else if (level < 7) {
            textView.setText("一般");
            textView.setTextColor(Color.parseColor("#FFAD10"));
        } else {
            if (level < 11) {
                textView.setText("较好");
                textView.setTextColor(Color.parseColor("#00B4FF"));
            } else if (level <= 15) {
                textView.setText("很好");
                textView.setTextColor(Color.parseColor("#00CC66"));
            } else {
                textView.setText("异常" + level);
                textView.setTextColor(Color.parseColor("#FF5050"));
            }
        }

    }

    private void bindComments() {
        totalCommentText.setText(resultModel.getPersonalizedComments());
    }

    /**
     * Joins all display lines into one text. A line whose paragraph type is "1", other than the
     * first line, is preceded by a newline. Each highlighted range gets a HintSpan, and every span
     * records where its midpoint falls in the full joined text.
     */
    private void bindContent() {
        SpannableStringBuilder contentSpan = new SpannableStringBuilder("");
        for (int i = 0; i < resultModel.getDisplayResultList().size(); i++) {
            SmartDisplayResultModel smartDisplayResultModel = resultModel.getDisplayResultList().get(i);
            String origin = smartDisplayResultModel.getLineStr();
            SpannableString spanString = new SpannableString(origin);

            for (int j = 0; j < smartDisplayResultModel.getLineResult().size(); j++) {
                SmartLineResultModel smartLineResultModel = smartDisplayResultModel.getLineResult().get(j);
                if (!CommonUtils.isEmpty(smartLineResultModel.getPosition())) {
                    for (int k = 0; k < smartLineResultModel.getPosition().size(); k++) {
                        SmartLineResultModel.PositionBean positionBean = smartLineResultModel.getPosition().get(k);
                        int start = 0;
                        int sendPoint = 0;
                        try {
                            // Positions are absolute in the essay; subtracting the line's own
                            // start position makes them relative to the line. Example: start "50"
                            // with a line start of "45" gives 5. If either value fails to parse,
                            // the line result's cur_pos is used instead.
                            start = Integer.parseInt(positionBean.getStartPos()) - Integer.parseInt(smartDisplayResultModel.getStartCharPos());
                        } catch (Exception e) {
                            MyLogUtil.e("start点数据异常:" + positionBean.getStartPos());
                            start = smartLineResultModel.getCur_pos();
                        }
                        try {
                            sendPoint = Integer.parseInt(positionBean.getEndPos()) - Integer.parseInt(smartDisplayResultModel.getStartCharPos());
                        } catch (Exception e) {
                            MyLogUtil.e("send点数据异常:" + positionBean.getEndPos());
                            sendPoint = smartLineResultModel.getCur_pos();
                        }
                        // The last argument is the length already built, plus 1 when a newline is
                        // about to be appended before this line. Example: 40 characters so far and
                        // a paragraph line at i=2 gives 41. start and end must lie within the line
                        // with start no greater than end, or setSpan throws.
                        setHintSpan(spanString, start, sendPoint, smartLineResultModel.getComment(), smartLineResultModel.getLevel(), contentSpan.toString().length() + ("1".equals(smartDisplayResultModel.getParaType()) && i > 0 ? 1 : 0));
                    }
                }
            }
            if ("1".equals(smartDisplayResultModel.getParaType())) {
                if (i > 0) {
                    contentSpan.append("\n");
                }
            }
            contentSpan.append(spanString);
        }
        contentText.setText(contentSpan);
        // Without a movement method the ClickableSpans would not receive taps; a transparent
        // highlight keeps the tapped span from being shaded.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * Marks the span and stores its midpoint for placing the popup. Example: start 5 and end 10
     * give length 5, which is odd, so isHalf is true; the midpoint is 15/2 = 7 by integer
     * division, and adding 41 gives 48. level must be non-null.
     */
    private void setHintSpan(SpannableString content, int start, int end, String hint, String level, int hadLengthStr) {
        boolean isHalf = false;
        if ((end - start) % 2 != 0) {
            isHalf = true;
        }
        int middleIndex = Math.round((end + start) / 2);
        middleIndex += hadLengthStr;
        // Any level other than "Error" or "Warn" gets span type 1 (good colour); those two get
        // type 2 (bad colour).
        if (!level.equals("Error") && !level.equals("Warn")) {
            content.setSpan(new HintSpan(this, middleIndex, hint, isHalf, 1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            content.setSpan(new HintSpan(this, middleIndex, hint, isHalf, 2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * A tappable underlined range whose tap shows its hint text in the popup, positioned under the
     * range's middle character.
     */
    private class HintSpan extends ClickableSpan {
        private Context context;
        /**
         * This index is into contentText's full text, not the line, because onClick looks it up in
         * contentText's Layout.
         */
        private int middleIndex = 0;
        private String hintText = "";
        private boolean isHalf = false;
        private int spanType = 0;  // 1 为 good   2为  bad


        /**
         * Private constructor, called only from setHintSpan.
         */
        private HintSpan(Context context, int middleIndex, String hintText, boolean isHalf, int spanType) {
            this.context = context;
            this.middleIndex = middleIndex;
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
            // The -1 sentinels make the horizontal limits and paddings be computed once, on the
            // first span tap, and then reused. The popup may start no further left than half the
            // left padding, and no further right than the screen width minus the popup width minus
            // half the right padding.
            if (popMinX == -1 || popMaxX == -1) {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                int width = outMetrics.widthPixels;
                int margin_arrow = (int) (contentText.getPaddingLeft() / 2);
                popMinX = margin_arrow;
                popMaxX = (int) (width - popBodyText.getWidth() - contentText.getPaddingRight() / 2);
                textPaddingLeft = contentText.getPaddingLeft();
                textPaddingTop = contentText.getPaddingTop();
            }
            int curStr = middleIndex;
            Layout layout = contentText.getLayout();
            Rect rect = new Rect();
            // The popup's top is the bottom of the line that holds the middle character, and its x
            // is that character's left edge.
            layout.getLineBounds(layout.getLineForOffset(curStr), rect);
            int top = rect.bottom;
            int left = (int) layout.getPrimaryHorizontal(curStr);
            Paint paint = new Paint();
            paint.setTextSize(((TextView) v).getTextSize());
            String str = String.valueOf(contentText.getText().charAt(curStr));
            int width = (int) paint.measureText(str);
            // Both popup views must sit in a RelativeLayout, because their layout params are cast
            // to RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popArrowView.getLayoutParams();
            // For an odd-length span the centre is the middle of the middle character, so half a
            // character width is added. Example: chars 5 to 9 centre on char 7's midpoint, while
            // chars 5 to 8 centre on char 7's left edge. The arrow is then shifted left by half
            // its width.
            layoutParams.setMargins(left + textPaddingLeft + (isHalf ? width / 2 : 0) - popArrowView.getWidth() / 2, textPaddingTop + top, 0, 0);
            popArrowView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParamsText = null;
            // Centres the popup body on the same x, then clamps it into [popMinX, popMaxX] so it
            // stays on screen; the arrow is not clamped.
            int setLeft = left + textPaddingLeft + (isHalf ? width / 2 : 0) - popBodyText.getWidth() / 2;
            if (setLeft < popMinX) {
                setLeft = popMinX;
            }
            if (setLeft > popMaxX) {
                setLeft = popMaxX;
            }
            layoutParamsText = (RelativeLayout.LayoutParams) popBodyText.getLayoutParams();
            // The body sits directly under the arrow, so both use the same top plus the arrow's
            // height.
            layoutParamsText.setMargins(setLeft, top + popArrowView.getHeight() + textPaddingTop, 0, 0);
            popBodyText.setLayoutParams(layoutParamsText);

            popArrowView.setVisibility(View.VISIBLE);
            popBodyText.setText(hintText);
            popBodyText.setVisibility(View.VISIBLE);
            // Tells contentText's click listener to skip the hide for this same tap.
            popPending = true;
        }

    }

    private void bindSummary() {
        int badCount = 0;
        int goodCount = 0;
        commentListLayout.removeAllViews();
        int indexCache = 0;
        for (int i = 0; i < resultModel.getDisplayResultList().size(); i++) {
            SmartDisplayLineView smartDisplayLineView = new SmartDisplayLineView(this);
            if (!CommonUtils.isEmpty(resultModel.getDisplayResultList().get(i).getLineResult())) {
                smartDisplayLineView.setResult(indexCache, resultModel.getDisplayResultList().get(i));
                commentListLayout.addView(smartDisplayLineView);
                indexCache++;
            }
        }

        // The totals are summed from the child views just added, so they count only lines that
        // have results.
        for (int i = 0; i < commentListLayout.getChildCount(); i++) {
            if (commentListLayout.getChildAt(i) instanceof SmartDisplayLineView) {
                badCount += ((SmartDisplayLineView) commentListLayout.getChildAt(i)).getBadCount();
                goodCount += ((SmartDisplayLineView) commentListLayout.getChildAt(i)).getGoodCount();
            }
        }

        // Builds the count tag, with the good label and count in the good colour and the bad label
        // and count in the bad colour.
        SpannableStringBuilderCompact spannableStringBuilderCompact = new SpannableStringBuilderCompact();
        spannableStringBuilderCompact.append("（")
                .append("优秀", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("表达").append(String.valueOf(goodCount), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("处，").append("错误", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("表达").append(String.valueOf(badCount), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("处）");
        tagText.setText(spannableStringBuilderCompact);
    }


    private void cacheResult() {
        // Stores the result under the homework, class and URL; onSaveSuccess clears it by student
        // homework id.
        SmartMarkQuery.saveResult(resultModel, homeworkId, classId, urlString);
    }

    @Override
    public void onSaveStart() {

    }

    @Override
    public void onSaveSuccess(SaveReportResponse response) {
        hideProgress();
        ToastHelper.showCommonToast(this, "提交成功！", 2);
        SmartMarkQuery.clearResult(resultModel.getShwId());
        HomeworkSubmitEvent event = new HomeworkSubmitEvent(resultModel.getShwId(), 1);
        EventBus.getDefault().post(event);
        UploadMarker uploadMarker = new UploadMarker();
        EventBus.getDefault().post(uploadMarker);
        SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId() + homeworkId);
        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
        LoggerStatic.doLog(new MessageBuilder().setModuleId("2002").setEventId("20021002").addInfo("homework_dura", "" + timeView.getElapsed()).addInfo("subject_id", "03").addInfo("class_id", classId).build());
        ((MessageService) PlugManager.getInstance().getPlug(2)).stopService(this);
        finish();
    }

    /**
     * Set when submitResult sends the request, and 0 until then.
     */
    private long lastSubmitTime;

    @Override
    public void onSaveError(ApiException e) {
        // Within 30 seconds of the submit, the save is retried after 3 seconds; after that it
        // gives up. Example: an error at 10 s retries at 13 s, and an error at 31 s stops.
        if (System.currentTimeMillis() - lastSubmitTime > RETRY_TIMEOUT_MILLIS) {
            hideProgress();
            ToastHelper.showCommonToast(this, e.getDisplayMessage());
            EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
            // After giving up, the timer restarts from the value stored at submit, so time keeps
            // counting while the student stays here.
            int elapsed = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + homeworkId, 0);
            timeView.start(elapsed, MODE_FIRST, new SmartHomeworkTimeView.TickListener() {
                @Override
                public void onTick(int elapsed) {
                    SharedPreferencesHelper.putInt(SmartResultActivity.this, UserManager.INSTANCE.getUserId() + homeworkId, elapsed);
                }
            });
        } else {
            sourceLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null presenter stops the retry chain; confirmExit sets it to null, so
                    // leaving stops the retries.
                    if (reportPresenter != null) {
                        reportPresenter.saveReport(MODE_SECOND, resultModel.getShwId(), homeworkId, new Gson().toJson(resultModel), classId, timeView.getElapsed());
                    }
                }
            }, 3000);
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit(this);

    }

    private void confirmExit(Context context) {
        // Clears the presenter before the dialog shows, so even a cancelled exit dialog stops
        // pending save retries.
        reportPresenter = null;
        // The dialog is created once and shown again on later calls.
        if (exitDialog == null) {
            exitDialog = DialogHelper.newInstanceTwoKey("提示", "本次练习还未提交，\n确定退出吗？");
            exitDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    EventBus.getDefault().post(new UploadMarker());
                    // On confirm, opens the web answer page with isAlreadyHaveReport=true and
                    // closes this screen.
                    String stuHWA = H5RouterUrls.STU_HOST + "/views/wisdom-essay/respondence.html?homeWorkId="
                            + homeworkId + "&stuHwId=" + resultModel.getShwId() + "&isAlreadyHaveReport=true";
                    StudentJSWebActivity.start(SmartResultActivity.this, stuHWA);
                    finish();
                }
            });
        }
        DialogFragmentHelper.showFragmentDialog(exitDialog, getSupportFragmentManager(), "modify");
        // These two events are posted every time the dialog is shown, whichever button is later
        // pressed.
        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
        EventBus.getDefault().post(new ReportPlaceholder());
    }


    @Override
    public void onScanStart() {
        // Progress stays up until an upload error, a save success, or a save error outside the
        // retry window.
        showProgress(false, "正在提交...");
    }

    @Override
    public void onUploadSuccess(RequestTextOrReportResponse model, String urlString) {
        // Kept in a field so onSaveError can retry with the same presenter and confirmExit can
        // cancel by clearing it.
        reportPresenter = new SaveReportPresenter(this);
        reportPresenter.saveReport(MODE_SECOND, resultModel.getShwId(), homeworkId, new Gson().toJson(resultModel), classId, timeView.getElapsed());
    }

    @Override
    public void onUploadError(ApiException e) {
        // An upload failure is not retried; only the save step has a retry window.
        hideProgress();
        ToastHelper.showCommonToast(this, "服务器正忙，请稍后重试！");
    }

    /**
     * Set in initView; the bind methods and listeners assume they are non-null.
     */
    private TextView vocabularyText, chapterText, substanceText, grammarText, totalCommentText, contentText;
    private SmartRadarView radarView;
    private LinearLayout questionLayout, sourceLayout, commentListLayout;
    private TextView tagText;
    private View popArrowView;
    private TextView popBodyText;
    /**
     * -1 means not yet measured; HintSpan.onClick fills these fields and the two paddings below on
     * the first span tap.
     */
    private int popMinX = -1;
    private int popMaxX = -1;
    private int textPaddingLeft = 0;
    private int textPaddingTop = 0;
    /**
     * True between a span tap and the contentText click for that same tap.
     */
    private boolean popPending = false;

}
