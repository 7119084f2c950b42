/*
 * Screen where a parent binds a child by choosing a region, a school stage, a school and a class,
 * typing the student's name and entering an SMS verification code. The pickers must be used in
 * that order: each one checks that the earlier fields are set, and changing an earlier choice
 * clears the later ones. User actions are validated here and passed to a ShortcutBindPresenter.
 * The presenter reports back through the ShortcutBindView callbacks, such as onSendSmsSuccess,
 * onBindSuccess, showStudentAccounts and onBindLimitExceeded. After a code is sent, a 60-second
 * countdown keeps the code button disabled, and a text watcher caps the length of the name.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.ClassInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.ChildListActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog.AddressSelectListener;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog.AddressSelector;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog.BottomDialog;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.presenter.ShortcutBindPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity serves four roles: it is the click listener for the four picker rows and the two
 * buttons, the presenter's view, and both the selection listener and dismiss listener of the
 * address dialog.
 */
public class ShortcutBindActivity extends MvpActivity implements View.OnClickListener, ShortcutBindContract.ShortcutBindView, AddressSelector.DismissListener, AddressSelectListener {

    private HeadView headView;
    private RelativeLayout addressLayout;
    private RelativeLayout xueduanLayout;
    private RelativeLayout schoolLayout;
    private RelativeLayout classLayout;
    private TextView addressText;
    private TextView xueduanText;
    private TextView schoolText;
    private TextView classText;
    private EditText nameEdit;
    private EditText authCodeEdit;
    private TextView obtainAuthCodeButton;
    private TextView confirmButton;
    private BottomDialog addressDialog;
    private AreaInfo area; // 当前选中的地区
    private SchoolSelectPopup schoolDialog;
    private SchoolInfo school; // 当前选中的学校
    private ClassSelectPopup classDialog;
    private ClassInfo classInfo;   // 当前选中的班级
    private XueduanSelectPopup xueduanDialog;
    private XueduanInfo xueduan; // 当前选中的学段
    private AuthCodeCountDownTimer countDownTimer = null;  // 验证码计时器
    final long countDownMillis = 60 * 1000;  //获取验证码后的倒计时时长，1分钟
    /**
     * Every countdown tick sets this to true and onFinish sets it back to false. While it is true,
     * startCountDown does nothing, so a second successful send cannot restart a running countdown.
     */
    private Boolean isCounting = false;

    /**
     * Delegates to createPresenterImpl, which builds a new ShortcutBindPresenter on each call.
     */
    @Override
    @NonNull
    public MvpPresenter createPresenter() {
        return createPresenterImpl();
    }

    /**
     * Starts this activity with no extras, so the form always opens empty.
     */
    public static void start7(Context context) {
        context.startActivity(new Intent(context, ShortcutBindActivity.class));
    }

