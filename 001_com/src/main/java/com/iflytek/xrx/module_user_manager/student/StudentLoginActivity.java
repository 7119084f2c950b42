/*
 * Manual login screen for students. The button checks both fields and calls LoginPresenter.login;
 * on success this activity stores the login model, saves the typed credentials and asks
 * StudentUserPresenter for the student profile with the new token. Only that second result routes
 * to the main page and finishes the screen. One LoadingDialog, created on the first onLoginStart,
 * covers both requests and is cancelled by whichever success or error ends the flow. The fields
 * are prefilled from the last saved login.
 */
package com.iflytek.xrx.module_user_manager.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.special.BackDoorUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.common.presenter.LoginPresenter;
import com.iflytek.xrx.module_user_manager.student.iview.IStudentUserView;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;
import com.iflytek.xrx.module_user_manager.student.presenter.StudentUserPresenter;

public class StudentLoginActivity extends BaseMvpActivity implements ILoginView,
        IStudentUserView {
    private LoginPresenter mLoginPresenter;
    private StudentUserPresenter mStudentUserPresenter;

    private static final String EXTRA_ENVIRONMENT = "extra_environment";
    private static final String STU_TOKEN = "token";
    private static final String ROLE_TYPE = "02";
    private LoadingDialog mLoadingDialog;
    private EditText et_username;
    private EditText et_password;

    private boolean isActivityTaskRoot = true;

    /**
     * The new screen is added to the caller's task.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, StudentLoginActivity.class);
        context.startActivity(starter);
    }

    /**
     * Clears the target task, so earlier activities in it are removed and this screen becomes its
     * only activity.
     */
    public static void startForBack(Context context) {
        Intent starter = new Intent(context, StudentLoginActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    public void initData() {
        // Both presenters report back to this activity, which implements both view interfaces.
        mLoginPresenter = new LoginPresenter(this);
        mStudentUserPresenter = new StudentUserPresenter(this);
    }

    @Override
    public void initView() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);

        // Prefills the credentials saved by the last successful login, whether made on this screen
        // or on the splash.
        LoginRequest loginModelFromSp = LoginRequest.getLoginModelFromSp(this);
        if (loginModelFromSp != null) {
            et_username.setText(loginModelFromSp.getLoginName());
            et_password.setText(loginModelFromSp.getPassword());
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String login_name = et_username.getText().toString();
                String login_pwd = et_password.getText().toString();
                // An empty field stops the click with a toast before any request is sent.
                if (StringUtils.isEmpty(login_name)) {
                    ToastHelper.showToast(StudentLoginActivity.this, "请输入用户名");
                    return;
                }
                if (StringUtils.isEmpty(login_pwd)) {
                    ToastHelper.showToast(StudentLoginActivity.this, "请输入密码");
                    return;
                }
                // The typed values are passed as they are; login encrypts them before sending.
                mLoginPresenter.login(login_name, login_pwd, ROLE_TYPE);
            }
        });

        $(R.id.tv_forgot_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No reset request is made; the link only shows a hint to contact the teacher.
                ToastHelper.showToast(StudentLoginActivity.this, "请联系老师重置密码");
            }
        });

        $(R.id.iv_clear_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.setText("");
            }
        });

        $(R.id.iv_clear_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_username.setText("");
            }
        });

        // 暗门配置
        BackDoorUtils backDoorUtils = new BackDoorUtils();
        backDoorUtils.setBackDoorView(this, $(R.id.iv_logo),
                $(R.id.iv_user), $(R.id.iv_password));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 判断当前Activity是否已经存在于栈底
     */
    private boolean isActivityTaskRoot() {
        return (isTaskRoot() && (getIntent() == null || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0));
    }


    @Override
    public void onLoginStart() {
        // The dialog is built once, with cancelling and outside touches disabled, and reused for
        // later attempts.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false).build();
        }
        mLoadingDialog.setTitle("正在登录...");
        mLoadingDialog.show();
    }

    @Override
    public void onLoginSuccess(LoginResponse result) {
        // Same steps as the first stage of loginForStuSplash, but here the view stores the model
        // and starts the student-user request itself.
        LoginModel loginModel = result.result;
        UserManager.INSTANCE.initLoginModel(loginModel);
        mStudentUserPresenter.getStudentUser(loginModel.getToken());
        // The saved credentials are read back from the fields, not from the request, and
        // SplashActivity uses them for the next automatic login.
        LoginRequest.saveLoginModel(StudentLoginActivity.this, new LoginRequest(
                et_username.getText().toString(), et_password.getText().toString(),
                ROLE_TYPE, true));
        LoggerStatic.setUserId(loginModel.getUserId());
    }

    @Override
    public void onLoginError(String errorMsg) {
        // Relies on onLoginStart having created the dialog; login's observer calls it at start.
        mLoadingDialog.cancel();
        ToastHelper.showToast(this, errorMsg == null ? getResources().getString(R.string.user_login_failed) : errorMsg);
    }


    @Override
    public void onStudentUserStart() {

    }


    @Override
    public void onStudentUserSuccess(StudentUserResponse result) {
        // Closes the dialog opened for the login request, since it also covered this second
        // request.
        mLoadingDialog.cancel();
        UserManager.INSTANCE.initStudentUserModel(result.getResult());
        ToastHelper.showToast(this, R.string.user_login_success);
        UIRouterManager.getInstance().openUri(StudentLoginActivity.this, "app_student://student_main", null);
        // 更新文件上传状态
        UploadHelper.updateUplaodStatus(UserManager.INSTANCE.getUserId());
        finish();
    }

    @Override
    public void onStudentUserError(String errorMsg) {
        mLoadingDialog.cancel();
        // A null message falls back to a separate init-error string, distinct from the text used
        // for a failed login.
        ToastHelper.showToast(this, (errorMsg == null ? getResources().getString(R.string.user_login_failed_init_error) : errorMsg));
    }
}
