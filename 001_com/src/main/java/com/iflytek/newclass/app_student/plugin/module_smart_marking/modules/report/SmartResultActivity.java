/*
 * Shows the report for a marked essay: a four-axis radar of scores, an overall comment, the
 * student's text with clickable highlighted ranges that open a small arrow popup, and a list of
 * per-line comments with good and bad counts. The result model and homework details arrive as
 * Intent extras and are read in initData or onNewIntent; the draw steps then run in a fixed order
 * and end by storing the model locally. Submitting takes two calls in sequence:
 * RequestTextOrReportPresenter first, then SaveReportPresenter when that call returns. Save errors
 * are retried every three seconds until thirty seconds have passed since the submit. A timer
 * counts the seconds spent, and that count is kept in SharedPreferences under the user id joined
 * to the homework id.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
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
import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugin.api.SubmitPlugin;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_student.modules.homepage.event.HomeRefreshEvent;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.plugin.event_log.MessageBuilder;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.db.SmartMarkHelper;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.SmartModifyActivity;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.event.CloseTopicEvent;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.IRequestTextOrReportView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.ISaveReportView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartLineResultModel;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartResultModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.SaveReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter.RequestTextOrReportPresenter;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter.SaveReportPresenter;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.views.SmartDisplayLineView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.views.SmartRadarView;
import com.iflytek.newclass.app_student.plugin.upload.event.HomeworkSubmitEvent;
import com.iflytek.newclass.app_student.plugin.upload.event.WorkRefreshEvent;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.router.AppRouter;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.fragment.ImagePreviewFragment;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.SpannableStringBuilderCompact;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for two presenters: the first-step request callbacks start the save presenter,
 * and the save callbacks either finish the flow or retry.
 */
public class SmartResultActivity extends BaseMvpActivity implements IRequestTextOrReportView, ISaveReportView {
    //好和坏的标志
    public static final int TYPE_GOOD = 1;
    public static final int TYPE_BAD = 2;
    /**
     * Retry window for onSaveReportError, measured from mStartTime. Errors that arrive within it
     * schedule another save; later errors stop retrying.
     */
    private static final int TIME_OUT = 30 * 1000; //ms
    //做作业传过来的参数
    private static final String KEY_RESULT = "key_result";
    /**
     * Carries the previous radar scores as a comma-separated string. drawChart animates from these
     * values and then overwrites the field with the current scores.
     */
    private static final String KEY_OTHER_INFO = "key_otherInfo";
    public static final String EXTRA_HW_ID = "EXTRA_HW_ID";
    public static final String EXTRA_CLASS_ID = "EXTRA_CLASS_ID";
    private static final String EXTRA_URL_STRING = "EXTRA_URL_STRING";

    //作业状态
    private static final String EXTRA_HW_STATE_CODE = "EXTRA_HW_STATE_CODE";
    //作业截止时间
    private static final String EXTRA_END_TIME = "EXTRA_END_TIME";

    /**
     * Read with a default of false. Together with the state code and end time, it decides whether
     * submit refuses a late submission.
     */
    private static final String EXTRA_IS_ALLOW_MAKEUP = "EXTRA_IS_ALLOW_MAKEUP";

    //声明变量
    private SmartHomeworkTimeView homework_time_view;
    private SmartRadarView radar_view;
    /**
     * Built lazily on the first tap on the source row, then reused for every later tap.
     */
    private ImagePreviewFragment mDetailFragment;
    //展示左边的
    private TextView tv_evaluate_vocabulary;
    private TextView tv_evaluate_chapter;
    private TextView tv_evaluate_substance;
    private TextView tv_evaluate_grammar;
    //总评
    private TextView tv_total_comment;
    //内容
    private TextView tv_content;
    //关联题目
    private LinearLayout ll_question;
    private LinearLayout ll_source;
    //优秀错误表达
    private TextView tv_tag;

