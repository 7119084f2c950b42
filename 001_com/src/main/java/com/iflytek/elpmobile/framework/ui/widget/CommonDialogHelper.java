/*
 * Builds and shows modal dialogs from one shared layout. Each public show method inflates a
 * content view (plain text, HTML, or a layout with its own buttons) and hands it to a private
 * builder. The builder creates a CommonDialog2, sets the optional title and the left and right
 * buttons, and puts the content in the extra area; the show method then shows it. Every button
 * click dismisses the dialog first and then calls the matching DialogCallback's onConfirmed, if
 * one was given. Every static method is synchronized on the class, so calls from different threads
 * run one at a time.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;

public abstract class CommonDialogHelper {

    /**
     * Resolves the string resource through the Context and shows it with showMessage; an unknown
     * id makes getString throw before any dialog is built.
     */
    public synchronized static void showMessageById(Context context, int textId) {
        String s = context.getString(textId);
        showMessage(context, s);
    }

    /**
     * All three methods are empty, so subclasses override only what they need. In this class only
     * onConfirmed is ever called, from whichever button the callback is attached to, so a callback
     * passed as cancelCallback also receives onConfirmed.
     */
    public abstract static class DialogCallback {
        public void onConfirmed(){
        }

        public void onInput(String content, int type){

        }

        public void onToggle(boolean toggle){

        }
    }

    /**
     * The fields cache views found once in the constructor, and only CommonDialogHelper's builders
     * call the private setters below.
     */
    public static class CommonDialog2 extends Dialog{
        private Button leftButton;
        private Button rightButton;
        private LinearLayout extraLayout;
        private LinearLayout bottomLayout;
        /**
         * Last view passed to setExtraView and returned by getExtraView; null until setExtraView
         * runs.
         */
        private View contentView;

        protected CommonDialog2(Context context) {
            super(context, R.style.AlertDlgStyle);
            // Must run before setContentView, because the platform rejects window feature requests
            // once content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog,
                    null);
            setContentView(v);
            leftButton = (Button) findViewById(R.id.dialog_left);
            rightButton = (Button) findViewById(R.id.dialog_right);
            extraLayout = (LinearLayout) findViewById(R.id.dialog_extra_layout);
            bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        }

        private void setExtraView(View view) {
            // Clears the container first, so it holds exactly one extra view even when called
            // again.
            extraLayout.removeAllViews();
            extraLayout.addView(view);
            contentView = view;
        }

        private void setBottomVisible(boolean visible) {
            if (visible) {
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }

        /**
         * A null text hides the button. A non-null text with a null callback still shows a button
         * that only dismisses. The listener calls dismiss before the callback, so the callback
         * runs after the dialog has started closing.
         */
        private void setLeftButton(String text, final DialogCallback callback) {
            if (text == null) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(text);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (callback != null) {
                            callback.onConfirmed();
                        }
                    }
                });
            }
        }

        /**
         * Same rules as setLeftButton, applied to the right button.
         */
        private void setRightButton(String text, final DialogCallback callback) {
            if (text == null) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(text);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (callback != null) {
                            callback.onConfirmed();
                        }
                    }
                });
            }
        }

        public Button getLeftButton() {
            return leftButton;
        }

        public Button getRightButton() {
            return rightButton;
        }

        public View getExtraView() {
            return contentView;
        }
    }

    /**
     * Resolves the text id, then behaves exactly like showConfirm.
     */
    public synchronized static void showConfirmById(Context context, int textId, DialogCallback confirmCallback, DialogCallback cancelCallback) {
        String s = context.getString(textId);
        showConfirm(context, s, confirmCallback, cancelCallback);
    }

    /**
     * Puts the YES label on the left button wired to confirmCallback and the CANCEL label on the
     * right wired to cancelCallback. The title view is left untouched.
     */
    public synchronized static void showConfirm(Context context, String content, DialogCallback confirmCallback, DialogCallback cancelCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
        TextView tv = (TextView) view.findViewById(R.id.extra_text);
        tv.setText(content);
        CommonDialog2 dialog = buildDialog(context, context.getString(R.string.dialog_YES), confirmCallback, context.getString(R.string.dialog_CANCEL), cancelCallback, view);
        dialog.show();
    }

    /**
     * Like showConfirm, but the caller chooses the title and labels; a null leftText or rightText
     * hides that button. The dialog is made cancelable and returned, so the caller can dismiss it
     * or reach its views.
     */
    public synchronized static CommonDialog2 showExtraTextDialog(Context context, String title, String leftText, String rightText, String content, DialogCallback confirmCallback, DialogCallback cancelCallback){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
        TextView tv = (TextView) view.findViewById(R.id.extra_text);
        tv.setText(content);
        CommonDialog2 dialog = buildDialogWithTitle(context, title, leftText, confirmCallback, rightText, cancelCallback, view);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Renders content as HTML through HtmlTextView instead of plain text. isCancel decides whether
     * the back key can close the dialog, and a null isCancel throws when it is unboxed.
     */
    public synchronized static CommonDialog2 showAppUpdateDialog(Context context, String title, String leftText, String rightText, String content, DialogCallback confirmCallback, DialogCallback cancelCallback, Boolean isCancel){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_appupdate_content_text, null);
        HtmlTextView tv = (HtmlTextView) view.findViewById(R.id.extra_text);
        tv.setHtml(content);
        CommonDialog2 dialog = buildDialogWithTitle(context, title, leftText, confirmCallback, rightText, cancelCallback, view);
        dialog.setCancelable(isCancel);
        dialog.show();
        return dialog;
    }

    /**
     * Hides the standard bottom button bar and uses three clickable views from
     * update_button_layout instead. Each of them dismisses the dialog and then calls its own
     * callback's onConfirmed.
     */
    public synchronized static CommonDialog2 showThreeButtonDialog(Context context,String title,String content, DialogCallback centerrCallback, DialogCallback leftCallback, DialogCallback rightCallback, Boolean isCancel){
        View view = LayoutInflater.from(context).inflate(R.layout.update_button_layout, null);
        HtmlTextView contentView = (HtmlTextView) view.findViewById(R.id.extra_text);
        contentView.setHtml(content);
        CommonDialog2 dialog = createDialog(context, title, view);
        // The anonymous listeners capture the effectively final local dialog, so each click
        // dismisses this instance.
        view.findViewById(R.id.dialog_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (centerrCallback != null) {
                    centerrCallback.onConfirmed();
                }
            }
        });
        view.findViewById(R.id.txt_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (leftCallback != null) {
                    leftCallback.onConfirmed();
                }
            }
        });
        view.findViewById(R.id.txt_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightCallback != null) {
                    rightCallback.onConfirmed();
                }
            }
        });

        dialog.setCancelable(isCancel);
        dialog.show();
        return dialog;
    }

    /**
     * Variant of buildDialogWithTitle for content that brings its own buttons. It writes the title
     * only when it is non-empty, and it hides the bottom bar instead of wiring leftButton and
     * rightButton.
     */
    private static synchronized CommonDialog2 createDialog(Context context,String title,View view){
        final CommonDialog2 dialog = new CommonDialog2(context);
        if(title != null && !"".equals(title)){
            TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
            titleTextView.setText(title);
        }
        dialog.setBottomVisible(false);
        dialog.setExtraView(view);
        return dialog;
    }

    /**
     * One-button notice: YES on the left with no callback, and a null right text hides the right
     * button.
     */
    public synchronized static void showMessage(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
        TextView tv = (TextView) view.findViewById(R.id.extra_text);
        tv.setText(message);
        String yes = context.getString(R.string.dialog_YES);
        CommonDialog2 dialog = buildDialog(context, yes, null, null, null, view);
        dialog.show();
    }

    /**
     * Same as showMessage, except the YES button calls confirmCallback.onConfirmed after
     * dismissing.
     */
    public synchronized static void showMessageWithCallback(Context context, String message, final DialogCallback
            confirmCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
        TextView tv = (TextView) view.findViewById(R.id.extra_text);
        tv.setText(message);
        String yes = context.getString(R.string.dialog_YES);
        CommonDialog2 dialog = buildDialog(context, yes, confirmCallback, null, null, view);
        dialog.show();
    }

    /**
     * Passing the SpannableStringBuilder straight to setText keeps its spans. The single button
     * label is a fixed literal rather than a string resource.
     */
    public synchronized static void showRichMessage(Context context, String title, SpannableStringBuilder
            message, final DialogCallback confirmCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_extra_text, null);
        TextView tv = (TextView) view.findViewById(R.id.extra_text);

        tv.setText(message);

        String yes = "知道了";

        CommonDialog2 dialog = buildDialogWithTitle(context, title, yes, confirmCallback, null, null, view);

        dialog.show();
    }

    /**
     * Never touches the title view. A null message hides the matching button, and extraView
     * replaces any earlier content.
     */
    private synchronized static CommonDialog2 buildDialog(Context context, String leftMessage,
                                                          final DialogCallback leftCallback,
                                                          String rightMessage,
                                                          final DialogCallback rightCallback,
                                                          View extraView) {
        final CommonDialog2 dialog = new CommonDialog2(context);
        dialog.setLeftButton(leftMessage, leftCallback);
        dialog.setRightButton(rightMessage, rightCallback);
        dialog.setExtraView(extraView);
        return dialog;
    }

    /**
     * Same as buildDialog, but writes the title first; a null or empty title leaves the title view
     * as the layout defines it.
     */
    private synchronized static CommonDialog2 buildDialogWithTitle(Context context, String title, String leftMessage,
                                                          final DialogCallback leftCallback,
                                                          String rightMessage,
                                                          final DialogCallback rightCallback,
                                                          View extraView) {
        final CommonDialog2 dialog = new CommonDialog2(context);
        if(title != null && !"".equals(title)){
            TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
            titleTextView.setText(title);
        }
        dialog.setLeftButton(leftMessage, leftCallback);
        dialog.setRightButton(rightMessage, rightCallback);
        dialog.setExtraView(extraView);
        return dialog;
    }
}
