/*
 * Lets a user type a free-text error report about one question and send it to the server. showFor
 * records the question id and shows the dialog. It then clears the text box and recolours the
 * dialog for day or night mode from a stored preference. Each edit recolours the confirm button;
 * confirm with non-blank text shows a loading dialog and submits. The network callbacks close that
 * loading dialog, show a toast and, on success, close both dialogs. Dismissing the loading dialog
 * with flag 1 or 2 cancels the network manager's pending requests.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.PreferenceHelper;

/**
 * Acts as its own text watcher, its own click listener for both buttons and the dismiss listener
 * of its loading dialog, so every callback arrives on this one instance.
 */
public class ErrorFeedBackDialog extends Dialog implements TextWatcher, View.OnClickListener, LoadingDialog.OnDismissListener {

    public interface DismissCallback{
        void onDismissed(int flag);
    }

    private Context context;
    private LinearLayout rootLayout;
    private EditText contentInput;
    private TextView cancelButton, confirmButton;
    private View dividerLine;
    /**
     * Set by showFor and sent with each submission; it stays null if the dialog is opened with a
     * plain show().
     */
    private String questionId;
    private LoadingDialog loadingDialog;
    private View rootView;

    public ErrorFeedBackDialog(Context context){
        super(context, R.style.MyDialog);
        this.context = context;
        // The no-title feature must be requested before setContentView, which initViews calls
        // next, because Android rejects feature requests once content has been added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews(){
        rootView = LayoutInflater.from(context).inflate(R.layout.error_feed_back_dialog, null);
        super.setContentView(rootView);

        // Touches outside the dialog are ignored, so the buttons are the usual way to close it.
        super.setCanceledOnTouchOutside(false);
        Window window = super.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rootLayout = (LinearLayout)rootView.findViewById(R.id.error_feed_back_root);

        contentInput = (EditText)rootView.findViewById(R.id.input_content);
        contentInput.addTextChangedListener(this);
        confirmButton = (TextView)rootView.findViewById(R.id.btn_confirm);
        cancelButton = (TextView)rootView.findViewById(R.id.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        dividerLine = rootView.findViewById(R.id.error_feed_back_line);

        // One loading dialog is created per feedback dialog and reused for every submission; its
        // dismissals report back through onDismiss.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setDismissListener(this);
    }

    public void showFor(String questionId){
        this.questionId = questionId;
        show();
        // Clearing after show removes text left from the previous question; setText also fires
        // afterTextChanged, which resets the confirm button colour.
        clearInput();
        applyTheme();
    }

    private void clearInput(){
        contentInput.setText("");
    }

    @SuppressLint("NewApi")
    private void applyTheme(){
        // Day mode is the default when no preference is stored; both branches set every styled
        // view, so a mode change between showings fully replaces the earlier look.
        boolean isDayMode = PreferenceHelper.getBoolean3("key_current_question_mode_is_day_mode", true);
        Drawable drawable;
        if (isDayMode) {
            drawable = context.getResources().getDrawable(R.drawable.bg_apply);
            rootLayout.setBackgroundDrawable(drawable);
            contentInput.setHintTextColor(-0x414142);
            contentInput.setBackgroundColor(-0xb0b0c);
            dividerLine.setAlpha(1.0f);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.bg_apply_night_mode);
            rootLayout.setBackgroundDrawable(drawable);
            contentInput.setHintTextColor(-0x7a7a7b);
            contentInput.setBackgroundColor(-0xcbcbcb);
            dividerLine.setAlpha(0.5f);
        }
    }

    private void submitFeedback(){
        // The text is read again here instead of being passed in, so a retry from onTokenAccess
        // sends whatever the box holds at that moment.
        String content = contentInput.getText().toString().trim();
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        manager.commitAnalysisError(UserManager.getInstance().getToken(), questionId, content, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean result, String s) {
                // Resubmits the same question and text, fetching the token from UserManager again.
                submitFeedback();
            }

            @Override
            public void onSuccess(Object o) {
                loadingDialog.dismiss();
                CustomToast.showToast(context, "提交成功~", 2000);
                close();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // On failure the feedback dialog stays open with its text, so the user can press
                // confirm again.
                loadingDialog.dismiss();
                CustomToast.showErrorToast(context, errCode, errMsg, 2000);
            }
        });
    }

    private void close(){
        ErrorFeedBackDialog.this.dismiss();
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            String content = contentInput.getText().toString().trim();
            // Blank or whitespace-only text does nothing, matching the colour afterTextChanged
            // gives the button for empty input.
            if(content != null && content.length() != 0){
                loadingDialog.show("正在提交...");
                submitFeedback();
            }
        } else if (id == R.id.btn_cancel) {
            ErrorFeedBackDialog.this.dismiss();
        }
    }

    @Override
    public void onDismiss(int flag) {
        // Only flags 1 and 2 cancel requests, and the flag is passed unchanged to cancelAll.
        if(flag == 2 || flag == 1){
            NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
            networkManager.cancelAll(flag);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The colour follows the trimmed length: "  " trims to length 0 and gets the first colour,
        // while " a" trims to length 1 and gets the second.
        String content = ""+contentInput.getText().toString();
        if(content.trim().length() == 0){
            confirmButton.setTextColor(0xff868686);
        } else {
            confirmButton.setTextColor(0xff56d0ba);
        }
    }
}
