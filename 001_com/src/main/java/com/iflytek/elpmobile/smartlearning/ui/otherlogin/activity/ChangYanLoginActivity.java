/*
 * Signs a user in with account and password, pre-fills the password from a local table when the
 * typed account has a stored one, and routes the session once the server answers. attemptLogin
 * validates both fields, shows a loading dialog and calls the network manager. On success it
 * parses the user, resets a plugin and stores the credentials, then goes to the auth screen,
 * closes itself or navigates according to role and showType. On failure the stored password for
 * that account is deleted and the toast is chosen by error number. The passwordTyped flag links
 * autofill to clearing: once a stored password has been filled in, each later account edit first
 * empties the password field.
 */
package com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.smartlearning.ui.AuthActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录使用畅言ID
 */
public class ChangYanLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * With from set to "login" the back control is shown, any other from value hides it, and with
     * no extra it keeps its layout visibility.
     */
    public static final String EXTRA_FROM = "from";
    public static final String FROM_LOGIN_VALUE = "login";

    /**
     * SHOW_TYPE_FINISH makes a successful login that is not a student's initial password simply
     * close this activity instead of navigating.
     */
    public static final String EXTRA_SHOW_TYPE = "showType";
    public static final int SHOW_TYPE_DEFAULT = 0;
    public static final int SHOW_TYPE_FINISH = 1;  // login success finish

    // 当前显示类型
    private int showType = SHOW_TYPE_DEFAULT;
    // 控件
    private EditText accountEdit, passwordEdit;
    private TextView loginButton;
    private LinearLayout backLayout;

    private String account;
    private String password;

    /**
     * Starts true and is set false only when a stored password is auto-filled, after which every
     * account change clears the password field before looking up again.
     */
    private boolean passwordTyped = true;

    public static void startLogin(Context context) {
        Intent it = new Intent(context, ChangYanLoginActivity.class);
        it.putExtra(EXTRA_FROM, FROM_LOGIN_VALUE);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changyan_login);
        // The intent is read only when the extra is present, so showType otherwise keeps
        // SHOW_TYPE_DEFAULT.
        if (getIntent().hasExtra(EXTRA_SHOW_TYPE))
            showType = getIntent().getIntExtra(EXTRA_SHOW_TYPE, SHOW_TYPE_DEFAULT);

        initViews();
    }

    private void initViews() {
        accountEdit = (EditText) findViewById(R.id.login_name);

        passwordEdit = (EditText) findViewById(R.id.login_pwd);

        loginButton = (TextView) findViewById(R.id.login_btn);

        backLayout = (LinearLayout) findViewById(R.id.btn_back);

        accountEdit.addTextChangedListener(accountWatcher);
        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        if (getIntent().hasExtra(EXTRA_FROM)) {
            if (FROM_LOGIN_VALUE.equals(getIntent().getStringExtra(EXTRA_FROM))) {
                backLayout.setVisibility(View.VISIBLE);
            } else {
                backLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.login_btn:
                attemptLogin();
                break;
        }
    }

    // 账号文本改变监听
    private TextWatcher accountWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // On each account change the lookup uses the trimmed account. A stored password is filled
        // in only if the password field is empty, with the cursor placed at its end. If no
        // password is stored, the field stays as it is or stays cleared.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!passwordTyped) {
                passwordEdit.setText("");
            }

            if (s.length() > 0) {
                String pwdFromDB = null;
                String uId = accountEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(uId)) {
                    // The "userpwd" table is queried by account and the LoginType.CY value, the
                    // same key used when saving and deleting below.
                    pwdFromDB = ((UserPwdTableManager) AppEngine.getInstance().getDbManager().getTableManager("userpwd"))
                            .getUserPwd(uId, LoginType.CY.getValue());
                }

                String lPwd = passwordEdit.getText().toString().trim();
                if (pwdFromDB != null) {
                    if (TextUtils.isEmpty(lPwd)) {
                        passwordEdit.setText(pwdFromDB);
                        passwordEdit.setSelection(pwdFromDB.length());
                        passwordTyped = false;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 尝试登录<br />
     * 1. 帐号密码验证<br/>
     * 2. 登录后分流，进入主界面或者绑定孩子
     */
    private void attemptLogin() {
        // Values are taken untrimmed here, unlike the trimmed account used for the autofill
        // lookup.
        account = accountEdit.getText().toString();
        password = passwordEdit.getText().toString();

        // Either validator returning false ends the attempt before the loading dialog or any
        // request.
        if (!AccountValidator.checkChangyanAccount(this, account)
                || !AccountValidator.checkLoginPassword(this, password)) {
            return;
        }

        mLoadingDialog.show(getString(R.string.login_loading_str));

        AppEngine.getInstance().getNetworkManager().loginByChangYan(account, password, true,
                new NetworkCallbacks.SuccessListener() {

                    @Override
                    public void onSuccess(Object result) {
                        // 关闭等待提示框
                        mLoadingDialog.dismissDialog();

                        // Any exception while parsing or routing is passed to this listener's own
                        // onFailed with a fixed message, which also deletes the just-saved
                        // password.
                        try {
                            // 登录成功后数据结构化
                            UserManager.getInstance().parseUserInfo(result.toString());

                            // 通知作业插件
                            PlugManager.getInstance().getPlug(2, com.iflytek.elpmobile.assignment.AssignmentNavigator.class).reset();

                            //登录成功，记住登录的帐号密码
                            ((UserPwdTableManager) AppEngine.getInstance().getDbManager().getTableManager("userpwd"))
                                    .saveUserPwd(account, password, LoginType.CY.getValue());

                            // 登录成功分流
                            if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT
                                    && UserManager.getInstance().getStudentInfo().isInitialPwd()) {
                                //学生初始密码，保存账号，没有密码，进入授权页
                                UserManager.getInstance().saveUserAccountInfo(account, "",
                                        LoginType.CY.getValue());

                                // A student still on the initial password is saved with an empty
                                // password and sent to the auth screen, which finishes this
                                // activity.
                                goToAuth();
                            } else {
                                // 保存当前账号到本地
                                boolean noChild = UserManager.getInstance().isParent()
                                        && (UserManager.getInstance().getParentInfo().getChildrens() == null
                                        || UserManager.getInstance().getParentInfo().getChildrens().size() == 0) ?
                                        true : false;
                                // A parent whose children list is null or empty is saved without
                                // the password; everyone else is saved with it.
                                if (noChild) {
                                    UserManager.getInstance().saveUserAccountInfo(account, "",
                                            LoginType.CY.getValue());
                                } else {
                                    UserManager.getInstance().saveUserAccountInfo(account,
                                            password, LoginType.CY.getValue());
                                }

                                // 登录成功页面跳转
                                if (showType == SHOW_TYPE_FINISH) {
                                    // Closes this activity through the manager by class, with no
                                    // navigation.
                                    ManagerRegistry.getInstance().getDefaultManager().finishActivity(ChangYanLoginActivity.class);
                                } else {
                                    navigateAfterLogin();
                                }
                            }

                            // Runs after routing on every success path that did not throw.
                            showResponseToast(result);
                        } catch (Exception e) {
                            // 登录出错
                            onFailed(7340033, "个人资料不全，请到智学网完善您的个人信息！");
                        }
                    }

                    @Override
                    public void onFailed(int errorNo, String strMsg) {
                        // 关闭等待提示框
                        mLoadingDialog.dismissDialog();

                        // Deleting the stored password on any failure means the next autofill for
                        // this account finds nothing.
                        UserPwdTableManager userPwdTableManager
                                = (UserPwdTableManager) AppEngine.getInstance().getDbManager().getTableManager("userpwd");
                        userPwdTableManager.deleteUserPwd(account, LoginType.CY.getValue());

                        // 1001 and 1002 get fixed string resources, and every other error number
                        // goes to showErrorToast with the server message.
                        if (errorNo == 1001) {
                            // 用户不存在
                            CustomToast.showToast(ChangYanLoginActivity.this,
                                    getString(R.string.user_no_exist_prompt_str),
                                    3000);

                        } else if (errorNo == 1002) {
                            // 账号或密码错误
                            CustomToast.showToast(ChangYanLoginActivity.this,
                                    getString(R.string.userpass_error_prompt_str),
                                    3000);
                        } else {
                            CustomToast.showErrorToast(ChangYanLoginActivity.this, errorNo, strMsg,
                                    3000);
                        }
                    }
                });

    }

    /**
     * Shows the optional "toast" field of the response. A missing field or an empty value shows
     * nothing, and malformed JSON is only logged.
     */
    private void showResponseToast(Object result) {
        String toast = "";
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result.toString());
                if (jsonObject.has("toast")) {
                    toast = jsonObject.optString("toast");
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (!TextUtils.isEmpty(toast))
            CustomToast.showToast(this, toast, 0);
    }

    /**
     * 登录后跳转页面选择<br/>
     * 1. 如果是家长且没有孩子信息，则进入绑定孩子界面<br/>
     * 2. 其他情况直接进入主页面
     */
    private void navigateAfterLogin() {
        // A parent with no student info goes to child binding and this activity stays open;
        // otherwise the main screen opens and every activity except MainActivity is closed.
        if (UserManager.getInstance().isParent() && UserManager.getInstance().getStudentInfo() == null) {
            goToBindChild();
        } else {
            // 直接进入主界面
            goToMain();
            ManagerRegistry.getInstance().getDefaultManager().finishAllExcept(MainActivity.class);
        }
    }

    /**
     * 没有关联孩子信息，进入绑定孩子页面
     */
    private void goToBindChild() {
        // The typed password is forwarded to the child-binding screen under the "password" extra.
        Intent it = new Intent(this, BindChildActivity.class);
        it.putExtra("origin", "FROM_LOGIN");
        it.putExtra("password", password);
        startActivity(it);
    }

    /**
     * 进入主界面
     */
    private void goToMain() {
        // Forwards the caller's ACTIVITY_NAME extra to the main screen, then finishes this
        // activity.
        Intent it = new Intent(this, MainActivity.class);
        it.putExtra("ACTIVITY_NAME", this.getIntent().getStringExtra("ACTIVITY_NAME"));
        startActivity(it);
        this.finish();
    }

    /**
     * Same forwarding as goToMain, but into the auth screen.
     */
    private void goToAuth() {
        Intent authIt = new Intent(this, AuthActivity.class);
        authIt.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
        startActivity(authIt);
        this.finish();
    }

    /**
     * Every call to finish() on this activity, including the back control, goToMain and goToAuth,
     * plays the bottom-out exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
    }
}