    /** Opens the quick child-binding screen (see start7). */
    public static void start(Context context) {
        start7(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_bind);
        initViews();
    }

    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);
        // Only the left header button does anything. It goes through onBackPressed, so the
        // back-action log report is sent from there as well.
        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onRightViewClick(View rightView1, View rightView2) {
            }

            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }
        });
        addressLayout = (RelativeLayout) findViewById(R.id.shortcut_bind_address);
        xueduanLayout = (RelativeLayout) findViewById(R.id.shortcut_bind_xueduan);
        schoolLayout = (RelativeLayout) findViewById(R.id.shortcut_bind_school);
        classLayout = (RelativeLayout) findViewById(R.id.shortcut_bind_class);
        addressLayout.setOnClickListener(this);
        xueduanLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.shortcut_bind_item_address_text);
        xueduanText = (TextView) findViewById(R.id.shortcut_bind_item_xueduan_text);
        schoolText = (TextView) findViewById(R.id.shortcut_bind_item_school_text);
        classText = (TextView) findViewById(R.id.shortcut_bind_item_class_text);
        nameEdit = (EditText) findViewById(R.id.shortcut_bind_item_edit);
        // Attached here so that every edit of the name passes through lengthWatcher's width cap.
        nameEdit.addTextChangedListener(lengthWatcher);
        authCodeEdit = (EditText) findViewById(R.id.change_phone_authcode);
        obtainAuthCodeButton = (TextView) findViewById(R.id.btn_obtain_authcode);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        obtainAuthCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @NonNull
    public ShortcutBindPresenter createPresenterImpl() {
        return new ShortcutBindPresenter();
    }

    @Override
    public void onClick(View v) {
        // Tapping a picker row hides the soft keyboard first so it does not cover the popup or
        // dialog. The two buttons go straight to their validation methods.
        switch (v.getId()) {
            case R.id.btn_confirm:
                submitBind();
                break;
            case R.id.btn_obtain_authcode:
                requestAuthCode();
                break;
            case R.id.shortcut_bind_address:
                hideKeyboard();
                showAddressDialog();
                break;
            case R.id.shortcut_bind_class:
                hideKeyboard();
                showClassDialog();
                break;
            case R.id.shortcut_bind_school:
                hideKeyboard();
                showSchoolDialog();
                break;
            case R.id.shortcut_bind_xueduan:
                hideKeyboard();
                showXueduanDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The address dialog is created on first use and reused afterwards, so it keeps its state
     * between openings until resetForm calls its reset.
     */
    private void showAddressDialog() {
        if (addressDialog != null) {
            addressDialog.show();
        } else {
            addressDialog = new BottomDialog(this);
            addressDialog.setAddressListener(this);
            addressDialog.setDismissListener(this);
            addressDialog.show();
        }
    }

    private void showXueduanDialog() {
        if (xueduanDialog == null) {
            // The popup and its listener are built only on the first call. Later calls just show
            // it again with the current stage preselected.
            xueduanDialog = new XueduanSelectPopup(this, new XueduanSelectPopup.XueduanSelectListener() {
                @Override
                public void onVisibilityChanged(boolean show) {
                    // Dims the whole window to half opacity while the popup is visible and
                    // restores full opacity when it closes.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    if (show) {
                        lp.alpha = 0.5f;
                    } else {
                        lp.alpha = 1.0f;
                    }
                    getWindow().setAttributes(lp);
                }

                @Override
                public void onXueduanSelected(XueduanInfo xueduanInfo) {
                    // Choosing a different stage code invalidates the school, class and name
                    // chosen under the old stage, so they are cleared and the cached pickers are
                    // reset. Choosing the first stage, or the same code again, keeps them.
                    if (xueduan != null && !StringUtils.equalsText(xueduan.getCode(), xueduanInfo.getCode())) {
                        school = null;
                        classInfo = null;
                        schoolText.setText("");
                        classText.setText("");
                        nameEdit.getText().clear();
                        if (schoolDialog != null) {
                            schoolDialog.reset();
                        }
                        if (classDialog != null) {
                            classDialog.reset();
                        }
                    }
                    xueduan = xueduanInfo;
                    xueduanText.setText(xueduan.getName());
                }
            });
        }
        xueduanDialog.show(findViewById(R.id.root_layout), xueduan);
    }

    private void showSchoolDialog() {
        // The school list depends on both a region and a stage, so both are required. If one is
        // missing, a toast names it, and the region is checked first.
        if (area == null){
            CustomToast.showToast(this,"地区未选择",2000);
        } else if (xueduan == null) {
            CustomToast.showToast(this, "学段未选择", 2000);
        } else {
            if (schoolDialog == null) {
                schoolDialog = new SchoolSelectPopup(this, new SchoolSelectPopup.SchoolSelectListener() {

                    @Override
                    public void onVisibilityChanged(boolean show) {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        if (show) {
                            lp.alpha = 0.5f;
                        } else {
                            lp.alpha = 1.0f;
                        }
                        getWindow().setAttributes(lp);
                    }

                    @Override
                    public void onSchoolSelected(SchoolInfo selectSchoolInfo) {
                        // A different school id clears the class and the name and resets the class
                        // picker, because classes belong to a school. Choosing the same school
                        // again keeps them.
                        if (school != null && !StringUtils.equalsText(school.getSchoolId(), selectSchoolInfo.getSchoolId())) {
                            classInfo = null;
                            classText.setText("");
                            nameEdit.getText().clear();
                            if (classDialog != null) {
                                classDialog.reset();
                            }
                        }
                        school = selectSchoolInfo;
                        schoolText.setText(school.getSchoolName());
                    }
                });
            }
            // Passes the current school for preselection, plus the area id and stage code that the
            // school list depends on.
            schoolDialog.show(findViewById(R.id.root_layout), this, school, area.getAreaId(), xueduan.getCode());
        }
    }

    private void showClassDialog() {
        // Picking a class needs a region, a stage and a school. They are checked in that order, so
        // the toast reports the first one missing.
        if (area == null){
            CustomToast.showToast(this,"地区未选择",2000);
        } else if (xueduan == null) {
            CustomToast.showToast(this, "学段未选择", 2000);
        } else if (school == null) {
            CustomToast.showToast(this, "学校未选择", 2000);
        } else {
            if (classDialog == null) {
                classDialog = new ClassSelectPopup(this, new ClassSelectPopup.ClassSelectListener() {
                    @Override
                    public void onVisibilityChanged(boolean show) {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        if (show) {
                            lp.alpha = 0.5f;
                        } else {
                            lp.alpha = 1.0f;
                        }
                        getWindow().setAttributes(lp);
                    }

                    @Override
                    public void onClassSelected(ClassInfo selectClassInfo) {
                        classInfo = selectClassInfo;
                        classText.setText(classInfo.getName());
                    }
                });
            }
            // The school's id and education code, together with the stage code, are handed to the
            // class picker along with the current class for preselection.
            classDialog.show(findViewById(R.id.root_layout), this, classInfo, school.getSchoolId(), xueduan.getCode(), school.getEduCode());
        }
    }

    private void requestAuthCode() {
        // The tap is logged before validation, so taps that fail the checks below are reported as
        // well.
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1023", null);
        // Every selection and a non-blank trimmed name are required. Any gap produces the same
        // generic "fill in all information" toast.
        if (area == null || xueduan == null || school == null || classInfo == null || StringUtils.isBlank(nameEdit.getText().toString().trim())) {
            CustomToast.showToast(this, "请填写完整信息", 2000);
        } else {
            // Trimmed names shorter than two characters are rejected. For example, "李" fails and
            // "李四" passes.
            if (nameEdit.getText().toString().trim().length() < 2){
                CustomToast.showToast(this, "学生姓名不完整", 2000);
            } else {
                // The button is disabled before the request so it cannot be tapped twice.
                // onSendSmsFailed re-enables it, while after onSendSmsSuccess the countdown
                // controls it.
                setAuthCodeEnabled(false);
                ((ShortcutBindContract.BindPresenter) getPresenter()).requestAuthCode(this);
            }
        }
    }

    private void submitBind() {
        // Applies the same checks as requestAuthCode, plus a non-blank trimmed verification code.
        String code = authCodeEdit.getText().toString().trim();
        if (area == null || xueduan == null || school == null || classInfo == null || StringUtils.isBlank(nameEdit.getText().toString().trim())
                || StringUtils.isBlank(code)) {
            CustomToast.showToast(this, "请填写完整信息", 2000);
        } else {
            if (nameEdit.getText().toString().trim().length() < 2){
                CustomToast.showToast(this, "学生姓名不完整", 2000);
            } else {
                hideKeyboard();
                // Only a code accepted by AccountValidator.checkCaptcha reaches the presenter.
                // Confirm then stays unclickable until onBindSuccess, onBindFailed,
                // showStudentAccounts or onStudentBindFailed makes it clickable again.
                if (AccountValidator.checkCaptcha(this, code)) {
                    confirmButton.setClickable(false);
                    ((ShortcutBindContract.BindPresenter) getPresenter()).bind2(this, code, school.getSchoolId(),
                            classInfo.getId(), nameEdit.getText().toString().trim());
                }
            }
        }
    }

    // 验证码计时器
    class AuthCodeCountDownTimer extends CountDownTimer {

        public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            obtainAuthCodeButton.setText("获取验证码");
            setAuthCodeEnabled(true);
            isCounting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick re-applies the disabled state and shows the whole seconds left. For
            // example, 42500 ms remaining shows "42  秒", because integer division drops the
            // fraction.
            isCounting = true;
            setAuthCodeEnabled(false);
            obtainAuthCodeButton.setText(millisUntilFinished / 1000 + "  秒");
        }
    }

    private void startCountDown() {
        // 开始计时
        if (!isCounting) {
            // Any earlier timer is cancelled and dropped. A fresh timer of countDownMillis with
            // one-second ticks then replaces it.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new AuthCodeCountDownTimer(countDownMillis, 1000);
            countDownTimer.start();
        }
    }

    // 设置获取验证码按钮是否可点击
    private void setAuthCodeEnabled(boolean enabled) {
        // Both flags are set, so the button neither reacts to taps nor looks active.
        obtainAuthCodeButton.setClickable(enabled);
        obtainAuthCodeButton.setEnabled(enabled);
    }

    @Override
    public void dialogClose() {
        // Nothing happens if the address dialog has not been created yet.
        if (addressDialog != null) {
            addressDialog.dismiss();
        }
    }

    @Override
    public void showLoading(String msg) {
        mLoadingDialog.show(msg);
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismissDialog();
    }

    @Override
    public void showToast(String msg) {
        CustomToast.showToast(this, msg, 2000);
    }

    @Override
    public void onSendSmsSuccess() {
        // The countdown starts only after the presenter reports that sending succeeded. The toast
        // names the parent's mobile number, taken from UserManager, as the destination.
        startCountDown();
        hideLoading();
        showToast(String.format("验证码已发送至手机号%s", UserManager.getInstance().getParentInfo().getMobile()));
    }


    @Override
    public void onSendSmsFailed(String msg) {
        setAuthCodeEnabled(true);
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onBindSuccess() {
        // On success the result is logged, other screens are notified, confirm is made clickable
        // again and this screen closes.
        reportBindStatus("success");
        notifyBindSuccess();
        confirmButton.setClickable(true);
        hideLoading();
        // 返回
        finish();
    }

    private void notifyBindSuccess(){
        // Message.obtain supplies a single instance. It is first sent with what 31 to the child
        // list screen, the web detail screen and the secondary plug. The bind-child screen is then
        // finished, and the same instance, now with what 30, goes to MainActivity.
        Message message = Message.obtain();
        message.what = 31;
        AppEngine.getInstance().getFrameworkManager().sendMessage(ChildListActivity.class, message);
        AppEngine.getInstance().getFrameworkManager().sendMessage(WebDetailActivity.class, message);
        PlugManager.getInstance().getSecondaryPlug().handleMessage(message);

        AppEngine.getInstance().getFrameworkManager().finishActivity(BindChildActivity.class);
        message.what = 30;
        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, message);
    }

    @Override
    public void onBindFailed(String msg) {
        // A failed bind is logged, both buttons become clickable again and the whole form is
        // wiped. The user must make every selection again and request a new code.
        reportBindStatus("failed");
        confirmButton.setClickable(true);
        obtainAuthCodeButton.setClickable(true);
        resetForm();
        showToast(msg);
    }

    private void reportBindStatus(String status) {
        // The status passed in is "success" or "failed", depending on the caller.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("status", status);
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1022", paramMap);
    }

    @Override
    public void onBindLimitExceeded() {
        // After too many failed attempts, both buttons are disabled and the form is cleared. The
        // confirm box's only action closes the screen.
        reportBindStatus("failed");
        confirmButton.setEnabled(false);
        obtainAuthCodeButton.setEnabled(false);
        resetForm();
        MessageBox.showConfirm(this, "由于您绑定的错误次数太多，请明日再试，或者您还可以使用账号密码进行绑定。", new MessageBox.Command() {
            @Override
            public void commandHandler() {
                finish();
            }
        });
    }

    /**
     * Clears the region label, the entered code and the address dialog's state, then uses
     * clearSelection for everything else.
     */
    private void resetForm() {
        addressText.setText("");
        authCodeEdit.getText().clear();
        if (addressDialog != null) {
            addressDialog.reset();
        }
        clearSelection();
    }

    /**
     * Resets the stage, school, class, region and name, along with their labels and the cached
     * pickers. It does not touch the region label, the address dialog or the code, so
     * onAddressSelected can call it and then set the new region right after.
     */
    private void clearSelection() {
        xueduanText.setText("");
        schoolText.setText("");
        classText.setText("");
        xueduan = null;
        school = null;
        classInfo = null;
        area = null;
        nameEdit.getText().clear();
        if (schoolDialog != null) {
            schoolDialog.reset();
        }
        if (classDialog != null) {
            classDialog.reset();
        }
    }

    @Override
    public void showStudentAccounts(ArrayList<StudentCodeInfo> studentList) {
        // More than one student account matched. Confirm becomes clickable again and a dialog lets
        // the user pick one account.
        confirmButton.setClickable(true);
        hideLoading();
        new SelectStudentAccountDialog.Builder(this).setStudents(studentList).setCallback(new StudentAccountListener() {
            @Override
            public void onStudentSelected(StudentCodeInfo studentCode) {
                ((ShortcutBindContract.BindPresenter) getPresenter()).bindStudent(ShortcutBindActivity.this, school.getSchoolId(),
                        classInfo.getId(), nameEdit.getText().toString().trim(), studentCode.getCode());
            }

            @Override
            public void onCancel() {
                // Cancelling logs the event and clears only the entered code, leaving all
                // selections in place.
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1021", null);
                authCodeEdit.getText().clear();
            }
        }).getDialog().show();
    }

    @Override
    public void onStudentBindFailed(String msg) {
        // Only the code is cleared. The selections stay, so the user can request a new code and
        // retry.
        hideLoading();
        authCodeEdit.getText().clear();
        confirmButton.setClickable(true);
        showToast(msg);
    }

    @Override
    public void onAddressSelected(AreaInfo province, AreaInfo city,
                                  AreaInfo district) {
        // 重新选择地区后，下面选过的都清空
        if (area != null && ((province == null || !StringUtils.equalsText(area.getAreaId(), province.getAreaId()))
                && (city == null || !StringUtils.equalsText(area.getAreaId(), city.getAreaId())) && (district == null || !StringUtils.equalsText(area.getAreaId(), district.getAreaId())))) {
            clearSelection();
        }

        // area becomes the most specific level that was given: the district, else the city, else
        // the province. If all three are null, area keeps its previous value.
        if (district != null) {
            area = district;
        } else if (city != null) {
            area = city;
        } else if (province != null) {
            area = province;
        }

        // The non-null names are joined with single spaces. For example, province "A", city "B"
        // and no district give "A B".
        String addressStr = (province == null ? "" : province.getAreaName())
                + (city == null ? "" : " " + city.getAreaName())
                + (district == null ? "" : " " + district.getAreaName());

        addressText.setText(addressStr);

        if (addressDialog != null) {
            addressDialog.dismiss();
        }
    }

    // 限制学生姓名长度，中文等字符按两个长度计算
    private TextWatcher lengthWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        // The unit is countByteWidth's measure, so 100 allows 100 ASCII characters or 50
        // characters counted as two.
        private int maxLength = 100;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor range is saved first because trimming deletes the characters just before
            // the cursor, which are the ones just typed.
            selectionStart = nameEdit.getSelectionStart();
            selectionEnd = nameEdit.getSelectionEnd();

            // The watcher is detached during the edit because s.delete and setText would otherwise
            // re-enter this method. It is reattached at the end.
            nameEdit.removeTextChangedListener(lengthWatcher);

            if (!TextUtils.isEmpty(nameEdit.getText())) {
                // Deletes one char before the cursor at a time, or two when that char ends a
                // surrogate pair, until the width fits. For example, with 99 units used, typing
                // one Chinese character makes 101, and that character is removed, leaving 99.
                while (countByteWidth(s.toString()) > maxLength) {
                    if (isLowSurrogateBefore(s.toString(), selectionEnd)) {
                        s.delete(selectionStart - 2, selectionEnd);
                        selectionStart -= 2;
                        selectionEnd -= 2;
                    } else {
                        s.delete(selectionStart - 1, selectionEnd);
                        selectionStart -= 1;
                        selectionEnd -= 1;
                    }
                }
            }
            // The trimmed text is written back and the cursor is placed at the adjusted start.
            nameEdit.setText(s);
            nameEdit.setSelection(selectionStart);

            nameEdit.addTextChangedListener(lengthWatcher);
        }

        // Any char at or above 0x80 counts as 2 and every other char counts as 1. For example,
        // "Li" counts 2 and "李四" counts 4.
        private int countByteWidth(String str) {
            char[] cs = str.toCharArray();
            int countWidth = 0;
            for (char c : cs) {
                if (c >= 0x2E80 && c <= 0xFE4F || c >= 0xA13F && c <= 0xAA40
                        || c >= 0x80) {
                    countWidth += 2;
                } else {
                    countWidth++;
                }
            }
            return countWidth;
        }

        // True when the char before the offset is a low surrogate, the second half of a surrogate
        // pair, so the caller deletes both halves together.
        private boolean isLowSurrogateBefore(String string, int offsetBefore) {
            char[] value = string.toCharArray();
            return value[offsetBefore - 1] >= Character.MIN_LOW_SURROGATE
                    && value[offsetBefore - 1] <= Character.MAX_LOW_SURROGATE;
        }
    };

    @Override
    public void onBackPressed() {
        // Logs the back action and then finishes. Both the system back button and the header's
        // left button take this path.
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1024", null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so its ticks stop updating the views of a destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
