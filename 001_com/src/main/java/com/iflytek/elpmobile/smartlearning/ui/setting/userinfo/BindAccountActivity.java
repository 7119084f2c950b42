/*
 * Lets the user bind a student account by entering an account, a password and a student name.
 * Every text change in the three fields re-evaluates whether the OK button is clickable, and the
 * OK button starts the bind request. On success, the credentials are saved locally, the returned
 * child is appended to the UserManager account list, AccountListActivity is messaged and the
 * screen closes. Closing, skipping, succeeding and failing each report event "1023" under the HOME
 * module, and onDestroy cancels any request this activity still has in flight.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.TopTitleView;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BindAccountActivity  extends BaseActivity implements TextWatcher, View.OnClickListener{

    private HeadView headView;
    private TopTitleView titleView;
    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText stuNameEdit;
    private TextView cancelButton;
    private TextView okButton;

    /**
     * Launches without the "hasMobile" extra, so the analytics params from this screen never
     * contain a hasMobile key.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, BindAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts the "hasMobile" extra on the intent, so every report from this screen adds hasMobile as
     * "1" for true or "0" for false.
     */
    public static void startWithHasMobile(Context context,boolean hasMobile){
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra("hasMobile",hasMobile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);

        initViews();
    }

    /**
     * okButton gets no click listener here; it stays unclickable until afterTextChanged finds all
     * three fields non-empty.
     */
    private void initViews(){
        headView = (HeadView)findViewById(R.id.head_view);
        headView.setLeftImageResource(R.drawable.icon_return_cancel);
        titleView = (TopTitleView)findViewById(R.id.top_title_view);
        titleView.setTitle("添加学生账号");

        accountEdit = (EditText)findViewById(R.id.edit_account);
        passwordEdit = (EditText)findViewById(R.id.edit_password);
        stuNameEdit = (EditText)findViewById(R.id.edit_stu_name);
        cancelButton = (TextView)findViewById(R.id.btn_cancel);
        okButton = (TextView)findViewById(R.id.btn_ok);

        headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                Map<String,String> params = new HashMap<>();
                params.put("close","");
                // hasExtra tells a launch through startWithHasMobile apart from one through start,
                // so the key is only logged when the caller supplied it.
                if(getIntent().hasExtra("hasMobile")){
                    params.put("hasMobile",getIntent().getBooleanExtra("hasMobile",false) ? "1":"0");
                }
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name,"1023",params);
                finish();
            }

            @Override
            public void onRightViewClick(View rightBtn, View moreMenuView) {

            }
        });

        // One TextWatcher (this activity) serves all three fields, which is why afterTextChanged
        // checks every field rather than the Editable it receives.
        accountEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        stuNameEdit.addTextChangedListener(this);
        cancelButton.setOnClickListener(this);
    }


    /**
     * Only reachable from okButton, whose listener exists only while all three fields are
     * non-empty; the values sent are trimmed copies of the field text.
     */
    private void bindAccount(){
        mLoadingDialog.show("正在绑定账号...");
        AppEngine.getInstance().getNetworkManager().bindStudentAccount(this,accountEdit.getText().toString().trim(),passwordEdit.getText().toString().trim(),
                stuNameEdit.getText().toString().trim(), new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        mLoadingDialog.dismiss();
                        CustomToast.showToast(BindAccountActivity.this,"绑定成功", 1);
                        try {
                            // The same trimmed account and password that were sent are stored
                            // under the ZX login type, so a later login can reuse them.
                            UserPwdTableManager dbManager = (UserPwdTableManager)(AppEngine.getInstance().getDbManager().getTableManager("userpwd"));
                            dbManager.saveUserPwd(accountEdit.getText().toString().trim(),passwordEdit.getText().toString().trim(),LoginType.ZX.getValue());
                            // The result is parsed as JSON and serialised back before Gson maps it
                            // to ChildInfo; a non-JSON result throws here and skips the list
                            // update, the message and finish, although the success toast has
                            // already shown.
                            JSONObject resultObject = new JSONObject(result.toString());
                            ChildInfo info = new Gson().fromJson(resultObject.toString(),ChildInfo.class);
                            if(info != null){
                                List<ChildInfo> originList = UserManager.getInstance().getAccounts();
                                // If getAccounts returns null, the new child is not stored
                                // anywhere and only the message below is sent.
                                if(originList != null){
                                    originList.add(info);
                                    UserManager.getInstance().setAccounts(originList);
                                }
                            }
                            // message delivered to AccountListActivity
                            Message accountMsg = Message.obtain();
                            // The message carries only the what code 10010 and no payload.
                            accountMsg.what = 10010;
                            AppEngine.getInstance().getFrameworkManager().sendMessage(AccountListActivity.class, accountMsg);
                            // Inside the try, so the screen closes only when saving, parsing and
                            // messaging all completed without an exception.
                            BindAccountActivity.this.finish();
                        }catch (Exception e){
                            ThrowableExtension.printStackTrace(e);
                        }
                        // Runs after the try whether or not it threw, so "success" is logged even
                        // when parsing failed and the screen stayed open.
                        Map<String,String> params = new HashMap<>();
                        params.put("finish","success");
                        if(getIntent().hasExtra("hasMobile")){
                            params.put("hasMobile",getIntent().getBooleanExtra("hasMobile",false) ? "1":"0");
                        }
                        LogInfoClient.getInstance().report(LogModule.Module.HOME.name,"1023",params);

                    }

                    @Override
                    public void onFailed(int errorId, String errorMsg) {
                        mLoadingDialog.dismiss();
                        CustomToast.showToast(BindAccountActivity.this,errorMsg,1);
                        Map<String,String> params = new HashMap<>();
                        params.put("finish","fail");
                        if(getIntent().hasExtra("hasMobile")){
                            params.put("hasMobile",getIntent().getBooleanExtra("hasMobile",false) ? "1":"0");
                        }
                        LogInfoClient.getInstance().report(LogModule.Module.HOME.name,"1023",params);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Map<String,String> params = new HashMap<>();
        params.put("close","");
        if(getIntent().hasExtra("hasMobile")){
            params.put("hasMobile",getIntent().getBooleanExtra("hasMobile",false) ? "1":"0");
        }
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name,"1023",params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Reports "skip" rather than "close", keeping the cancel button distinguishable in
            // analytics from the back key and head button.
            case R.id.btn_cancel:
                finish();
                Map<String,String> params = new HashMap<>();
                params.put("skip","");
                if(getIntent().hasExtra("hasMobile")){
                    params.put("hasMobile",getIntent().getBooleanExtra("hasMobile",false) ? "1":"0");
                }
                LogInfoClient.getInstance().report(LogModule.Module.HOME.name,"1023",params);
                break;
            case R.id.btn_ok:
                bindAccount();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Example: account "a", password "b", name empty gives a gray button with no listener; typing
     * "c" into the name field sets the green background and attaches this activity as the
     * listener.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(TextUtils.isEmpty(accountEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText()) ||
                TextUtils.isEmpty(stuNameEdit.getText())){
            okButton.setOnClickListener(null);
            okButton.setBackgroundResource(R.drawable.bg_gray_top);
        }else{
            okButton.setOnClickListener(this);
            okButton.setBackgroundResource(R.drawable.bg_green_top);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity as context, such as a bind still in flight,
        // giving user cancellation as the reason.
        AppEngine.getInstance().getNetworkManager().cancelRequests(this,
                false, CancelReason.CANCEL_REASON_USER);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_bottom_silent,
                R.anim.activity_bottom_out);
    }
}
