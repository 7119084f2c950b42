/*
 * Screen where a student checks and edits OCR-recognized homework text and submits it for
 * automatic marking, either first time or on redo. Callers use startForFirst or startForRedo to
 * pack extras; initData reads them and creates both presenters, and initView prepares the editor.
 * Submitting sends the text through RequestTextOrReportPresenter; its return starts polling
 * StuHwReportPresenter, retried every 3 s on error until 30 s after the click. Success opens
 * SmartResultActivity and finishes. Leaving nulls mStuHwReportPresenter, which stops pending
 * polls. onResume and onPause keep a per-user, per-homework elapsed-seconds count in
 * SharedPreferences.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.IRequestTextOrReportView;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.iview.IStuHwReportView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter.RequestTextOrReportPresenter;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.presenter.StuHwReportPresenter;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.utils.ReplaceLabelUtil;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.report.SmartResultActivity;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.regex.Pattern;

/**
 * 重新批改界面此Activity揉入了返回重做的逻辑
 */
public class SmartModifyActivity extends BaseMvpActivity implements IRequestTextOrReportView, IStuHwReportView {
    /**
     * Values carried in EXTRA_TYPE; initData falls back to TYPE_FIRST when the extra is missing.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_RE_DO = 2;

    @IntDef({
            TYPE_FIRST,
            TYPE_RE_DO
    })
    public @interface ModifyType {
    }

    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";//OCR识别文本
    public static final String EXTRA_STU_HW_ID = "EXTRA_STU_HW_ID";//学生作业id
    public static final String EXTRA_HW_ID = "EXTRA_HW_ID";//作业id
    public static final String EXTRA_CLASS_ID = "EXTRA_CLASS_ID";//班级id
    public static final String EXTRA_IMG_URL = "EXTRA_IMG_URL";//图片src
    public static final String EXTRA_OTHER_INFO = "EXTRA_OTHER_INFO";//返回重做时传入
    /**
     * These three extras are only written by startForFirst. A redo launch leaves the state code
     * and end time at initData's defaults of 0, and those zeros are forwarded to the result
     * screen.
     */
    private static final String EXTRA_HW_STATE_CODE = "EXTRA_HW_STATE_CODE";//作业过期状态码
    private static final String EXTRA_END_TIME = "EXTRA_END_TIME";//截止日期时间戳
    private static final String EXTRA_IS_ALLOW_MAKEUP = "EXTRA_IS_ALLOW_MAKEUP";//是否允许补做

    /**
     * Window in milliseconds, measured from mStartTime, after which a report error stops retrying
     * and shows a failure toast.
     */
    private static final int TIME_OUT = 30 * 1000;//超时时间

    private EditText et_content;
    private TextView tv_submit;
    private TextView tv_hint;
    private View tv_result;

    private int mType;
    private String mContent;
    private String mStuHwId;
    private String mHwId;
    private String mOtherInfo;
    private String mImgUrl;
    private String mClassId;
    private int mHwStateCode;
    private long mEndTime;
    private boolean mIsAllowMakeUp;

    /**
     * Reset on every submit click, so each submit gets a fresh 30 s polling window.
     */
    private long mStartTime;//数据开始请求时间  用于判断是否超时

    private StuHwReportPresenter mStuHwReportPresenter;
    private RequestTextOrReportPresenter mRequestTextOrReportPresenter;

    private CommonDialog mCommonDialog;

    private SmartHomeworkTimeView homework_time_view;//作业时间

    /**
     * 首次批改
     */
    public static void startForFirst(Context context, String content, String classId, String imgUrl, String hwId, String stuHwId, int mHwStateCode, long endTime, boolean isAllowMakeUp) {
        Intent intent = new Intent(context, SmartModifyActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_FIRST);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        intent.putExtra(EXTRA_HW_STATE_CODE, mHwStateCode);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putExtra(EXTRA_IS_ALLOW_MAKEUP, isAllowMakeUp);
        context.startActivity(intent);
    }