    /**
     * The arrow and body together form the comment popup. SmartClickText.onClick positions and
     * shows them; taps on the background, on the popup itself, or on the content text hide them
     * again.
     */
    private View view_pop_arrow;
    private TextView tv_pop_body;
    private LinearLayout ll_comment_list;
    //接口对象
    private SmartResultModel mData;
    /**
     * Before drawChart runs, this holds the old scores. Afterwards it holds the current ones in
     * the form "a,b,c,d,", and that string is handed on when the student goes back to edit.
     */
    private String mOtherInfo;
    private String mHwId;
    private String mClassId;
    private String mUrlString;
    //作业状态
    private int mHwStateCode;
    //作业截止时间
    private long mEndTime;
    //是否允许补交
    private boolean mIsAllowMakeUp;
    //对话框
    private CommonDialog mCommonDialog;

    /**
     * -1 means the popup's horizontal bounds have not been measured yet. The first span tap
     * computes them, together with both margins, and later taps reuse them.
     */
    private int mPopMinX = -1;
    private int mPopMaxX = -1;
    private int mPopLeftMargin = 0;
    private int mPopTopMargin = 0;
    /**
     * Set by a span tap so that the content's own click listener, which also receives that tap,
     * clears the flag instead of hiding the popup that was just shown.
     */
    private boolean mNeedShowing = false;

    //保存替换报告类
    private SaveReportPresenter mSaveReportPresenter;
    /**
     * Set when a submit actually sends its request. onSaveReportError compares against it to bound
     * retries.
     */
    private long mStartTime;

