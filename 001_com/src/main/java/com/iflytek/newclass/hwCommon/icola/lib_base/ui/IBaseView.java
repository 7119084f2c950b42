/*
 * Contract a screen offers its presenters: progress dialogs, toasts, closing, and the application
 * Context that BasePresenter hands to its weak view holder.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.ui;

import android.content.Context;

public interface IBaseView {
    void showProgress();

    void showProgress(String message);

    void showProgress(boolean cancelable);

    void showProgress(boolean cancelable, String message);

    void hideProgress();

    void showToast(int resourceId);

    void showToast(String text);

    void showLongToast(String text);

    void close();

    Context getAppContext();
}
