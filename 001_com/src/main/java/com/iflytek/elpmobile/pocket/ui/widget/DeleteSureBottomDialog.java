/*
 * Shows a full-width confirmation sheet at the bottom of the screen with delete and cancel
 * buttons. Delete calls the registered listener and cancel does nothing more; either tap then
 * dismisses the dialog.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.elpmobile.pocket.R;

public class DeleteSureBottomDialog extends Dialog implements View.OnClickListener {

    public interface DeleteSureBottomDialogListener {
        void onSureDelete();
    }

    private DeleteSureBottomDialogListener mDeleteSureBottomDialogListener;

    public DeleteSureBottomDialog(@NonNull Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pocket_delete_img_sure);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomPopAnimation);
        window.setGravity(Gravity.BOTTOM);
        // Makes the sheet span the full width and wrap its content height; the gravity above pins
        // it to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.txt_delete).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
    }

    public void setDeleteSureBottomDialogListener(DeleteSureBottomDialogListener deleteSureBottomDialogListener) {
        mDeleteSureBottomDialogListener = deleteSureBottomDialogListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_delete:
                if (mDeleteSureBottomDialogListener != null) {
                    mDeleteSureBottomDialogListener.onSureDelete();
                }
                break;
            case R.id.txt_cancel:
                break;
        }
        // Runs after the switch for both buttons, so the listener runs while the dialog is still
        // showing and the dialog closes afterward.
        dismiss();
    }
}
