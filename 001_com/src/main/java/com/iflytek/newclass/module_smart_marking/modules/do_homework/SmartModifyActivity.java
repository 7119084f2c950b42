/*
 * Screen where a student edits the text recognised from a composition photo and submits it for
 * automatic marking. The static start methods put the ids into extras, and initData reads them
 * back and creates two presenters. A submit click records the time and sends the edited text
 * through ReportRequestPresenter. Once the upload succeeds, StuHwReportPresenter is asked for the
 * report: a failed fetch is retried every 3 seconds until 30 seconds have passed since the click,
 * and a success opens SmartResultActivity and closes this screen. The two modes change the labels,
 * when submit is first enabled and the exit warning, while onResume and onPause carry a homework
 * timer across visits through shared preferences.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.DialogHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.contract.ReportRequestView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.view.StuHwReportView;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.ReportRequestPresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.presenter.StuHwReportPresenter;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.util.ContentTextUtil;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response.RequestTextOrReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;
import com.iflytek.newclass.module_smart_marking.modules.report.SmartResultActivity;
import com.iflytek.newclass.module_smart_marking.views.SmartHomeworkTimeView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.util.regex.Pattern;

public class SmartModifyActivity extends BaseMvpActivity implements ReportRequestView, StuHwReportView {

    private static final String KEY_HW_STATE_CODE = "EXTRA_HW_STATE_CODE";
    private static final String KEY_END_TIME = "EXTRA_END_TIME";
    private static final String KEY_IS_ALLOW_MAKEUP = "EXTRA_IS_ALLOW_MAKEUP";

    /**
     * Opens the screen in MODE_FIRST, the only launcher that carries the homework state code and
     * end time; both are handed on unchanged to the result screen.
     */
    public static void start(Context context, String orcContent, String classId, String imgUrl,
                             String hwId, String stuHwId, int hwStateCode, long endTime,
                             boolean isAllowMakeup) {
        Intent intent = new Intent(context, SmartModifyActivity.class);
        intent.putExtra(EXTRA_TYPE, MODE_FIRST);
        intent.putExtra(EXTRA_CONTENT, orcContent);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        intent.putExtra(KEY_HW_STATE_CODE, hwStateCode);
        intent.putExtra(KEY_END_TIME, endTime);
        intent.putExtra(KEY_IS_ALLOW_MAKEUP, isAllowMakeup);
        context.startActivity(intent);
    }

    /**
     * Values stored under EXTRA_TYPE; initView and confirmExit branch on them.
     */
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    public @interface ModifyMarker {

    }

    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public static final String EXTRA_STU_HW_ID = "EXTRA_STU_HW_ID";
    public static final String EXTRA_HW_ID = "EXTRA_HW_ID";
    public static final String EXTRA_OTHER_INFO = "EXTRA_OTHER_INFO";
    public static final String EXTRA_CLASS_ID = "EXTRA_CLASS_ID";
    public static final String EXTRA_IMG_URL = "EXTRA_IMG_URL";

    private int type;
    private String content;
    private StuHwReportPresenter stuHwPresenter;
    private String stuHwId;
    /**
     * Set on every submit click; the 30-second retry deadline is measured from this moment.
     */
    private long submitStartMillis;
    private String hwId;
    private String otherInfo;
    private EditText contentEdit;
    private TextView submitButton;
    private String imgUrl;
    private TextView hintText;
    private SmartHomeworkTimeView timeView;
    private View resultView;
    private String classId;
    private int hwStateCode;
    private long endTime;
    private boolean allowMakeup;

    /**
     * Opens the screen in MODE_SECOND for re-marking. It sets no state code or end time, so
     * initData reads 0 for both, and it passes otherInfo through to the result screen.
     */
    public static void start(
            Context context, String classId, String imgUrl, String content, String hwId, String
            stuHwId, String otherInfo, boolean isAllowMakeup) {
        Intent intent = new Intent(context, SmartModifyActivity.class);
        intent.putExtra(EXTRA_TYPE, MODE_SECOND);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_HW_ID, hwId);
        intent.putExtra(EXTRA_OTHER_INFO, otherInfo);
        intent.putExtra(EXTRA_STU_HW_ID, stuHwId);
        intent.putExtra(KEY_IS_ALLOW_MAKEUP, isAllowMakeup);
        context.startActivity(intent);
    }

    @Override
    public void onStuHwReportStart() {

    }

    @Override
    public void onStuHwReportLoaded(StuHwReportResponse stuHwReportResponse) {
        hideProgress();
        // Forwards the report together with the values read in initData, then finishes so that
        // Back from the result screen skips this editor.
        SmartResultActivity.start(SmartModifyActivity.this, stuHwReportResponse.result, otherInfo,
                hwId, classId, imgUrl, hwStateCode, endTime, allowMakeup);
        finish();
    }

    /**
     * Deadline for report polling, measured from submitStartMillis.
     */
    private static final int RETRY_TIMEOUT_MILLIS = 30000;

    @Override
    public void onStuHwReportFailed(String msg) {

        // Keep polling for the report until the timeout since submission has passed
        if (System.currentTimeMillis() - submitStartMillis > RETRY_TIMEOUT_MILLIS) {
            hideProgress();
            ToastHelper.showCommonToast(SmartModifyActivity.this, "批改失败，请稍后重试！");
            return;
        }

        hintText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A retry queued before the user left finds the presenter null and sends nothing.
                if (stuHwPresenter != null) {
                    // Reads the edit box again at each retry, so text changed while polling is
                    // what the next request sends.
                    stuHwPresenter.loadStuHwReport(1, stuHwId, hwId,
                            contentEdit.getText().toString(), 0);
                }
            }
        }, 3000);
    }

    @Override
    public void onScanStart() {
        showProgress(false, "正在批改中...");
    }

    /**
     * Both the response and the url are ignored; a successful upload only triggers the report
     * fetch, and the progress stays up until that fetch succeeds or times out.
     */
    @Override
    public void onUploadSuccess(RequestTextOrReportResponse result, String url) {
        if (stuHwPresenter != null) {
            stuHwPresenter.loadStuHwReport(1, stuHwId, hwId,
                    contentEdit.getText().toString(), 0);
        }
    }

    /**
     * Unlike a failed report fetch, a failed upload is not retried; the user must press submit
     * again.
     */
    @Override
    public void onUploadError(ApiException apiException) {
        hideProgress();
        ToastHelper.showCommonToast(SmartModifyActivity.this, "服务器正忙，请稍后重试！");
    }

    @Override
    public int layoutId() {
        return R.layout.smart_activity_modify;
    }

    private ReportRequestPresenter requestPresenter;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to MODE_FIRST, state code 0, end time 0 and no makeup.
        type = intent.getIntExtra(EXTRA_TYPE, MODE_FIRST);
        content = intent.getStringExtra(EXTRA_CONTENT);
        stuHwId = intent.getStringExtra(EXTRA_STU_HW_ID);
        hwId = intent.getStringExtra(EXTRA_HW_ID);
        otherInfo = intent.getStringExtra(EXTRA_OTHER_INFO);
        imgUrl = intent.getStringExtra(EXTRA_IMG_URL);
        classId = intent.getStringExtra(EXTRA_CLASS_ID);
        hwStateCode = intent.getIntExtra(KEY_HW_STATE_CODE, 0);
        endTime = intent.getLongExtra(KEY_END_TIME, 0);
        allowMakeup = intent.getBooleanExtra(KEY_IS_ALLOW_MAKEUP, false);

        stuHwPresenter = new StuHwReportPresenter(this);
        requestPresenter = new ReportRequestPresenter(this);
    }

    @Override
    public void initView() {
        // The timer view is built in code, not found in the layout; onResume and onPause depend on
        // it.
        timeView = new SmartHomeworkTimeView(this);
        contentEdit = (EditText) $(R.id.et_content);
        submitButton = (TextView) $(R.id.tv_submit);
        // Starts disabled; the mode and the loaded text below decide whether it is turned on.
        submitButton.setEnabled(false);
        hintText = (TextView) $(R.id.tv_hint);
        resultView = $(R.id.tv_result);
        if (type == MODE_FIRST) {
            submitButton.setText(R.string.smart_auto_correct);
        } else if (type == MODE_SECOND) {
            submitButton.setText(R.string.smart_re_correct);
            resultView.setVisibility(View.GONE);
            hintText.setText(R.string.smart_re_hint);
            hintText.setGravity(Gravity.LEFT);
        }
        // The filter is installed after this call, so the loaded text is placed even if it holds
        // characters the filter would reject.
        contentEdit.setText(ContentTextUtil.extractParagraphText(content), TextView.BufferType.EDITABLE);
        contentEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int
                    dstart, int dend) {
                // Only letters, digits, whitespace and common English punctuation may be entered
                if (!Pattern.matches("^[a-zA-Z0-9\\s,\\.\\?\\:\\;\\!\\@\\(\\)\\/\\%\\$\\'\\-\\_\"]+$", source)) {
                    return "";
                }
                return null;
            }
        }});

        // In MODE_SECOND the button stays off until the first edit fires afterTextChanged, so
        // unchanged text cannot be re-submitted; empty text turns it off in either mode.
        if (type == MODE_FIRST) {
            submitButton.setEnabled(true);
        }
        if (StringUtils.isEmpty(contentEdit.getText().toString())) {
            submitButton.setEnabled(false);
        }
        // The flag defaults to true and is cleared at once, so the edit tip appears only on the
        // first visit while the stored preference lasts.
        if (SharedPreferencesHelper.getBoolean(this, "first_modify", true)) {
            SharedPreferencesHelper.putBoolean(this, "first_modify", false);
            ToastHelper.showCustomToast(hintText.getContext(), "点击文本可编辑", R.mipmap.smart_ic_finger);
        }
    }

    /**
     * Called after every edit: the button is on exactly when the text is non-empty.
     */
    private void setSubmitEnabled(String str) {
        if (StringUtils.isEmpty(str)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Created on the first exit that needs confirming and reused afterwards; the mode never
     * changes within one instance, so its message stays correct.
     */
    private CommonDialog confirmDialog;

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the on-screen back icon.
        confirmExit(this);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is taken before the upload starts, so the 30-second window includes the
                // upload as well as the polling.
                submitStartMillis = System.currentTimeMillis();
                requestPresenter.submitTextReport(1, imgUrl, stuHwId, hwId, contentEdit.getText()
                        .toString(), 0);
            }
        });
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit(v.getContext());
            }
        });
        // Only afterTextChanged is used, to keep the submit button in step with the text.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSubmitEnabled(s.toString());
            }
        });
    }

    /**
     * A disabled button means there is nothing to lose, so the screen closes at once; otherwise a
     * mode-specific dialog asks first, and only its right button clears the presenter and closes.
     * The left button leaves everything as it was.
     */
    private void confirmExit(Context context) {
        // The presenter is cleared only when leaving, either at once here or on confirming the
        // dialog, so later upload callbacks and retries no longer request the report.
        if (!submitButton.isEnabled()) {
            stuHwPresenter = null;
        }
        if (type == MODE_FIRST) {
            if (submitButton.isEnabled()) {
                if (confirmDialog == null) {
                    confirmDialog = DialogHelper.newInstanceTwoKey("提示", "退出将丢失本次识别\n结果，确定退出吗？");
                    confirmDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onLeftClicked() {

                        }

                        @Override
                        public void onRightClicked() {
                            stuHwPresenter = null;
                            finish();
                        }
                    });
                }
                DialogFragmentHelper.showFragmentDialog(confirmDialog, getSupportFragmentManager(),
                        "modify");
            } else {
                finish();
            }
        } else {
            if (type == MODE_SECOND) {
                if (submitButton.isEnabled()) {
                    if (confirmDialog == null) {
                        confirmDialog = DialogHelper.newInstanceTwoKey("提示", "退出将丢失本次修改\n结果，确定退出吗？");
                        confirmDialog.setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onLeftClicked() {

                            }

                            @Override
                            public void onRightClicked() {
                                stuHwPresenter = null;
                                finish();
                            }
                        });
                    }
                    DialogFragmentHelper.showFragmentDialog(confirmDialog, getSupportFragmentManager(),
                            "modify");
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the homework timer from the elapsed time stored per user and homework
        int elapsed = SharedPreferencesHelper.getInt(this, UserManager.INSTANCE.getUserId() +
                hwId, 0);
        timeView.start(elapsed, 1, new SmartHomeworkTimeView.TickListener() {
            @Override
            public void onTick(int second) {
                // Each tick overwrites the stored seconds, so the count survives even if onPause
                // is never reached.
                SharedPreferencesHelper.putInt(SmartModifyActivity.this, UserManager.INSTANCE
                        .getUserId() + hwId, second);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the elapsed time and stops the timer so that it does not run while the screen is
        // hidden; onResume restarts it from the saved value.
        if (timeView != null) {
            SharedPreferencesHelper.putInt(this, UserManager.INSTANCE.getUserId() +
                    hwId, timeView.getElapsed());
            timeView.cancel();
        }
    }
}
