/*
 * A centred, untitled loading dialog whose content view drives a LoadingHelper. show starts the
 * helper after the dialog appears, dismiss stops it after the dialog closes, and show(text) sets
 * the helper's text first.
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
import com.iflytek.elpmobile.pocket.helper.LoadingHelper;

public class LocalLoadingDialog extends Dialog {

    private LoadingHelper mLocalLoadingHelper;
    
    public LocalLoadingDialog(@NonNull Context context, boolean cancelable) {
        super(context, R.style.PTransparentDialogStyle);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        View contentView = View.inflate(getContext(), R.layout.pocket_local_loading_layout, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setWindowAnimations(R.style.PCenterAnimation);
        window.setGravity(Gravity.CENTER);

        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setCanceledOnTouchOutside(false);
        // cancelable controls only the back key; touching outside never closes the dialog.
        setCancelable(cancelable);

        // The helper works on the inflated content view, so it shares that view's lifetime with
        // the dialog.
        mLocalLoadingHelper = new LoadingHelper(contentView);
    }

    public void show(String text) {
        // The text is set before showing, and show() then starts the helper.
        mLocalLoadingHelper.setText(text);
        show();
    }

    @Override
    public void show() {
        super.show();
        // Both show paths end here, so the helper starts every time the dialog is shown.
        mLocalLoadingHelper.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The helper is stopped after the dialog closes, however it was dismissed.
        mLocalLoadingHelper.stop();
    }
}
