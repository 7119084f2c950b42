/*
 * Shows short messages through two static toast objects, each built on first use and then reused:
 * a plain Toast with a custom layout, and a CommonToast centred on screen. Each show call writes
 * new text into the shared instance and shows it again, so later calls reuse one toast rather than
 * creating more. Both instances are built from the application context, so the static fields do
 * not hold on to the Activity or view that first asked for a toast.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.helpers;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.newclass.hwCommon.R;
import com.iflytek.icola.lib_base.views.CommonToast;

public class ToastHelper {

    private static Toast sToast;

    private static Toast getToast(Context context) {
        if (sToast == null) {
            Context appContext = context.getApplicationContext();
            sToast = new Toast(appContext);
            sToast.setDuration(Toast.LENGTH_SHORT);
            // The layout must contain a TextView with id tv_content, because both showToast
            // overloads look it up by that id and cast it without a null check.
            View view = LayoutInflater.from(appContext).inflate(R.layout.hw_plugin_layout_toast, null);
            sToast.setView(view);
        }
        return sToast;
    }

    public static void showToast(Context context, String s) {
        // A null or empty string returns before the toast is built or shown. The resource overload
        // below has no such check.
        if (TextUtils.isEmpty(s)) return;
        Toast toast = getToast(context);
        ((TextView)toast.getView().findViewById(R.id.tv_content)).setText(s);
        toast.show();
    }

    public static void showToast(Context context, @StringRes int s) {
        Toast toast = getToast(context);
        ((TextView)toast.getView().findViewById(R.id.tv_content)).setText(context.getResources().getText(s));
        toast.show();
    }


    private static CommonToast sCommonToast;
    private static CommonToast getCommonToast(Context context) {
        if (sCommonToast == null) {
            Context appContext = context.getApplicationContext();
            sCommonToast = new CommonToast.Builder(appContext).setGravity(Gravity.CENTER, 0, 0).setDuration(0).build();
        }
        return sCommonToast;
    }

    public static void showCommonToast(Context context, CharSequence s) {
        // Both single-argument overloads pass type 1. The int overload resolves the string
        // resource first and then delegates here.
        showCommonToast(context, s, 1);
    }

    public static void showCommonToast(Context context, @StringRes int s) {
        showCommonToast(context, context.getResources().getText(s), 1);
    }

    public static void showCommonToast(Context context, CharSequence s, int type) {
        CommonToast commonToast = getCommonToast(context);
        commonToast.setText(s);
        commonToast.setType(type);
        commonToast.show();
    }

    /**
     * Repeats the CharSequence overload's steps, with the text resolved from the resource id.
     */
    public static void showCommonToast(Context context, @StringRes int s, int type) {
        CommonToast commonToast = getCommonToast(context);
        commonToast.setText(context.getResources().getText(s));
        commonToast.setType(type);
        commonToast.show();
    }

    public static void showCustomToast(Context context, CharSequence s, int resId) {
        // Sets the image but never calls setType, so the shared toast keeps whatever type the last
        // showCommonToast call set.
        CommonToast commonToast = getCommonToast(context.getApplicationContext());
        commonToast.setText(s);
        commonToast.setImage(resId);
        commonToast.show();
    }
}
