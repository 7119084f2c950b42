/*
 * Shows short toasts through two lazily built, process-wide instances. One is a plain Toast with a
 * custom layout whose tv_content gets the text; the other is a CommonToast centred on screen. Each
 * call reuses the same instance and overwrites its text, so a new message replaces the previous
 * one rather than stacking toasts. Both are built from the application context, so the static
 * fields hold no Activity.
 */
package com.iflytek.icola.lib_base.helpers;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.views.CommonToast;

public class ToastHelper {

    private static Toast sToast;


    /**
     * A context is needed only on the first call; later calls ignore it.
     */
    private static Toast getToast(Context context) {
        if (sToast == null) {
            context = context.getApplicationContext();
            sToast = new Toast(context);
            sToast.setDuration(Toast.LENGTH_SHORT);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);//加载Toast布局
            sToast.setView(view);
        }
        return sToast;
    }

    /**
     * 吐司的封装
     *
     * @param context 上下文
     * @param msg     吐司要显示的信息
     */
    public static void showToast(Context context, String msg) {
        // Null or empty text shows nothing; the resource overload below has no such check.
        if (!TextUtils.isEmpty(msg)) {
            Toast toast = getToast(context);
            TextView tvContent = toast.getView().findViewById(R.id.tv_content);
            tvContent.setText(msg);
            toast.show();
        }
    }

    public static void showToast(Context context, @StringRes int msg) {
        Toast toast = getToast(context);
        TextView tvContent = toast.getView().findViewById(R.id.tv_content);
        tvContent.setText(context.getResources().getText(msg));
        toast.show();
    }


    /**
     * Shared instance separate from sToast, created on first use of any showCommonToast or
     * showCustomToast call.
     */
    private static CommonToast sCommonToast;

    private static CommonToast getCommonToast(Context context) {
        if (sCommonToast == null) {
            context = context.getApplicationContext();
            sCommonToast = new CommonToast.Builder(context)
                    .setGravity(Gravity.CENTER, 0, 0)
                    .setDuration(Toast.LENGTH_SHORT)
                    .build();
        }
        return sCommonToast;
    }

    public static void showCommonToast(Context context, CharSequence msg) {
        // Type 1 is used when no type is given.
        showCommonToast(context, msg, 1);
    }

    public static void showCommonToast(Context context, @StringRes int msg) {
        showCommonToast(context, context.getResources().getText(msg), 1);
    }

    public static void showCommonToast(Context context, CharSequence msg, int type) {
        CommonToast commonToast = getCommonToast(context);
        commonToast.setText(msg);
        commonToast.setType(type);
        commonToast.show();
    }

    public static void showCommonToast(Context context, @StringRes int msg, int type) {
        CommonToast commonToast = getCommonToast(context);
        commonToast.setText(context.getResources().getText(msg));
        commonToast.setType(type);
        commonToast.show();
    }


    /**
     * Sets an image but not a type, so the shared CommonToast keeps whatever type the last
     * showCommonToast call set.
     */
    public static void showCustomToast(Context context, CharSequence msg, int res) {
        CommonToast commonToast = getCommonToast(context.getApplicationContext());
        commonToast.setText(msg);
        commonToast.setImage(res);
        commonToast.show();
    }

}
