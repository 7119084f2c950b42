/*
 * Lets a parent account bind a student account by entering the student's account, password and
 * name, then sends the user onward depending on where the screen was opened from. onCreate starts
 * a query for shortcut-bindable children, whose result picks which clickable hint text
 * showBindHint builds (shortcut link plus forgot-password link, or forgot-password only). Text
 * watchers keep the next button enabled only while all three inputs are non-empty, and the button
 * runs submitBind. On success the new child is added to the parent's children, and the origin
 * extra decides between notifying the child list via returnToChildList or restarting at
 * MainActivity via goToMain.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadViewNew;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.ui.BindPhoneActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.register.WebForgotPwdActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.ShortcutBindActivity;
import com.iflytek.elpmobile.smartlearning.utils.ClickThrottle;

import org.json.JSONException;
import org.json.JSONObject;

public class BindChildActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    protected HeadViewNew headView;
    protected TextView hintView;

    private EditText accountInput;
    private EditText passwordInput;
    private EditText nameInput;

    protected Button nextButton;
    protected View divider;
    protected RelativeLayout rootLayout;
    protected TextView shortcutBindHint;


    /**
     * Intent extra key and values naming the screen that opened this activity; submitBind and
     * initViews compare against these, so new entry points need a value they handle.
     */
    public static final String ORIGIN_KEY = "origin";
    public static final String ORIGIN_FROM_LOGIN = "FROM_LOGIN";
    public static final String ORIGIN_FROM_MAIN = "FROM_MAIN";

    /**
     * Does nothing when there is no parent info; a parent without a mobile number is sent to
     * BindPhoneActivity instead, carrying the same origin extra.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        if (UserManager.getInstance().getParentInfo() != null) {
            if (TextUtils.isEmpty(UserManager.getInstance().getParentInfo().getMobile())) {
                intent.setClass(context, BindPhoneActivity.class);
                intent.putExtra(ORIGIN_KEY, ORIGIN_FROM_MAIN);
            } else {
                intent.putExtra(ORIGIN_KEY, ORIGIN_FROM_MAIN);
                intent.setClass(context, BindChildActivity.class);
            }

            // NEW_TASK lets callers pass a non-Activity context, which startActivity requires this
            // flag for.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The query's callbacks call showBindHint, which writes to shortcutBindHint, a view
        // assigned in initViews, so they depend on running after initViews has set that field.
        setContentView(R.layout.activity_bind_child);
        loadBindState();
        initViews();
    }

    /**
     * Binds views, registers this activity as the text watcher on all three inputs, and sets a
     * plain hint text that showBindHint later replaces with the linked version.
     */
    public void initViews(){
        headView = (HeadViewNew) findViewById(R.id.head_view);
        hintView = (TextView) findViewById(R.id.tv_black_hint);
        accountInput = (EditText) findViewById(R.id.bind_child_account);
        passwordInput = (EditText) findViewById(R.id.bind_child_password);
        nameInput = (EditText) findViewById(R.id.bind_child_name);
        accountInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        nameInput.addTextChangedListener(this);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        // Starts disabled; only updateSubmitState, run after each text change, turns it on.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        divider = findViewById(R.id.v_divider);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        shortcutBindHint = (TextView) findViewById(R.id.tv_shortcut_bind_hint);
        shortcutBindHint.setText("绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。");
        // Without the extra, origin keeps its field default "childActivity".
        if (getIntent().hasExtra(ORIGIN_KEY)) {
            origin = getIntent().getStringExtra(ORIGIN_KEY);
        }
        // The default origin "childActivity" matches none of these, so the extra hint keeps the
        // visibility set by the layout.
        if (origin.equals(ORIGIN_FROM_MAIN) || origin.equals(ORIGIN_FROM_LOGIN) || origin.equals("other")) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("绑定账号即可查看账号学生的全部信息");
        }
    }
    private void loadBindState(){
        // A failed query is handled like an empty result, so the hint is always rebuilt and at
        // least the forgot-password link is offered.
        AppEngine.getInstance().getNetworkManager().queryShortcutBindChildren(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                // a result longer than an empty "[]" enables the shortcut bind link
                if (object != null && object.toString().length()>2){
                    showBindHint(true);
                }else {
                    showBindHint(false);
                }
            }

            @Override
            public void onFailed(int errId, String errMsg) {
                showBindHint(false);
            }
        });
    }

    /**
     * Selects the post-bind route in submitBind: "childActivity" and FROM_MAIN return to the child
     * list, other values go to MainActivity.
     */
    private String origin = "childActivity";

    /**
     * Rebuilds the hint as spannable text; both branches add the forgot-password link, and only
     * the shortcut branch adds the shortcut-bind link.
     */
    private void showBindHint(boolean showShortcut){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (showShortcut){
            builder.append("绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！忘记学生密码，请点这里找回密码。");
            // Offsets count back from the end of the appended sentence: end-21 to end-17 covers
            // the four characters just before the exclamation mark, and end-5 to end-1 covers the
            // four characters before the closing full stop. Editing the sentence means recounting
            // both ranges, and the ForegroundColorSpans below must use the same ranges.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The throttle is keyed on the TextView's id, which both links in this text
                    // share.
                    if (ClickThrottle.isRepeated(view.getId())) {
                        return;
                    }
                    bindShortcut();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Drops the default link underline; the fixed colour comes from the
                    // ForegroundColorSpan applied over the same range.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！忘记学生密码，请点这里找回密码。".length()-21, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！忘记学生密码，请点这里找回密码。".length()-17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isRepeated(view.getId())) {
                        return;
                    }
                    forgotPassword();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！忘记学生密码，请点这里找回密码。".length()-5, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！忘记学生密码，请点这里找回密码。".length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")), "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！忘记学生密码，请点这里找回密码。".length()-21, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！忘记学生密码，请点这里找回密码。".length()-17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")), "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！忘记学生密码，请点这里找回密码。".length()-5, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！忘记学生密码，请点这里找回密码。".length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
            shortcutBindHint.setMovementMethod(LinkMovementMethod.getInstance());
            shortcutBindHint.setText(builder);
        }else {
            builder.append("绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。忘记学生密码，请点这里找回密码。");
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isRepeated(view.getId())) {
                        return;
                    }
                    forgotPassword();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。忘记学生密码，请点这里找回密码。".length()-5, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。忘记学生密码，请点这里找回密码。".length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")), "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。忘记学生密码，请点这里找回密码。".length()-5, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。忘记学生密码，请点这里找回密码。".length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shortcutBindHint.setMovementMethod(LinkMovementMethod.getInstance());
            shortcutBindHint.setText(builder);
        }
    }


    /**
     * Logs the click, then asks the server for remaining quota; any failure, including a network
     * error, shows the same daily-limit toast rather than the server message.
     */
    private void bindShortcut(){
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1019", null);
        showLoading();
        AppEngine.getInstance().getNetworkManager().checkShortcutBindQuota(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                ShortcutBindActivity.start(BindChildActivity.this);
            }

            @Override
            public void onFailed(int errId, String errMsg) {
                hideLoading();
                CustomToast.showToast(BindChildActivity.this, "您今日绑定次数已用完，请明日再试", 2000);
            }
        });
    }

    private void forgotPassword(){
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name, "1025", null);
        WebForgotPwdActivity.start(this);
    }


    /**
     * No framework messages are handled here; returning false leaves them unconsumed.
     */
    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    /**
     * mLoadingDialog comes from BaseActivity; unlike hideLoading, no null check is made here.
     */
    private void showLoading(){
        mLoadingDialog.showLoading("请稍后...");
    }

    private void hideLoading(){
        if(mLoadingDialog != null){
            mLoadingDialog.hideLoading();
        }
    }

    /**
     * Runs only while parent info exists; inputs are trimmed before sending, and every callback
     * path hides the loading dialog it opens.
     */
    private void submitBind(){
        if (UserManager.getInstance().getParentInfo() != null){
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            String name = nameInput.getText().toString().trim();

            showLoading();
            // The manager is looked up by the byte key 1 and cast; the cast fails if a different
            // manager is registered under that key.
            NetworkManager mNetworkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            mNetworkManager.bindParent(UserManager.getInstance().getToken(),
                    account, password, name, new NetworkCallbacks.NetworkListener() {
                        @Override
                        public void onSuccess(Object result) {
                            hideLoading();
                            // A null or empty body is routed through onFailed, which hides loading
                            // again and shows the message as a toast.
                            if(result == null || TextUtils.isEmpty(result.toString())){
                                onFailed(-1, "网络错误");
                                return;
                            }
                            LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name, "1005", null);
                            Gson gson = new Gson();
                            try{
                                // A parse failure lands in the catch below, which calls onFailed
                                // with a plain text message; that message is not JSON, so onFailed
                                // ends in a toast.
                                ChildInfo child = gson.fromJson(result.toString(), ChildInfo.class);
                                if (child != null){
                                    UserManager.getInstance().getParentInfo().addChild(child);
                                    // Stores false under a per-child key built from the new
                                    // child's user id.
                                    PrefsStore.putBoolean2("unbind_hint_" + child.getUserInfo().getId(), false);
                                    // For the child-list routes, a child flagged as changed
                                    // becomes the only flagged child: the previous current child
                                    // is unflagged unless equal to it, and the children are saved
                                    // to cache only in that case.
                                    if (origin.equals("childActivity") || origin.equals(ORIGIN_FROM_MAIN)){
                                        if (child.isChange()){
                                            ChildInfo currChild = UserManager.getInstance().getParentInfo().getCurrChild();
                                            if (currChild != null && !child.equals(currChild)){
                                                currChild.setChange(false);
                                            }
                                            UserManager.getInstance().getParentInfo().saveChildrenToCache();
                                        }
                                        returnToChildList();
                                    }else {
                                        // For the other routes the new child is always flagged as
                                        // changed before restarting at MainActivity.
                                        if (!child.isChange()){
                                            child.setChange(true);
                                        }
                                        goToMain();
                                    }
                                }
                            }catch(Exception e){
                                onFailed(-1, "网络错误");
                            }
                        }

                        @Override
                        public void onFailed(int errId, String errMsg) {
                            hideLoading();
                            try {
                                // An error body carrying a "mobile" field opens BindErrorDialog
                                // with that number and skips the toast; any other error, JSON or
                                // not, shows errMsg as given.
                                JSONObject errJson = new JSONObject(errMsg);
                                if (errJson.has("mobile")) {
                                    String mobile = errJson.optString("mobile");
                                    new BindErrorDialog(BindChildActivity.this).showBindAccount(mobile);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CustomToast.showToast(BindChildActivity.this, errMsg, 2000);
                        }

                        @Override
                        public void onTokenAccess(boolean isRefresh, String accessToken) {
                            // After a token refresh the whole bind is retried, re-reading the
                            // current input fields.
                            if(isRefresh){
                                hideLoading();
                                submitBind();
                            }
                        }
                    });

        }
    }

    /**
     * Sends what=31 to the child list, the web detail screen and the secondary plug, then finishes
     * this screen, then reuses the same Message object with what=30 for MainActivity.
     */
    private void returnToChildList(){
        Message newMessage = Message.obtain();
        newMessage.what = 31;
        AppEngine.getInstance().getFrameworkManager().sendMessage(ChildListActivity.class, newMessage);
        AppEngine.getInstance().getFrameworkManager().sendMessage(WebDetailActivity.class, newMessage);
        PlugManager.getInstance().getSecondaryPlug().handleMessage(newMessage);
        AppEngine.getInstance().getFrameworkManager().finishActivity(BindChildActivity.class);
        newMessage.what = 30;
        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, newMessage);
    }

    /**
     * Finishes every activity but MainActivity, suppresses this screen's finish animation, and
     * starts MainActivity with CLEAR_TOP so an existing instance comes to the front with the
     * activities above it removed.
     */
    private void goToMain(){
        AppEngine.getInstance().getFrameworkManager().finishActivitiesExcept(MainActivity.class);
        mNeedFinishFinishAnim = false;
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // A second pass that closes anything other than MainActivity held by the default manager.
        ManagerRegistry.getInstance().getDefaultManager().closeAllExcept(MainActivity.class);
    }

    @Override
    public void onClick(View v) {
        // The next button is the only view given this listener.
        switch (v.getId()){
            case R.id.btn_next_step:
                submitBind();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The framework manager is also asked to finish this activity after the normal back
        // handling.
        super.onBackPressed();
        AppEngine.getInstance().getFrameworkManager().finishActivity(BindChildActivity.class);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Fires for edits in any of the three inputs, because all share this watcher.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitState();
    }

    /**
     * Checks untrimmed text, so a field holding only spaces counts as filled; submitBind then
     * trims it, sending "" for an input of "  ".
     */
    private void updateSubmitState(){
        if(TextUtils.isEmpty(accountInput.getText().toString()) ||
                TextUtils.isEmpty(passwordInput.getText().toString()) ||
                TextUtils.isEmpty(nameInput.getText().toString())){
            nextButton.setEnabled(false);
        }else {
            nextButton.setEnabled(true);
        }
    }
}
