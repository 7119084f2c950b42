/*
 * Runs a password-change screen. Static starters put a login name, a password and origin markers
 * into the intent. On creation the activity asks the server for a password policy, then checks the
 * old, new and confirmation fields locally before sending the change request. The policy reply
 * supplies a weak-password pattern, which is shared with every CheckEditText through a static
 * setter. For launches without the "from" extra, the reply can also supply a dialog text and a day
 * count shown on the skip link. After a successful change, or a skip, the activity either stores
 * the new password and opens the main screen, or logs in again and routes to child binding or the
 * main screen.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CheckEditText;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadViewNew;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener, CheckEditText.ValidationListener {
    private CheckEditText newPassword;
    private CheckEditText confirmPassword;
    private EditText oldPassword;
    private Button confirmButton;
    private TextView skipText;
    private TextView errorText;

    /**
     * Set only from the "isFromSplash" extra; when true, the header back button and the system
     * back button open the login screen.
     */
    private boolean fromSplash = false;

    /**
     * Day count from the policy reply; it stays 0 unless the reply carries a positive "countDown",
     * and it is sent in the re-login log report.
     */
    private int countDown = 0;

    /**
     * Extra name under which the starters store the launch password; the skip path and child
     * binding read the password back from it.
     */
    public static String passwordKey = "";

    public static String loginNameKey = "KEY_LOGIN_NAME";

    /**
     * Whether this extra is present decides if the skip link and policy dialog appear; its string
     * value picks the path taken after a successful change.
     */
    public static String fromKey = "KEY_FROM";

    /**
     * Replaced by the policy's "weakRegx" value when the reply carries one; validateAndSubmit
     * rejects any new password that fully matches it.
     */
    private String weakRegex = "";

    /**
     * Carries no login name, so the policy request and the change request fall back to the stored
     * student number; the from extra hides the skip link.
     */
    public static void startInner(Context context) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        intent.putExtra(fromKey, "innner");
        context.startActivity(intent);
    }

    /**
     * Launches without the from extra, so the policy dialog and countdown can appear, and a
     * successful change leads to a re-login.
     */
    public static void start(Context context, String loginName, String password) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        intent.putExtra(loginNameKey, loginName);
        intent.putExtra(passwordKey, password);
        context.startActivity(intent);
    }

    /**
     * Same as start, plus the splash flag that turns back navigation into a return to the login
     * screen.
     */
    public static void startFromSplash(Context context, String loginName, String password) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        intent.putExtra(loginNameKey, loginName);
        intent.putExtra(passwordKey, password);
        intent.putExtra("isFromSplash", true);
        context.startActivity(intent);
    }

    /**
     * Stores an int under the from key; since only the key's presence is tested in initViews and
     * handleInfo, the skip link stays hidden.
     */
    public static void startWithFrom(Context context, String loginName, String password, int from) {
        Intent intent = new Intent(context, ChangePwdActivity.class);
        intent.putExtra(loginNameKey, loginName);
        intent.putExtra(passwordKey, password);
        intent.putExtra(fromKey, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_password);
        this.initViews();
        this.bindListeners();
        this.requestInfo();
    }

    private void initViews() {
        if (this.getIntent() != null) {
            this.fromSplash = this.getIntent().getBooleanExtra("isFromSplash", false);
        }

        this.newPassword = (CheckEditText) this.findViewById(R.id.new_password);
        this.confirmPassword = (CheckEditText) this.findViewById(R.id.confirm_new_password);
        this.newPassword.setValidationListener(this);
        this.confirmPassword.setValidationListener(this);
        this.confirmButton = (Button) this.findViewById(R.id.btn_confirm);
        this.oldPassword = (EditText) this.findViewById(R.id.txt_old_password);
        this.skipText = (TextView) this.findViewById(R.id.skip_text);
        this.errorText = (TextView) this.findViewById(R.id.error_text);
        HeadViewNew headView = (HeadViewNew) this.findViewById(R.id.head_view);
        // Any edit to the old password hides the error line, so a stale message never outlives the
        // input that caused it.
        this.oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                ChangePwdActivity.this.showError("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        headView.setOnHeadClickListener(new HeadViewNew.HeadViewNewListener() {
            @Override
            public void onLeftClick() {
                if (ChangePwdActivity.this.fromSplash) {
                    ChangePwdActivity.this.goToLogin();
                } else {
                    ChangePwdActivity.this.finish();
                }

            }

            @Override
            public void onRightClick(View leftView, View rightView) {
            }
        });
        // Hides the skip link for launches that carry the from extra; handleInfo skips its
        // countdown block for these launches, so the link stays hidden.
        if (this.getIntent() != null && this.getIntent().hasExtra(fromKey)) {
            this.skipText.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the caller's ACTIVITY_NAME and asks for showType 0; this activity is not finished
     * here, so the back-press paths rely on their own finish calls.
     */
    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("ACTIVITY_NAME", this.getIntent().getStringExtra("ACTIVITY_NAME"));
        intent.putExtra("showType", 0);
        this.startActivity(intent);
    }

    private void bindListeners() {
        this.confirmButton.setOnClickListener(this);
        this.skipText.setOnClickListener(this);
    }

    /**
     * The login name comes from the intent, or else from the stored student number. A failed
     * policy request is ignored, so the default pattern and hidden countdown remain.
     */
    private void requestInfo() {
        String loginName;
        if (this.getIntent() != null && this.getIntent().hasExtra(loginNameKey)) {
            loginName = this.getIntent().getStringExtra(loginNameKey);
        } else {
            loginName = PrefsStore.getString("key_StudentNumber", "");
        }

        AppEngine.getInstance().getNetworkManager().queryPasswordPolicy(this, loginName, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                ChangePwdActivity.this.handleInfo(result);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /**
     * Only String results are parsed. Malformed JSON is printed and otherwise ignored, which
     * leaves the pattern and skip link as they were.
     */
    private void handleInfo(Object result) {
        if (result != null && result instanceof String) {
            try {
                JSONObject json = new JSONObject(result.toString());
                if (json.has("weakRegx")) {
                    weakRegex = json.optString("weakRegx");
                    // The static setter applies the pattern to all CheckEditText fields, including
                    // both password inputs on this screen.
                    CheckEditText.setPattern(weakRegex);
                }

                if (this.getIntent() != null && !this.getIntent().hasExtra(fromKey)) {
                    if (json.has("copywriter")) {
                        MessageBox.showExtraTextDialog(this, Html.fromHtml(json.optString("copywriter")), "");
                    }

                    if (json.has("countDown")) {
                        int days = json.optInt("countDown");
                        // For example, countDown 3 shows "3" on the skip link and logs day 3 after
                        // a skip-login; a value of 0 or less hides the link.
                        if (days > 0) {
                            this.countDown = days;
                            this.skipText.setText(days + "");
                            this.skipText.setVisibility(View.VISIBLE);
                        } else {
                            this.skipText.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                this.validateAndSubmit();
                break;
            // Skipping logs in with the password given at launch, or an empty one if none was
            // given, without changing anything on the server.
            case R.id.skip_text:
                String password = "";
                if (this.getIntent() != null && this.getIntent().hasExtra(passwordKey)) {
                    password = this.getIntent().getStringExtra(passwordKey);
                }

                this.loginWithNewPassword(password);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.fromSplash) {
            this.goToLogin();
        } else {
            this.finish();
        }

    }

    /**
     * Marks the origin as FROM_LOGIN and passes the launch password along under "password", when
     * one was given.
     */
    private void goToBindChild() {
        Intent intent = new Intent(this, BindChildActivity.class);
        intent.putExtra("origin", "FROM_LOGIN");
        if (this.getIntent() != null && this.getIntent().hasExtra(passwordKey)) {
            intent.putExtra("password", this.getIntent().getStringExtra(passwordKey));
        }

        this.startActivity(intent);
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("ACTIVITY_NAME", this.getIntent().getStringExtra("ACTIVITY_NAME"));
        this.startActivity(intent);
    }

    /**
     * A parent account with no student info must bind a child first. Otherwise the main screen
     * opens and every other activity except MainActivity is closed.
     */
    private void navigateAfterLogin() {
        if (UserManager.getInstance().isParent() && UserManager.getInstance().getStudentInfo() == null) {
            this.goToBindChild();
        } else {
            this.goToMain();
            ManagerRegistry.getInstance().getDefaultManager().finishActivitiesExcept(MainActivity.class);
        }

    }

    /**
     * The button is made unclickable at once to block double submits. Each failing check turns it
     * back on, while a passing check leaves it off until a network callback restores it. Empty
     * fields only hide the error line. For example, old "abc12" (5 chars) fails the length check
     * before the new password is looked at.
     */
    private void validateAndSubmit() {
        String oldPwd = this.oldPassword.getText().toString();
        String newPwd = this.newPassword.getText().toString();
        String confirmPwd = this.confirmPassword.getText().toString();
        String loginName;
        if (this.getIntent() != null && this.getIntent().hasExtra(loginNameKey)) {
            loginName = this.getIntent().getStringExtra(loginNameKey);
        } else {
            loginName = PrefsStore.getString("key_StudentNumber", "");
        }

        this.confirmButton.setClickable(false);
        if (TextUtils.isEmpty(oldPwd)) {
            this.showError("");
            this.confirmButton.setClickable(true);
        } else if (oldPwd.length() < 6) {
            this.showError("密码长度为6到16位");
            this.confirmButton.setClickable(true);
        } else if (TextUtils.isEmpty(newPwd)) {
            this.showError("");
            this.confirmButton.setClickable(true);
        } else if (newPwd.length() < 6) {
            this.showError("密码长度为6到16位");
            this.confirmButton.setClickable(true);
        } else if (newPwd.matches(this.weakRegex)) {
            this.showError("您的密码太过简单，建议使用数字、字母、符号组合");
            this.confirmButton.setClickable(true);
        } else if (TextUtils.isEmpty(confirmPwd)) {
            this.showError("");
            this.confirmButton.setClickable(true);
        } else if (!newPwd.equals(confirmPwd)) {
            this.showError("您两次输入的密码不一致");
            this.confirmButton.setClickable(true);
        } else {
            this.showLoading("");
            this.changePassword(oldPwd, loginName, newPwd);
        }

    }

    private void changePassword(String oldPwd, String loginName, final String newPwd) {
        AppEngine.getInstance().getNetworkManager().changePassword(this, loginName, oldPwd, newPwd, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                ChangePwdActivity.this.dismissLoading();
                ChangePwdActivity.this.confirmButton.setClickable(true);
                CustomToast.showToast(ChangePwdActivity.this, "密码修改成功", 2000);
                // Opened with a "from" extra other than "inner": store the new password and open the main screen
                if (ChangePwdActivity.this.getIntent() != null && ChangePwdActivity.this.getIntent().hasExtra(fromKey) && !"inner".equals(ChangePwdActivity.this.getIntent().getStringExtra(fromKey))) {
                    // The account is taken from the launch login name, or else from the parent's
                    // mobile for parents, or else from the student's user code.
                    String account;
                    if (ChangePwdActivity.this.getIntent() != null && ChangePwdActivity.this.getIntent().getStringExtra(loginNameKey) != null) {
                        account = ChangePwdActivity.this.getIntent().getStringExtra(loginNameKey);
                    } else if (UserManager.getInstance().isParent()) {
                        account = UserManager.getInstance().getParentInfo().getMobile();
                    } else {
                        account = UserManager.getInstance().getStudentInfo().getUserInfo().getCode();
                    }

                    // Saves the new password in the userpwd table under the current login type,
                    // then updates the saved account info with a null account and the new password
                    // before opening the main screen.
                    DBManager dbManager = (DBManager) AppEngine.getInstance().getManager(Byte.valueOf((byte) 2));
                    UserPwdTableManager pwdTable = (UserPwdTableManager) dbManager.getTable("userpwd");
                    pwdTable.saveUserPwd(account, newPwd, UserManager.getInstance().getCurrentloginType());
                    UserManager.getInstance().saveUserAccountInfo((String) null, newPwd, UserManager.getInstance().getCurrentloginType());
                    ChangePwdActivity.this.goToMain();
                    ChangePwdActivity.this.finish();
                } else {
                    // Launches without the from extra, or with the "inner" value, sign in again so
                    // that the session uses the new password.
                    ChangePwdActivity.this.loginWithNewPassword(newPwd);
                }

            }

            @Override
            public void onFailed(int code, String message) {
                ChangePwdActivity.this.dismissLoading();
                ChangePwdActivity.this.confirmButton.setClickable(true);
                ChangePwdActivity.this.showError(message);
            }
        });
    }

    /**
     * Uses the loading dialog inherited from BaseActivity in its special style; every network path
     * in this class dismisses it in both callbacks.
     */
    private void showLoading(String message) {
        this.mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        this.mLoadingDialog.show(message);
    }

    private void dismissLoading() {
        this.mLoadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangePwdActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePwdActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels this activity's outstanding requests with the user reason once the screen is
        // destroyed.
        super.onDestroy();
        AppEngine.getInstance().getNetworkManager().cancelRequests(this, false, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Without a login-name extra, the account is empty. On success, the user info is parsed, the
     * password is saved to the table and account info as a ZX login, a security log carrying user
     * id and countDown is reported, and navigation follows.
     */
    private void loginWithNewPassword(final String password) {
        final String account;
        if (getIntent() != null && getIntent().hasExtra(loginNameKey)) {
            account = getIntent().getStringExtra(loginNameKey);
        } else {
            account = "";
        }
        showLoading(getString(R.string.login_loading_str));
        AppEngine.getInstance().getNetworkManager().login(account, password, false,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoading();
                        try {
                            UserManager.getInstance().parseUserInfo(result.toString());
                            UserPwdTableManager pwdTable = (UserPwdTableManager) AppEngine.getInstance().getDbManager().getTable("userpwd");
                            pwdTable.saveUserPwd(account, password, LoginType.ZX.getValue());
                            UserManager.getInstance().saveUserAccountInfo(account, password, LoginType.ZX.getValue());
                            Map logParams = new HashMap();
                            logParams.put("user_id", UserManager.getInstance().getUserId());
                            logParams.put("day", countDown);
                            LogInfoClient.getInstance().report(LogModule.Module.SECURITY.name, "1009", logParams);
                            navigateAfterLogin();
                        } catch (Exception e) {
                            // Any exception while parsing, saving or reporting is routed into this
                            // listener's own onFailed, which dismisses the dialog again and shows
                            // an error toast with this code and message.
                            this.onFailed(7340033, "个人资料不全，请到智学网完善您的个人信息！");
                        }

                    }

                    @Override
                    public void onFailed(int code, String message) {
                        dismissLoading();
                        // Code 1002 shows the app's username/password prompt string for 3 seconds;
                        // any other code goes to the generic error toast together with its server
                        // message.
                        if (code == 1002) {
                            CustomToast.showToast(ChangePwdActivity.this, getString(R.string.userpass_error_prompt_str), 3000);
                        } else {
                            CustomToast.showErrorToast(ChangePwdActivity.this, code, message, 3000);
                        }
                    }
                });
    }

    /**
     * An empty message hides the line; a non-empty one makes it visible. The text is set in both
     * cases.
     */
    private void showError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            this.errorText.setVisibility(View.GONE);
        } else if (!this.errorText.isShown()) {
            this.errorText.setVisibility(View.VISIBLE);
        }

        this.errorText.setText(errorMsg);
    }

    @Override
    public void onValidationChanged(View view, boolean valid) {
        this.showError("");
    }
}