    /**
     * 返回重做
     */
    public static void startForRedo(Context context, String classId, String imgUrl, String content, String hwId, String stuHwId, String otherInfo, boolean isAllowMakeUp) {
        Intent intent = new Intent(context, SmartModifyActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_RE_DO);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_OTHER_INFO, otherInfo);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_IS_ALLOW_MAKEUP, isAllowMakeUp);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.smart_activity_modify;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mType = intent.getIntExtra(EXTRA_TYPE, TYPE_FIRST);
        mContent = intent.getStringExtra(EXTRA_CONTENT);
        mStuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        mHwId = intent.getStringExtra(EXTRA_HW_ID);
        mOtherInfo = intent.getStringExtra(EXTRA_OTHER_INFO);
        mImgUrl = intent.getStringExtra(EXTRA_IMG_URL);
        mClassId = intent.getStringExtra(EXTRA_CLASS_ID);
        mHwStateCode = intent.getIntExtra(EXTRA_HW_STATE_CODE, 0);
        mEndTime = intent.getLongExtra(EXTRA_END_TIME, 0);
        mIsAllowMakeUp = intent.getBooleanExtra(EXTRA_IS_ALLOW_MAKEUP, false);

        mStuHwReportPresenter = new StuHwReportPresenter(this);
        mRequestTextOrReportPresenter = new RequestTextOrReportPresenter(this);
    }

    @Override
    public void initView() {
        // Created here rather than looked up from the layout; onResume and onPause depend on it
        // being non-null.
        homework_time_view = new SmartHomeworkTimeView(this);

        et_content = (EditText) $(R.id.et_content);
        tv_submit = (TextView) $(R.id.tv_submit);
        tv_submit.setEnabled(false);//默认不可点击
        tv_hint = (TextView) $(R.id.tv_hint);
        tv_result = $(R.id.tv_result);

        if (mType == TYPE_FIRST) {
            tv_submit.setText(R.string.smart_auto_correct);
        } else if (mType == TYPE_RE_DO) {
            tv_submit.setText(R.string.smart_re_correct);
            tv_result.setVisibility(View.GONE);//返回重做时隐藏结果查看

            tv_hint.setText(R.string.smart_re_hint);
            tv_hint.setGravity(Gravity.LEFT);
        }

        // The text is set before the filter is installed, so the initial OCR text is not filtered.
        // EDITABLE lets the field be edited in place.
        et_content.setText(ReplaceLabelUtil.replacePLabel(mContent), TextView.BufferType.EDITABLE);//保证text可修改
        //设置指定规则内容不可输入
        et_content.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Each inserted chunk must consist wholly of ASCII letters, digits,
                        // whitespace or the listed punctuation. Otherwise the whole chunk is
                        // dropped; for example, pasting "ab中" inserts nothing. A deletion passes
                        // an empty source, which also returns "" and so still deletes.
                        if (!Pattern.matches("^[a-zA-Z0-9\\s,\\.\\?\\:\\;\\!\\@\\(\\)\\/\\%\\$\\'\\-\\_\"]+$", source)) {
                            return "";
                        }
                        return null;
                    }
                }
        });
        // On redo, submit starts disabled and only the text watcher enables it, after an edit. On
        // first pass it starts enabled unless the text is empty.
        if (mType == TYPE_FIRST) {
            tv_submit.setEnabled(true);
        }
        if (StringUtils.isEmpty(et_content.getText().toString())) {
            tv_submit.setEnabled(false);
        }

        // The hint toast shows once per install, because the "first_modify" flag is not tied to a
        // user or homework.
        if (SharedPreferencesHelper.getBoolean(this, "first_modify", true)) {
            SharedPreferencesHelper.putBoolean(this, "first_modify", false);
            ToastHelper.showCustomToast(tv_hint.getContext(), "点击文本可编辑", R.mipmap.smart_ic_finger);
        }
    }

    /**
     * The enabled state also acts as the "unsaved text" signal that clickBack reads to decide
     * whether to confirm.
     */
    private void changeSubmitStatus(String charSequence) {
        if (StringUtils.isEmpty(charSequence)) {
            tv_submit.setEnabled(false);
        } else {
            tv_submit.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        clickBack(this);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStartTime = System.currentTimeMillis();//记录请求时间 方便计算批改是否超时
                // TYPE_FIRST is sent in both modes, with the current editor text rather than the
                // original OCR content.
                mRequestTextOrReportPresenter.getStuHwReportRequest(TYPE_FIRST, mImgUrl, mStuHwId, mHwId, et_content.getText().toString(), 0);
            }
        });

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickBack(view.getContext());
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeSubmitStatus(editable.toString());
            }
        });
    }

    /**
     * Leaving is immediate when submit is disabled; when enabled, a confirmation dialog is shown.
     * The dialog is built once and reused, with wording picked by mType.
     */
    private void clickBack(Context context) {
        // Cleared only when leaving, either at once here or on confirming the dialog. Pending
        // callbacks check for null and stop.
        if (mStuHwReportPresenter != null && !tv_submit.isEnabled()) {//置空后不再继续轮询报告
            mStuHwReportPresenter = null;
        }

        // An mType other than TYPE_FIRST or TYPE_RE_DO matches neither branch, so back does
        // nothing.
        if (mType == TYPE_FIRST) {
            if (tv_submit.isEnabled()) {
                if (mCommonDialog == null) {
                    mCommonDialog = DialogHelper.newInstanceTwoKey("提示", "退出将丢失本次识别\n结果，确定退出吗？");
                    mCommonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {
                        }

                        @Override
                        public void onRightClicked() {
                            // Nulling the presenter makes any poll already queued by
                            // onStuHwReportError skip its request.
                            mStuHwReportPresenter = null;
                            finish();
                        }
                    });
                }
                DialogFragmentHelper.showFragmentDialog(mCommonDialog, getSupportFragmentManager(), "modify");
            } else {
                finish();
            }
        } else if (mType == TYPE_RE_DO) {
            if (tv_submit.isEnabled()) {
                if (mCommonDialog == null) {
                    mCommonDialog = DialogHelper.newInstanceTwoKey("提示", "退出将丢失本次修改\n结果，确定退出吗？");
                    mCommonDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {

                        }

                        @Override
                        public void onRightClicked() {
                            mStuHwReportPresenter = null;
                            finish();
                        }
                    });
                }
                DialogFragmentHelper.showFragmentDialog(mCommonDialog, getSupportFragmentManager(), "modify");
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestTextOrReportStart() {
        showProgress(false, "正在批改中...");
    }

    @Override
    public void onRequestTextOrReportReturn(RequestTextOrReportResponse response, String task_id) {
        // Polling starts only after the text request returns; a null presenter means the user
        // already left, so no report is fetched.
        if (mStuHwReportPresenter != null) {
            mStuHwReportPresenter.getStuHwReport(TYPE_FIRST, mStuHwId, mHwId, et_content.getText().toString(), 0);
        }
    }

    @Override
    public void onRequestTextOrReportError(ApiException e) {
        hideProgress();
        ToastHelper.showCommonToast(this, "服务器正忙，请稍后重试！");
    }

    @Override
    public void onStuHwReportStart() {
    }

    @Override
    public void onStuHwReportSuccess(StuHwReportResponse response) {
        hideProgress();
        // The activity finishes after launching the result screen, so back from there does not
        // return here.
        SmartResultActivity.start(this, response.result, mOtherInfo, mHwId, mClassId, mImgUrl, mHwStateCode, mEndTime, mIsAllowMakeUp);
        finish();
    }

    @Override
    public void onStuHwReportError(String errorMsg) {//报错的话  接着循环获取报告 直到超时
        // For example, with a click at t=0, each error schedules another poll 3 s later. The first
        // error arriving after 30,000 ms hides the progress and shows the failure toast; until
        // then the progress stays visible.
        if (System.currentTimeMillis() - mStartTime > TIME_OUT) {
            hideProgress();
            ToastHelper.showCommonToast(this, "批改失败，请稍后重试！");
        } else {
            // The retry is posted on tv_hint's handler and re-checks the presenter when it runs,
            // since the user may have left in the meantime.
            tv_hint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mStuHwReportPresenter != null) {
                        mStuHwReportPresenter.getStuHwReport(TYPE_FIRST, mStuHwId, mHwId, et_content.getText().toString(), 0);
                    }
                }
            }, 3000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key is the user id joined directly to mHwId, for example "u1" and "h9" give "u1h9".
        // The timer resumes from the stored seconds, or 0 if none are stored.
        int second = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() + mHwId, 0);
        homework_time_view.start(second, 1, new SmartHomeworkTimeView.CallBackListener() {
            @Override
            public void onTick(int second) {
                // Every tick writes the count, so little elapsed time is lost if the process dies
                // between ticks.
                SharedPreferencesHelper.putInt(SmartModifyActivity.this, UserManager.INSTANCE.getUserId() + mHwId, second);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (homework_time_view != null) {
            // Stores the final count and cancels the timer so it does not run while paused;
            // onResume restarts it from this stored value.
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() + mHwId, homework_time_view.getResultTimingSeconds());
            homework_time_view.cancel();
        }
    }
}
