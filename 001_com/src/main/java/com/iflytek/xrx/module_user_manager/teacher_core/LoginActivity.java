/*
 * Teacher login screen that fills in saved credentials, checks the input, and then runs a chain of
 * requests. The chain is login, then the teacher profile, and then the subject and press lists,
 * but only when this user's first-use preference is true. The chain ends by opening the main
 * screen or the book-binding screen. One loading dialog is shown when login starts and stays up
 * through the chain. Each step that ends the chain cancels it. The activity also finishes itself
 * at creation when it is not the root of a fresh task.
 */
package com.iflytek.xrx.module_user_manager.teacher_core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.special.BackDoorUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.teacher.iview.IGetSubjectPressView;
import com.iflytek.xrx.module_user_manager.teacher.iview.ITeacherUserView;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;
import com.iflytek.xrx.module_user_manager.teacher_core.presenter.GetSubjectPressPresenter;
import com.iflytek.xrx.module_user_manager.teacher_core.presenter.LoginPresenter;
import com.iflytek.xrx.module_user_manager.teacher_core.presenter.TeacherUserPresenter;

import java.util.List;

public class LoginActivity extends BaseMvpActivity implements ILoginView, IGetSubjectPressView, ITeacherUserView {
    private EditText et_username;
    private EditText et_password;
    private LoginPresenter mLoginPresenter;
    private LoadingDialog mLoadingDialog;
    /**
     * This role code is sent with every login request and is also stored with the saved
     * credentials.
     */
    private static final String ROLE_TYPE = "01";
    //是否是启动的根Activity，默认等于true
    private boolean isActivityTaskRoot = true;
    private TeacherUserPresenter mTeacherUserPresenter;
    private GetSubjectPressPresenter mGetSubjectPressPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clearing the task leaves this login screen as the only activity in a new task.
     */
    public static void startForBack(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_user_activity_login;
    }

    @Override
    public void initData() {
        // Each presenter gets this activity as its view, so their callbacks land in the methods
        // below.
        mLoginPresenter = new LoginPresenter(this);
        mTeacherUserPresenter = new TeacherUserPresenter(this);
        mGetSubjectPressPresenter = new GetSubjectPressPresenter(this);
    }

