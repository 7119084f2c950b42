/*
 * Wraps one LoadingDialog that is either handed in or built on first use, and shows or hides it
 * with a given title.
 */
package com.iflytek.app_student.modules.wrong_book.helper;

import android.content.Context;

import com.iflytek.icola.lib_base.views.LoadingDialog;

/**
 * 加载中提示框帮助类
 */

public class LoadingDialogHelper {
    private LoadingDialog loadingDialog;
    private Context context;

    public LoadingDialogHelper(Context context, LoadingDialog loadingDialog) {
        this.context = context;
        this.loadingDialog = loadingDialog;
    }

    public void showLoading(String msg) {
        // A null dialog is built here once, not cancelable by touch outside or by back, and later
        // calls reuse it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(context)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        loadingDialog.setTitle(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when no dialog was ever built or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
