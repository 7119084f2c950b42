/*
 * Shows a loading animation as a full-window dialog with no dimming. onCreateDialog inflates the
 * layout, starts the frame animation on the loading image and builds the dialog; stopLoading
 * dismisses it, clears isShowing and stops the animation.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 加载在视频播放中的动画
 */
public class LoadingDialogFragment extends DialogFragment {

    /**
     * Starts true and is set to false only in stopLoading.
     */
    public boolean isShowing = true;
    public AnimationDrawable mDrawable;

    public static LoadingDialogFragment newInstance() {
        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        return loadingDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View layout = View.inflate(getActivity(), R.layout.kdkt_dialog_loading, null);

        ImageView loading = (ImageView) layout.findViewById(R.id.loading);
        // The cast requires the background of the loading ImageView in kdkt_dialog_loading to be
        // an AnimationDrawable, such as an animation-list.
        mDrawable = (AnimationDrawable) loading.getBackground();
        mDrawable.start();

        Dialog alertDialog = new Dialog(getActivity(), R.style.KCornerDialog);
        alertDialog.setContentView(layout);
        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();

        Window dialogWindow = alertDialog.getWindow();

        //背景暗度
        dialogWindow.setDimAmount(0f);
        // 设置显示位置
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Together with the zero dim amount, this makes the dialog window fill its parent without
        // darkening what lies behind it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);

        return alertDialog;
    }

    public void stopLoading() {
        super.dismiss();
        isShowing = false;
        // mDrawable is set only in onCreateDialog, hence the null check.
        if (mDrawable != null) mDrawable.stop();
    }
}
