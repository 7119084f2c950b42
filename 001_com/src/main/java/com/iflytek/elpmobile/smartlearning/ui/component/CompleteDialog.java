/*
 * A non-cancelable dialog reporting whether a share succeeded, with a title chosen from the
 * SharedType. showDialog builds it, shows it so that onCreate inflates the layout and finds the
 * views, and only then binds the text and icon. Every close path, whether by button or back key,
 * dismisses and then calls the given OnDismissListener directly. A failure remaps some share types
 * before the title is picked, and for some types the background follows a day or night preference.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.EnumContainer.SharedType;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.HistroyActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;

public class CompleteDialog extends Dialog {

    private String titleText = "";
    private String goButtonText = "";
    private String continueButtonText = "";
    /**
     * Chooses the success or failure icon and the status word in the title.
     */
    private boolean success;

    private ImageView statusIcon;
    private TextView descriptionView;
    private LinearLayout rootLayout;
    private Button goPlaygroundButton;
    private Button continueButton;
    /**
     * May be changed by bindContent when the share failed.
     */
    private SharedType sharedType;
    private Context context;
    private OnDismissListener dismissListener;

    private CompleteDialog(Context context, int theme, SharedType sharedType, boolean success, OnDismissListener dismissListener) {
        super(context,theme);
        this.context = context;
        this.sharedType = sharedType;
        this.success = success;
        this.dismissListener=dismissListener;
    }

    private CompleteDialog(Context context, SharedType sharedType, boolean success, OnDismissListener dismissListener) {
        super(context);
        this.context = context;
        this.sharedType = sharedType;
        this.success = success;
        this.dismissListener=dismissListener;
    }

    /**
     * show() must come before bindContent, because the views are only found in onCreate, which
     * show() triggers; binding earlier would meet null views.
     */
    public static void showDialog(Context context, SharedType sharedType, boolean success, OnDismissListener dismissListener) {
        CompleteDialog completeDialog = new CompleteDialog(context,R.style.CompleteDialog, sharedType, success, dismissListener);
        completeDialog.setCancelable(false);
        completeDialog.show();
        completeDialog.bindContent();
    }

    private void findViews() {
        rootLayout = (LinearLayout) findViewById(R.id.complete_dialog_root);
        statusIcon = (ImageView) findViewById(R.id.ivSuc);
        descriptionView = (TextView) findViewById(R.id.tvDes);
        goPlaygroundButton = (Button) findViewById(R.id.btnGoPlayground);
        continueButton = (Button) findViewById(R.id.btnContinue);
    }

    /**
     * On failure, st_Report is handled as st_Practice and st_Diploma or st_MissionReport as
     * st_Scores. A failed Report therefore gets the "分享" title plus the background update, and a
     * failed Diploma gets "分享" instead of "炫耀".
     */
    private void bindContent() {
        String status="";
        if(success){
            status = "成功";
            statusIcon.setImageResource(R.drawable.shared_complete_success);
        }else{
            status="失败";
            if(sharedType==SharedType.st_Report){
                sharedType=SharedType.st_Practice;
            }else if(sharedType==SharedType.st_Diploma||sharedType==SharedType.st_MissionReport){
                sharedType=SharedType.st_Scores;
            }
            statusIcon.setImageResource(R.drawable.shared_complete_fail);
        }
        // The go button is hidden and given empty text on every bind, leaving only the confirm
        // button.
        goButtonText = "";
        continueButtonText = "确定";
        goPlaygroundButton.setVisibility(View.GONE);
        switch (sharedType) {
            case st_Scores:
                titleText =  "分享"+status;
                break;
            case st_Analysis:
                titleText =  "分享"+status;
                break;
            case st_Practice:
                titleText =  "分享"+status;
                updateBackground();
                break;
            case st_AskForDevice:
                titleText =  "分享"+status;
                updateBackground();
                break;
            case st_Report:
                titleText =  "分享"+status;
                updateBackground();
                break;
            case st_Diploma:
                titleText =  "炫耀"+status;
                break;
            case st_MissionReport:
                titleText =  "分享"+status;
                break;
            case st_pk:
                titleText =  "分享"+status;
                break;
            // An unlisted type keeps the previous titleText, which is "" on first bind.
            default:
                break;
        }
        descriptionView.setText(titleText);
        goPlaygroundButton.setText(goButtonText);
        continueButton.setText(continueButtonText);
    }

    /**
     * 根据case的模式设置不同的背景
     */
    private void updateBackground(){
        // Defaults to day mode when the preference has never been stored.
        boolean isDayMode = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
        if (isDayMode) {
            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shared_complete_background));
        } else {
            rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shared_complete_background_night_mode));
        }

    }

    /**
     * 跳转到查看学习记录
     */
    private void navigateAfterShare(){
        // Sends message 22 to HistroyActivity and also posts it. A fresh Message is then obtained
        // for code 19 to MainActivity rather than changing the one already handed to the
        // dispatcher.
        Message msg = Message.obtain();
        msg.what = 22;
        ((MessageDispatcher)AppEngine.getInstance().getManager((byte) 0)).sendMessage(HistroyActivity.class, msg);
        ((MessageDispatcher)AppEngine.getInstance().getManager((byte) 0)).postMessage(msg);
        msg = Message.obtain();
        msg.what = 19;
        ((MessageDispatcher)AppEngine.getInstance().getManager((byte) 0)).sendMessage(MainActivity.class, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_dialog);
        // Keeps the soft keyboard hidden when the dialog opens and lets the window resize if it
        // does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        findViews();

        goPlaygroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before navigating, then notifies the listener last.
                dismiss();
                navigateAfterShare();
                if(dismissListener!=null) {
                    dismissListener.onDismiss(CompleteDialog.this);
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(dismissListener!=null) {
                    dismissListener.onDismiss(CompleteDialog.this);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Only the first back press is handled (repeat count 0). It dismisses and notifies the
        // listener itself, since setCancelable(false) stops the dialog from cancelling on back.
        // All other keys go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
            if(dismissListener!=null) {
                dismissListener.onDismiss(CompleteDialog.this);
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
