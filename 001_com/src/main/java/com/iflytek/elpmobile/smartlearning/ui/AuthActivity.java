/*
 * A screen that asks the user to type their name and compares it with the stored student's name.
 * On a match, it forwards the login name, password and origin it was started with to
 * ChangePwdActivity. start is the entry point that packs those three values as intent extras. Back
 * presses use a double-press check instead of closing the screen. Analytics page tracking begins
 * in onResume and ends in onPause.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.framework.utils.StringHelper;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.umeng.analytics.MobclickAgent;

public class AuthActivity extends BaseActivity {

    private static final long BACK_EXIT_INTERVAL = 3000;

    private EditText nameEdit;

    private Button confirmButton;

    public static String EXTRA_LOGIN_NAME = "KEY_LOGIN_NAME";
    public static String EXTRA_PWD = "KEY_PWD";
    public static String EXTRA_FROM = "KEY_FROM";

    private long firstBackTime;

    private long backTime;

    /**
     * Empty or null values are left out of the intent. verifyName therefore stops silently later
     * if any of the three is missing.
     */
    public static void start(Context context, String loginName, String pwd, String from) {
        Intent intent = new Intent(context, AuthActivity.class);
        if (!TextUtils.isEmpty(loginName)) {
            intent.putExtra(EXTRA_LOGIN_NAME, loginName);
        }
        if (!TextUtils.isEmpty(pwd)) {
            intent.putExtra(EXTRA_PWD, pwd);
        }
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra(EXTRA_FROM, from);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        initViews();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.auth_name_txt);
        confirmButton = (Button) findViewById(R.id.auth_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyName();
            }
        });
    }

    private void verifyName() {
        // The input is trimmed before validation, so surrounding spaces do not cause a mismatch.
        String name = nameEdit.getText().toString().trim();
        if (AccountValidator.checkName(this, name)) {
            // A missing student record counts as a mismatch and shows the same error toast as a
            // wrong name.
            if (UserManager.getInstance().getStudentInfo() == null
                    || !StringHelper.equalsText(name, UserManager.getInstance().getStudentInfo().getName())) {
                CustomToast.showToast(this, "姓名验证错误", 2000);
                return;
            }
            // Without all three extras, a correct name does nothing and shows no message.
            if (getIntent() == null || !getIntent().hasExtra(EXTRA_LOGIN_NAME)
                    || !getIntent().hasExtra(EXTRA_PWD) || !getIntent().hasExtra(EXTRA_FROM)) {
                return;
            }

            ChangePwdActivity.startWithFrom(AuthActivity.this,
                    getIntent().getStringExtra(EXTRA_LOGIN_NAME),
                    getIntent().getStringExtra(EXTRA_PWD),
                    getIntent().getIntExtra(EXTRA_FROM, 0));
        }
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    private void handleBackExit() {
        // A firstBackTime of 0 means no earlier press. Example: a press at 10000 ms starts the
        // window. A press at 12000 ms is 2000 ≤ 3000 apart and takes the exit branch. A press at
        // 14500 ms instead is 4500 ms apart, so it restarts the window and shows the toast again.
        if (0 == firstBackTime) {
            firstBackTime = System.currentTimeMillis();
            CustomToast.showToast(this, "再次点击退出", (int) BACK_EXIT_INTERVAL);
        } else {
            backTime = System.currentTimeMillis();
            if (backTime - firstBackTime > BACK_EXIT_INTERVAL) {
                firstBackTime = backTime;
                CustomToast.showToast(this, "再次点击退出", (int) BACK_EXIT_INTERVAL);
            } else {
                // The exit branch saves empty account info and re-enables the core engine instead
                // of finishing the activity. firstBackTime is not reset here.
                UserManager.getInstance().saveUserAccountInfo(null, "", "");
                AppEngine.getInstance().setCoreEnabled(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume are recorded here and paired with the matching end and pause calls
        // in onPause.
        MobclickAgent.onPageStart("AuthActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AuthActivity");
        MobclickAgent.onPause(this);
    }
}
