/*
 * Bottom dialog offering three choices: pick a picture, take one with the camera, or cancel. It
 * reports the choice to a ChooseListener. Each button first notifies the listener, if one is set,
 * and then dismisses the dialog.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * 选图对话框
 */
public class AttachmentsChooseDialog extends Dialog implements View.OnClickListener {

    private ChooseListener listener = null;

    public AttachmentsChooseDialog(Context context) {
        super(context, R.style.AlertDlgStyle);
        // A no-title request must come before any content is set, so it is made in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_widget_choose_attachments_dialog);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back press and outside taps do not close the dialog, so a user can close it only through
        // one of the three buttons and their callbacks.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.tool_choice_picture_view).setOnClickListener(this);
        findViewById(R.id.tool_cammer_picture_view).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A null listener only skips the callback; the dialog is still dismissed in every case.
        switch (v.getId()) {
            case R.id.tool_choice_picture_view:
                if (listener != null) {
                    listener.onPictureChosen();
                }
                dismiss();
                break;

            case R.id.tool_cammer_picture_view:
                if (listener != null) {
                    listener.onCameraChosen();
                }
                dismiss();
                break;

            case R.id.cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    public interface ChooseListener {
        void onPictureChosen();

        void onCameraChosen();

        void onCancel();
    }

}
