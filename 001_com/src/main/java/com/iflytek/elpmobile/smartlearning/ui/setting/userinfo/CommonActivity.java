/*
 * Base activity for the user-info setup screens. It inflates a shared container layout, looks up
 * its header, hint texts, buttons and containers into protected fields for subclasses, and asks
 * the network layer for the bind state. When that query succeeds with a long enough response, the
 * shortcut hint gains a tappable tail. Tapping it reports an analytics event, checks with the
 * server whether a bind is still allowed today, and then opens the shortcut bind screen or shows a
 * toast. Subclasses toggle the process text and divider through setProcessVisible.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.ShortcutBindActivity;

public class CommonActivity extends BaseActivity implements View.OnClickListener{

    // header
    protected HeadView headView;

    // views
    protected TextView processText;

    protected TextView whiteHintText;

    protected TextView blackHintText;

    protected LinearLayout mainContainer;

    protected Button nextStepButton;

    protected Button skipStepButton;

    protected LinearLayout extraContainer;

    protected View divider;

    protected RelativeLayout rootLayout;

    protected TextView shortcutBindHint;


    /**
     * Empty so subclasses can override it; the base class sets no click listeners of its own.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Returns false for every message; subclasses override it to react to their own messages.
     */
    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.common_container);
        // The query starts before initViews assigns shortcutBindHint, so updateBindHint relies on
        // the callback arriving after onCreate has finished.
        checkBindState();
        initViews();
    }

    public void initViews() {
        headView = (HeadView) findViewById(R.id.head_view);

        processText = (TextView) findViewById(R.id.tv_process);
        whiteHintText = (TextView) findViewById(R.id.tv_white_hint);
        blackHintText = (TextView) findViewById(R.id.tv_black_hint);
        mainContainer = (LinearLayout) findViewById(R.id.ll_main_container);
        nextStepButton = (Button) findViewById(R.id.btn_next_step);
        skipStepButton = (Button) findViewById(R.id.btn_skip_step);
        // Next stays disabled until a subclass enables it.
        nextStepButton.setEnabled(false);
        divider = findViewById(R.id.v_divider);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        shortcutBindHint = (TextView) findViewById(R.id.tv_shortcut_bind_hint);

        // Plain hint without the link; it keeps this text unless the bind query succeeds with a
        // long enough response.
        shortcutBindHint.setText("绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。");
    }

    /**
     * 检查绑定
     */
    private void checkBindState() {

        AppEngine.getInstance().getNetworkManager().queryBindState(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    // Only a response whose string form has more than two characters switches to
                    // the linked hint; a null or a two-character result such as "[]" leaves the
                    // plain text from initViews.
                    if (object.toString().length() > 2) {
                        updateBindHint(true);
                    }
                }

            }

            @Override
            public void onFailed(int code, String error) {
                // A failed query resets the hint to the plain text.
                updateBindHint(false);
            }
        });
    }

    /** 绑定状态
     *
     * @param bound
     */
    private void updateBindHint(boolean bound) {
        if (bound) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！");

            // The clickable span covers the last five characters of the hint, its "click here"
            // phrase: start is length minus 5 and end is length. EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge out of the span.
            builder.setSpan(
                    new ClickableSpan(){
                        public void onClick(View widget) {
                            bindShortcut();
                        }

                        public void updateDrawState(TextPaint ds) {
                            // Keeps the paint's link color but removes the default underline.
                            ds.setColor(ds.linkColor);
                            ds.setUnderlineText(false);
                        }

                    }, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！".length() - 5, "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            shortcutBindHint.setText(builder);

            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#05c1ae")),
                    "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！".length() - 5,
                    "绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。不知道学生账号？请点这里！".length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what lets taps on the ClickableSpan reach onClick; without it
            // the text is not clickable.
            shortcutBindHint.setMovementMethod(LinkMovementMethod.getInstance());
            // Setting the text again applies the builder with the color span that was added after
            // the first setText.
            shortcutBindHint.setText(builder);

        } else {
            shortcutBindHint.setText("绑定学生账号，您可以查看学生学情分析，每日的作业情况以及学校、老师通知。");
        }
    }

    /** 绑定学生快捷入口
     *
     */
    private void bindShortcut() {
        // Reports event "1019" under the app-mine module before the network check starts.
        LogInfoClient.getInstance()
                .report(LogModule.Module.APPMINE.name,
                        "1019", null);

        showLoading();
        // The loading dialog is dismissed on both outcomes; on failure the toast tells the user
        // that today's bind attempts are used up.
        AppEngine.getInstance().getNetworkManager().checkBindChance(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                ShortcutBindActivity.start7(CommonActivity.this);
            }

            @Override
            public void onFailed(int code, String error) {
                hideLoading();
                CustomToast.showToast(CommonActivity.this, "您今日绑定次数已用完，请明日再试", 2000);
            }
        });
    }

    /**
     * Showing the process text shows the divider only when both hint texts are GONE; hiding it
     * always hides the divider too.
     */
    public void setProcessVisible(boolean visible) {
        if (visible) {
            processText.setVisibility(View.VISIBLE);
            if (whiteHintText.getVisibility() == View.GONE
                    && blackHintText.getVisibility() == View.GONE) {
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            processText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    private void showLoading(){
        mLoadingDialog.show("请稍后...");
    }

    private void hideLoading(){
        // The null check lets hideLoading run even when the inherited dialog was never created.
        if(mLoadingDialog!=null){
            mLoadingDialog.dismissDialog();
        }
    }


}