    /**
     * 启动智慧批阅
     *
     * @param context       上下文
     * @param otherInfo     otherInfo
     * @param resultModel   批阅结果数据
     * @param urlString     题目的所有内容
     * @param hwStateCode   作业状态
     */
    public static void start(Context context, SmartResultModel resultModel, String otherInfo, String hwId, String classId, String urlString, int hwStateCode, long endTime, boolean isAllowMakeUp) {
        // The result model goes in as a Parcelable, and every other argument goes in as a
        // primitive or String extra under its matching key.
        Intent intent = new Intent(context, SmartResultActivity.class);
        intent.putExtra(KEY_RESULT, resultModel);
        intent.putExtra(KEY_OTHER_INFO, otherInfo);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_URL_STRING, urlString);
        intent.putExtra(EXTRA_HW_STATE_CODE, hwStateCode);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putExtra(EXTRA_IS_ALLOW_MAKEUP, isAllowMakeUp);
        // If an instance already sits in the task, the activities above it are cleared. When the
        // existing instance receives the Intent instead of being recreated, onNewIntent redraws
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.smart_activity_result;
    }

    @Override
    public void initData() {
        //接受Intent传过来的值
        Intent intent = getIntent();
        // Missing extras fall back to null, 0 or false. An end time of 0 counts as already past in
        // submit's deadline check.
        mData = intent.getParcelableExtra(KEY_RESULT);
        mOtherInfo = intent.getStringExtra(KEY_OTHER_INFO);
        mHwId = intent.getStringExtra(EXTRA_HW_ID);
        mClassId = intent.getStringExtra(EXTRA_CLASS_ID);
        mUrlString = intent.getStringExtra(EXTRA_URL_STRING);
        mHwStateCode = intent.getIntExtra(EXTRA_HW_STATE_CODE, 0);
        mEndTime = intent.getLongExtra(EXTRA_END_TIME, 0);
        mIsAllowMakeUp = intent.getBooleanExtra(EXTRA_IS_ALLOW_MAKEUP, false);
        // Attaches the question content to the model before it is drawn, saved or serialized for
        // upload.
        mData.setUrlString(mUrlString);
    }

    @Override
    public void initView() {
        //计时器的初始化
        homework_time_view = new SmartHomeworkTimeView(this);

        //雷达的初始化
        radar_view = $(R.id.radar_view);
        //左边说句话的数据
        tv_evaluate_vocabulary = $(R.id.tv_evaluate_vocabulary);
        tv_evaluate_chapter = $(R.id.tv_evaluate_chapter);
        tv_evaluate_substance = $(R.id.tv_evaluate_substance);
        tv_evaluate_grammar = $(R.id.tv_evaluate_grammar);
        //总体评价
        tv_total_comment = $(R.id.tv_total_comment);
        //我的答案
        tv_content = $(R.id.tv_content);
        //我的答案关联题目
        ll_question = $(R.id.ll_question);
        //我的答案关联来源
        ll_source = $(R.id.ll_source);
        //优点错误标签
        tv_tag = $(R.id.tv_tag);
        //答案点评内容
        ll_comment_list = $(R.id.ll_comment_list);
        //弹窗的箭头
        view_pop_arrow = $(R.id.iv_pop_arrow);
        //弹窗的内容
        tv_pop_body = $(R.id.tv_pop_body);
    }

    @Override
    public void initEvent() {
        //返回按钮的点击
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(SmartResultActivity.this);
            }
        });

        //空白页面的点击
        $(R.id.ll_result_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty page area hides the comment popup.
                view_pop_arrow.setVisibility(View.GONE);
                tv_pop_body.setVisibility(View.GONE);
            }
        });

        //我的答案的点击
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the hide when a span tap has just opened the popup, and consumes the flag
                // so the next plain tap on the text does hide it.
                if (mNeedShowing) {
                    mNeedShowing = false;
                } else {
                    view_pop_arrow.setVisibility(View.GONE);
                    tv_pop_body.setVisibility(View.GONE);
                }
            }
        });
        //我的答案关联题目的点击
        ll_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page for the question. It reads the homework id from getIntent()
                // and always sends state code 4.
                StudentJSWebActivity.start(v.getContext(), AppRouter.BASE_URL + "/views/wisdom-essay/respondence.html?" +
                        "homeWorkId=" + getIntent().getStringExtra(EXTRA_HW_ID) + "&stuHwId=" + mData.getShwId() + "&hwStateCode=4");
            }
        });
        //我的答案关联来源的点击
        ll_source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetailFragment == null) {
                    // Previews the single image whose path is stored under "local_path", or an
                    // empty path if none is stored. Because the fragment is cached, a path change
                    // after the first tap is not picked up.
                    String localPath = SharedPreferencesHelper.getString(v.getContext(), "local_path", "");
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.add(localPath);
                    mDetailFragment = ImagePreviewFragment.newInstance(v.getContext(), 0, tempList);
                }
                if (mDetailFragment != null) {
                    DialogFragmentHelper.showFragmentDialog(mDetailFragment, getSupportFragmentManager(), "imgPreview");
                }
            }
        });

        //弹窗的点击
        tv_pop_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_pop_arrow.setVisibility(View.GONE);
                tv_pop_body.setVisibility(View.GONE);
            }
        });
        //返回修改的点击
        $(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回修改
                SmartModifyActivity.startForRedo(SmartResultActivity.this, mClassId, mUrlString, mData.getRecTxt(), mHwId, mData.getShwId(), mOtherInfo, mIsAllowMakeUp);
            }
        });
        //提交评阅的点击
        $(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // Refuses the submission only when all three hold: state code 5, make-up not allowed, and
        // the deadline already passed. For example, state 5, allow false and end time 0 shows the
        // dialog. Any other combination sends the request.
        if (5 == mHwStateCode && !mIsAllowMakeUp && mEndTime < System.currentTimeMillis()) //当前时间在作业截止时间后
        {
            CommonDialog commonDialog = DialogHelper.newInstanceOneKey("温馨提示",
                    String.valueOf(this.getResources().getText(R.string.smart_stu_end_time_hint)), "确定");

            commonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {

                }

                @Override
                public void onRightClicked() {
                    // 关闭之前的答案页面
                    CloseTopicEvent event = new CloseTopicEvent();
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
                    SmartResultActivity.this.finish();
                }
            });

            //显示对话框
            DialogFragmentHelper.showFragmentDialog(commonDialog, getSupportFragmentManager(), "smart_result");
        } else {
            //调用接口
            RequestTextOrReportPresenter requestTextOrReportPresenter = new RequestTextOrReportPresenter(this);
            // First submit step, sent with type 2, the question content, the model as JSON and the
            // elapsed seconds. On success, onRequestTextOrReportReturn starts the save step.
            requestTextOrReportPresenter.saveReportRequest(2, mUrlString, mData.getShwId(), mHwId, new Gson().toJson(mData), mClassId, homework_time_view.getResultTimingSeconds());
            // The count is stored before the timer is cancelled, so a later restart in onResume or
            // onSaveReportError resumes from this value.
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + mHwId, homework_time_view.getResultTimingSeconds());
            homework_time_view.cancel();
            mStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The draw steps read mData and the view fields, so they run after super.onCreate.
        // drawChart runs before the others and rewrites mOtherInfo. saveResult runs last.
        super.onCreate(savedInstanceState);
        //画雷达
        drawChart();
        //显示总评
        drawComment();
        // 设置点评内容
        drawContent();
        //画下面的点评列表
        drawCorrectInfo();
        //保存结果
        saveResult();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //接受Intent传过来的值
        mData = intent.getParcelableExtra(KEY_RESULT);
        mOtherInfo = intent.getStringExtra(KEY_OTHER_INFO);
        mHwId = intent.getStringExtra(EXTRA_HW_ID);
        mClassId = intent.getStringExtra(EXTRA_CLASS_ID);
        mUrlString = intent.getStringExtra(EXTRA_URL_STRING);
        mData.setUrlString(mUrlString);

        //画雷达
        drawChart();
        //显示总评
        drawComment();
        // 设置点评内容
        drawContent();
        //画下面的点评列表
        drawCorrectInfo();
        //保存结果
        saveResult();
        //跳到第一行
        $(R.id.sv_main).scrollTo(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes counting from the stored seconds, or from 0 if none are stored. Each tick writes
        // the current count back, so the time survives the activity being killed.
        int timingSeconds = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + mHwId, 0);

        homework_time_view.start(timingSeconds, 1, new SmartHomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int seconds) {
                SharedPreferencesHelper.putInt(SmartResultActivity.this, UserManager.INSTANCE.getUserId() + mHwId, seconds);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the count and stops the timer, so time spent while paused is not counted.
        if (homework_time_view != null) {
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + mHwId, homework_time_view.getResultTimingSeconds());
            homework_time_view.cancel();
        }
    }

    /**
     * 画雷达
     */
    private void drawChart() {
        //旧的数据
        List<Integer> oldList = new ArrayList<>();
        //新的数据
        final List<Integer> dataList = new ArrayList<>();
        // Slot order is vocabulary, structure, content, sentence. A dimension missing from the
        // result list stays at 0.
        for (int i = 0; i < 4; i++) {
            dataList.add(0);
        }
        //获取雷达数据
        for (SmartResultModel.RemarkResultListBean bean : mData.getRemarkResultList()) { //词汇，篇章，内容，句子
            // Each bean goes to the slot matching its flag. If two beans carry the same flag, the
            // later one wins, both in the chart and in the label.
            if (bean.isWordFea()) {
                drawEvaluateText(tv_evaluate_vocabulary, bean.getValue());
                dataList.set(0, bean.getValue());
            } else if (bean.isPaperFea()) {
                drawEvaluateText(tv_evaluate_chapter, bean.getValue());
                dataList.set(1, bean.getValue());
            } else if (bean.isContentFea()) {
                drawEvaluateText(tv_evaluate_substance, bean.getValue());
                dataList.set(2, bean.getValue());
            } else if (bean.isSentFea()) {
                drawEvaluateText(tv_evaluate_grammar, bean.getValue());
                dataList.set(3, bean.getValue());
            }
        }

        // With old scores present, the chart first draws them and 200 ms later animates to the new
        // ones. Without them, the new scores are drawn directly, with 15 as the maximum in both
        // cases.
        if (!StringUtils.isEmpty(mOtherInfo)) {
            // For example, "3,7,12,5," splits into four numbers, because split drops the trailing
            // empty piece. A non-numeric entry is logged and skipped, so oldList can end up
            // shorter than four.
            String[] strs = mOtherInfo.split(",");
            for (String str : strs) {
                if (!StringUtils.isEmpty(str)) {
                    try {
                        int num = Integer.parseInt(str);
                        oldList.add(num);
                    } catch (Exception e) {
                        MyLogUtil.e("异常的old数据");
                    }
                }
            }

            radar_view.setData(oldList, 15);
            radar_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    radar_view.setDataWithAnim(dataList, 15);
                }
            }, 200);
        } else {
            radar_view.setData(dataList, 15);
        }

        // Rebuilds the string from the four current scores. For example, [4, 9, 12, 15] becomes
        // "4,9,12,15,", and the trailing comma is harmless to the split above.
        String tempString = "";
        for (int i = 0; i < dataList.size(); i++) {
            tempString += dataList.get(i) + ",";
        }
        mOtherInfo = tempString;
    }

    /**
     * 画雷达左边的评价文字
     */
    private void drawEvaluateText(TextView tv_vocabulary, int valueInt) {
        // Maps a score to a label and colour: 0–2 不足, 3–6 一般, 7–10 较好, 11–15 很好. For example, 7
        // gives 较好. Values above 15 show 异常 followed by the number, and negative values fall into
        // the first branch.
        if (valueInt < 3) {
            tv_vocabulary.setText("不足");
            tv_vocabulary.setTextColor(Color.parseColor("#FF5050"));
        } else if (valueInt < 7) {
            tv_vocabulary.setText("一般");
            tv_vocabulary.setTextColor(Color.parseColor("#FFAD10"));
        } else if (valueInt < 11) {
            tv_vocabulary.setText("较好");
            tv_vocabulary.setTextColor(Color.parseColor("#00B4FF"));
        } else if (valueInt <= 15) {
            tv_vocabulary.setText("很好");
            tv_vocabulary.setTextColor(Color.parseColor("#00CC66"));
        } else {
            tv_vocabulary.setText("异常" + valueInt);
            tv_vocabulary.setTextColor(Color.parseColor("#FF5050"));
        }
    }

    /**
     * 画总点评
     */
    private void drawComment() {
        tv_total_comment.setText(mData.getPersonalizedComments());
    }

    /**
     * 高亮显示
     */
    private void drawContent() {
        // Builds the full essay text line by line. Each line becomes its own SpannableString,
        // which gets its spans before it is appended.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        for (int num = 0; num < mData.getDisplayResultList().size(); num++) {
            SmartDisplayResultModel displayResultModel = mData.getDisplayResultList().get(num);
            //新的SpannableString对象
            SpannableString spannableString = new SpannableString(displayResultModel.getLineStr());
            for (int num2 = 0; num2 < displayResultModel.getLineResult().size(); num2++) {
                SmartLineResultModel lineResultModel = displayResultModel.getLineResult().get(num2);
                //如果这段话里面的某个判断结果line的position为空,跳过
                if (CommonUtils.isEmpty(lineResultModel.getPosition())) {
                    continue;
                }
                for (int num3 = 0; num3 < lineResultModel.getPosition().size(); num3++) {
                    //查找错误的起点和终点
                    int startInt = 0;
                    int sendInt = 0;
                    SmartLineResultModel.PositionBean positionBean = lineResultModel.getPosition().get(num3);
                    try {
                        // Positions are absolute within the essay, so the line's own start is
                        // subtracted. For example, start "120" in a line starting at "100" gives
                        // 20. If either number fails to parse, the result's cur_pos is used
                        // instead.
                        startInt = Integer.parseInt(positionBean.getStartPos()) - Integer.parseInt(displayResultModel.getStartCharPos());
                    } catch (Exception e) {
                        MyLogUtil.e("start点数据异常:" + positionBean.getStartPos());
                        startInt = lineResultModel.getCur_pos();
                    }
                    try {
                        sendInt = Integer.parseInt(positionBean.getEndPos()) - Integer.parseInt(displayResultModel.getStartCharPos());
                    } catch (Exception e) {
                        MyLogUtil.e("send点数据异常:" + positionBean.getEndPos());
                        sendInt = lineResultModel.getCur_pos();
                    }

                    //加上Span,文字颜色更改
                    int baseInt = spannableStringBuilder.toString().length();
                    addSpan(spannableString, startInt, sendInt, lineResultModel.getComment(), lineResultModel.getLevel(), baseInt);
                }
            }

            // A paragraph-type line ("1") gets a newline in front of it, except for the first
            // line. Lines of any other type are joined with no separator.
            if ("1".equals(displayResultModel.getParaType())) {
                if (num > 0) {
                    spannableStringBuilder.append("\n");
                }
            }
            spannableStringBuilder.append(spannableString);
        }

        //显示到控件上边
        tv_content.setText(spannableStringBuilder);
        // LinkMovementMethod lets the ClickableSpans receive taps. A highlight colour of 0 is
        // transparent, so a tapped span shows no background tint.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(0);
    }

    /**
     * 加Span标签
     * (1)Level不等于Warn和Error的,文字加成优秀的颜色
     * (2)Level等于Warn或者Error的,文字加成错误的颜色
     * 最后把每个Span和popupWindow加上OnClick事件
     *
     * @param spannableString 原文
     * @param start           开始点
     * @param end             截至点
     * @param hintContent     点评文字
     * @param level           错误等级
     * @param baseLength      基本的偏移量
     */
    private void addSpan(SpannableString spannableString, int start, int end, String hintContent, String level, int baseLength) {
        //是否是半个字
        boolean isHalf = (end - start) % 2 != 0;
        //中间点
        int centerInt = Math.round((end + start) / 2);
        centerInt += baseLength;
        // "Error" and "Warn" produce the bad style (2). Every other level produces the good style
        // (1).
        if (level.equals("Error") || level.equals("Warn")) {
            spannableString.setSpan(new SmartClickText(this, centerInt, hintContent, isHalf, 2), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new SmartClickText(this, centerInt, hintContent, isHalf, 1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 画下面内容
     */
    private void drawCorrectInfo() {
        // Cleared first because the list is rebuilt on every new Intent.
        ll_comment_list.removeAllViews();

        int num = 0;
        for (int num2 = 0; num2 < mData.getDisplayResultList().size(); num2++) {
            SmartDisplayLineView smartDisplayLineView = new SmartDisplayLineView(this);
            if (!CommonUtils.isEmpty(mData.getDisplayResultList().get(num2).getLineResult())) {
                smartDisplayLineView.setData(num, mData.getDisplayResultList().get(num2));
                ll_comment_list.addView(smartDisplayLineView);
                num++;
            }
        }

        int good = 0;
        int bad = 0;
        // The good and bad totals are summed from the line views just added, so they count only
        // lines that have results.
        for (int num2 = 0; num2 < ll_comment_list.getChildCount(); num2++) {
            if (ll_comment_list.getChildAt(num2) instanceof SmartDisplayLineView) {
                bad += ((SmartDisplayLineView) ll_comment_list.getChildAt(num2)).getBadNum();
                good += ((SmartDisplayLineView) ll_comment_list.getChildAt(num2)).getGoodNum();
            }
        }


        // Produces the summary "（优秀表达N处，错误表达M处）", with the labels and counts coloured good or bad.
        SpannableStringBuilderCompact stringBuilderCompact = new SpannableStringBuilderCompact();
        stringBuilderCompact
                .append("（")
                .append("优秀", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("表达")
                .append(String.valueOf(good), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_good_color)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("处，")
                .append("错误", new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("表达")
                .append(String.valueOf(bad), new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smart_report_bad_color)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("处）");
        tv_tag.setText(stringBuilderCompact);
    }

    /**
     * 保存结果
     * 通过SmartMarkHelper保存mData
     */
    private void saveResult() {
        // Stores the result locally under the homework and class ids. A successful submit deletes
        // it again.
        SmartMarkHelper.saveSmartResult(mData, mHwId, mClassId, mUrlString);
    }

    @Override
    public void onSaveReportStart() {

    }

    @Override
    public void onSaveReportReturn(SaveReportResponse o) {
        // On a successful save: the local copy is deleted, the submit is announced, open answer
        // pages are closed, the timer key is cleared, the list is refreshed, the submit is logged
        // with its duration, the submit plugin is notified, and the activity finishes.
        hideProgress();
        ToastHelper.showCommonToast(this, "提交成功！", 2);
        //删除智慧批阅数据
        SmartMarkHelper.delSmartResult(mData.getShwId());
        HomeworkSubmitEvent event = new HomeworkSubmitEvent(mData.getShwId(), 1);
        EventBus.getDefault().post(event);
        //关闭所有的页面
        CloseTopicEvent closeTopicEvent = new CloseTopicEvent();
        EventBus.getDefault().post(closeTopicEvent);
        //清除计时器缓存
        SharedPreferencesHelper.clear(this, UserManager.INSTANCE.getUserId() + mHwId);
        //刷新作业
        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
        //记录日志
        LoggerStatic.doLog(new MessageBuilder()
                .setModuleId("2002")
                .setEventId("20021002")
                .addInfo("homework_dura", homework_time_view.getResultTimingSeconds() + "")
                .addInfo("subject_id", "03")
                .addInfo("class_id", mClassId)
                .build());
        ((SubmitPlugin) PlugActivatorManager.getInstance().getPlugin(2)).onHomeworkSubmitted(this);
        finish();
    }

    @Override
    public void onSaveReportError(ApiException e) {
        // For example, with a submit at time t and an error at t+5 s, another save runs at t+8 s.
        // An error after t+30 s stops retrying, shows the message and restarts the timer from the
        // stored seconds. Retries repeat only the save step, not the first request.
        if (System.currentTimeMillis() - mStartTime > TIME_OUT) {
            hideProgress();
            ToastHelper.showCommonToast(this, e.getDisplayMessage());
            EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
            int timingSeconds = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + mHwId, 0);

            homework_time_view.start(timingSeconds, 1, new SmartHomeworkTimeView.CallBackListener() {
                @Override
                public void onTick(int seconds) {
                    SharedPreferencesHelper.putInt(SmartResultActivity.this, UserManager.INSTANCE.getUserId() + mHwId, seconds);
                }
            });
        } else {
            ll_source.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The presenter is null after clickBack, so a retry scheduled before the user
                    // backed out does nothing.
                    if (mSaveReportPresenter != null) {
                        mSaveReportPresenter.saveReport(2, mData.getShwId(), mHwId, new Gson().toJson(mData), mClassId, homework_time_view.getResultTimingSeconds());
                    }
                }
            }, 3000);
        }
    }

    @Override
    public void onBackPressed() {
        clickBack(this);
    }

    /**
     * 返回事件
     */
    private void clickBack(Context context) {
        // Leaving cancels pending save retries. The dialog is built once and shown again on each
        // back press, and the refresh events are posted even if the user then stays.
        mSaveReportPresenter = null;
        if (null == mCommonDialog) {
            mCommonDialog = DialogHelper.newInstanceTwoKey("提示", "本次练习还未提交，\n确定退出吗？");
            mCommonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                @Override
                public void onLeftClicked() {
                }

                @Override
                public void onRightClicked() {
                    // Confirming closes the answer pages, opens the web report marked as already
                    // having a report, and finishes.
                    CloseTopicEvent closeTopicEvent = new CloseTopicEvent();
                    EventBus.getDefault().post(closeTopicEvent);
                    StudentJSWebActivity.start(SmartResultActivity.this, AppRouter.BASE_URL + "/views/wisdom-essay/respondence.html?" +
                            "homeWorkId=" + mHwId + "&stuHwId=" + mData.getShwId() + "&isAlreadyHaveReport=true");
                    finish();
                }
            });
        }
        DialogFragmentHelper.showFragmentDialog(mCommonDialog, getSupportFragmentManager(), "modify");
        EventBus.getDefault().post(new WorkRefreshEvent(0, 0));
        EventBus.getDefault().post(new HomeRefreshEvent());
    }

    @Override
    public void onRequestTextOrReportStart() {
        // The progress shown here is hidden on a first-step error, on a successful save, or on a
        // save error once the window has passed.
        showProgress(false, "正在提交...");
    }

    @Override
    public void onRequestTextOrReportReturn(RequestTextOrReportResponse response, String imgUrl) {
        // A new save presenter is created on each successful first step and kept, so
        // onSaveReportError can retry through it.
        mSaveReportPresenter = new SaveReportPresenter(this);
        mSaveReportPresenter.saveReport(2, mData.getShwId(), mHwId, new Gson().toJson(mData), mClassId, homework_time_view.getResultTimingSeconds());
    }

    @Override
    public void onRequestTextOrReportError(ApiException e) {
        hideProgress();
        ToastHelper.showCommonToast(this, "服务器正忙，请稍后重试！");
    }

    /**
     * An inner class, because clicks read and update the activity's popup views and the cached
     * bounds in its fields.
     */
    private class SmartClickText extends ClickableSpan {
        private Context context;
        //中间点
        private int middleIndex = 0;
        //点评文字
        private String hintText = "";
        //是否是半个字宽
        private boolean isHalf = false;
        //span状态类型(好状态,坏状态)
        private int spanType = 0;

        private SmartClickText(Context context, int centerInt, String hintText, boolean isHalf, int spanType) {
            this.context = context;
            this.middleIndex = centerInt;
            this.hintText = hintText;
            this.isHalf = isHalf;
            this.spanType = spanType;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Type 1 uses the good colour and type 2 the bad colour. Any other value keeps the
            // colour set by super. Every span is underlined.
            if (spanType == 1) {
                ds.setColor(getResources().getColor(R.color.smart_report_good_color));
            } else if (spanType == 2) {
                ds.setColor(getResources().getColor(R.color.smart_report_bad_color));
            }
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            // The minimum x is half the text's left padding. The maximum x is the screen width
            // minus the popup's width at the time of this first tap, minus half the right padding.
            if (mPopMinX == -1 || mPopMaxX == -1) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);

                mPopMinX = tv_content.getPaddingLeft() / 2;
                mPopMaxX = displayMetrics.widthPixels - tv_pop_body.getWidth() - tv_content.getPaddingRight() / 2;
                mPopLeftMargin = tv_content.getPaddingLeft();
                mPopTopMargin = tv_content.getPaddingTop();
            }


            //计算点的绝对位置
            int index = middleIndex;
            Layout layout = tv_content.getLayout();
            // Finds the line that holds the middle character, and the x position where that
            // character starts. The popup is placed just below that line's bottom.
            int line = layout.getLineForOffset(index);
            //获取这一行的范围
            Rect lineBounds = new Rect();
            layout.getLineBounds(line, lineBounds);
            //获取bottom
            int bottom = lineBounds.bottom;
            //获取点的left
            int left = (int) layout.getPrimaryHorizontal(index);

            //获取一个字的长度
            Paint paint = new Paint();
            //设置字的大小
            paint.setTextSize(((TextView) widget).getTextSize());
            //测量的字的长度
            String word = String.valueOf(tv_content.getText().charAt(index));
            // Half the width of the middle character, measured at the widget's text size. For an
            // odd range such as 20–25, adding it moves x from the start of character 22 to its
            // centre.
            int wordWidth = (int) paint.measureText(word) / 2;

            //箭头定位
            RelativeLayout.LayoutParams arrayLayoutParams = (RelativeLayout.LayoutParams) view_pop_arrow.getLayoutParams();
            // Centres the arrow on the computed x and places it under the line, offset by the text
            // view's left and top padding.
            arrayLayoutParams.setMargins(left + (isHalf ? wordWidth : 0) + mPopLeftMargin - view_pop_arrow.getWidth() / 2, bottom + mPopTopMargin, 0, 0);
            view_pop_arrow.setLayoutParams(arrayLayoutParams);

            //内容定位
            //pop的x
            int popBodyX = left + (isHalf ? wordWidth : 0) + mPopLeftMargin - tv_pop_body.getWidth() / 2;
            popBodyX = popBodyX < mPopMinX ? mPopMinX : popBodyX;
            popBodyX = popBodyX > mPopMaxX ? mPopMaxX : popBodyX;
            RelativeLayout.LayoutParams tv_popLayoutParams = (RelativeLayout.LayoutParams) tv_pop_body.getLayoutParams();
            // The body sits just below the arrow, so its top adds the arrow's height.
            tv_popLayoutParams.setMargins(popBodyX, bottom + view_pop_arrow.getHeight() + mPopTopMargin, 0, 0);
            tv_pop_body.setLayoutParams(tv_popLayoutParams);
            view_pop_arrow.setVisibility(View.VISIBLE);
            tv_pop_body.setText(hintText);
            tv_pop_body.setVisibility(View.VISIBLE);
            // Keeps the content click listener, which fires for this same tap, from hiding the
            // popup again.
            mNeedShowing = true;
        }
    }
}