    @Override
    public void initView() {
        //布局变化时恢复初始的窗口属性
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The attributes are captured once, before any layout change. Every later layout change
        // puts them back, so the window keeps its initial attributes.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getWindow().setAttributes(attributes);
            }
        });

        // On API 21 and above, content is laid out under the status and navigation bars, and the
        // status bar is drawn transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //5.0 全透明实现
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//清除透明状态栏、透明导航栏标志
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//布局延伸到状态栏和导航栏下
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);//状态栏背景色设为透明
        }
        // These two calls only write screen size and density to the log.
        getDisplayInfomation();
        getDensity();

        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        // The getter may return null when nothing was saved, in which case the fields stay empty.
        LoginRequest loginRequest = LoginRequest.getLoginModelFromSp(this);
        if (loginRequest != null) {
            et_username.setText(loginRequest.getLoginName());
            et_password.setText(loginRequest.getPassword());
        }
    }

    //获取屏幕分辨率信息
    private void getDisplayInfomation(){
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        android.util.Log.d(TAG,"the screen size is" + " "+point.toString());

        getWindowManager().getDefaultDisplay().getRealSize(point);
        android.util.Log.d(TAG,"the screen real size is" + " "+point.toString());
    }
    //获取屏幕密度
    private void getDensity(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        android.util.Log.d(TAG,"Density is " + dm.density
                + " densityDpi is " + dm.densityDpi+" height: "+dm.heightPixels+" width: "+ dm.widthPixels);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = et_username.getText().toString();
                String password = et_password.getText().toString();
                // The username is checked before the password, so at most one prompt toast is
                // shown per tap.
                if (StringUtils.isEmpty(username)) {
                    ToastHelper.showToast(LoginActivity.this, "请输入用户名");
                } else if (StringUtils.isEmpty(password)) {
                    ToastHelper.showToast(LoginActivity.this, "请输入密码");
                } else {
                    mLoginPresenter.login(username, password, ROLE_TYPE);
                }
            }
        });

        $(R.id.tv_forgot_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIRouterManager.getInstance().openUri(LoginActivity.this, "app_teacher://teacher_main?q=teacher_modify_pwd", null);
            }
        });

        $(R.id.iv_clear_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_username.setText("");
            }
        });
        $(R.id.iv_clear_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.setText("");
            }
        });

        new BackDoorUtils().setBackDoorView(this, $(R.id.iv_logo), $(R.id.iv_user), $(R.id.iv_password));
    }

    @Override
    public void onLoginStart() {
        // The dialog is built once and reused on later attempts. It cannot be cancelled by the
        // user, so it stays up until a callback cancels it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle("正在登录...");
        mLoadingDialog.show();
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        // The login model is stored first, and its token then drives the profile request. The
        // dialog stays open while that request runs.
        LoginModel model = response.result;
        UserManager.INSTANCE.initLoginModel(model);
        mTeacherUserPresenter.getTeacherUser(model.getToken());
        // The credentials are saved from the current field text only after the server accepts
        // them, so a failed login does not overwrite the saved pair.
        LoginRequest request = new LoginRequest(et_username.getText().toString(), et_password.getText().toString(), ROLE_TYPE, true);
        LoginRequest.saveLoginModel(this, request);
        LoggerStatic.setUserId(model.getUserId());
    }

    @Override
    public void onLoginError(String msg) {
        // This relies on onLoginStart having created the dialog earlier.
        mLoadingDialog.cancel();
        ToastHelper.showToast(this, msg == null ? getResources().getString(R.string.user_login_failed) : msg);
    }

    @Override
    public void onTeacherUserStart() {
    }

    @Override
    public void onTeacherUserSuccess(TeacherUserResponse response) {
        UserManager.INSTANCE.initTeacherUserModel(response.getResult());
        UploadHelper.updateUplaodStatus(UserManager.INSTANCE.getUserId());
        // The first-use key is built per user, for example "42/firstUse" for user id 42, and it
        // defaults to true when absent.
        boolean isFirtUseThisPlat = SharedPreferencesHelper.getBoolean(this, UserManager.INSTANCE.getUserId() + "/firstUse", true);
        if (isFirtUseThisPlat) {
            mGetSubjectPressPresenter.getSubjectPress(UserManager.INSTANCE.getToken());
        } else {
            // When this is not the user's first use, the subject and press request is skipped and
            // the user goes straight to the main screen.
            mLoadingDialog.cancel();
            jumpToMain();
        }
    }

    @Override
    public void onTeacherUserError(String msg) {
        mLoadingDialog.cancel();
        ToastHelper.showToast(this, msg == null ? getResources().getString(R.string.user_login_failed) : msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If another activity lies below this one, or the launch came with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT, the screen closes right after creation.
        isActivityTaskRoot = isActivityTaskRoot();
        if (!isActivityTaskRoot) {
            finish();
        }
    }

    private boolean isActivityTaskRoot() {
        // A null intent counts as a fresh launch, so only isTaskRoot decides the result.
        return isTaskRoot() && (getIntent() == null || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0);
    }

    @Override
    public void onGetBookListStart() {

    }

    @Override
    public void onGetBookListReturn(List<SubjectPressModel> response) {
        mLoadingDialog.cancel();
        // 保存教材信息
        UserManager.INSTANCE.setSubjectPressModels(response);
        if (!CommonUtils.isEmpty(response)) {
            // The scan stops at the first selected press. For example, if only the second model's
            // first press is selected, the flag becomes false on that press, and both loops break
            // there.
            boolean isNeedSelectBook = true;
            for (int i = 0; i < response.size(); i++) {
                List<SubjectPressModel.PressModel> pressModelList = response.get(i).getPressModels();
                for (int j = 0; j < pressModelList.size(); j++) {
                    boolean isSelected = pressModelList.get(j).isSelected();
                    if (isSelected) {
                        isNeedSelectBook = false;
                        break;
                    }
                }
                if (!isNeedSelectBook) {
                    break;
                }
            }
            // When no press is selected anywhere, the book-binding route opens instead of the main
            // screen, and this activity is not finished on that path.
            if (isNeedSelectBook) {
                ToastHelper.showToast(this, R.string.user_login_success);
                UIRouterManager.getInstance().openUri(this, "app_teacher://teacher_main?q=bind_book_version", null);
            } else {
                jumpToMain();
            }
        } else {
            // An empty or null list is treated as nothing to bind, and the user goes to the main
            // screen.
            jumpToMain();
        }
    }

    @Override
    public void onGetBookListError(ApiException e) {
        // A failed subject and press fetch does not block login. The user still reaches the main
        // screen.
        mLoadingDialog.cancel();
        jumpToMain();
    }

    /**
     * This shared exit shows the success toast, opens the main route, and closes the login screen.
     */
    private void jumpToMain() {
        ToastHelper.showToast(this, R.string.user_login_success);
        UIRouterManager.getInstance().openUri(LoginActivity.this, "app_teacher://teacher_main", null);
        LoginActivity.this.finish();
    }
}
