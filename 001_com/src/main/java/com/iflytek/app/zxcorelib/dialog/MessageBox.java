/*
 * Builds and shows modal Android dialogs: a text message box with an optional title and up to two
 * buttons, an image dialog, and a dialog around caller-supplied styled text. Most public entry
 * points are overloads that fill in defaults and chain down to the twelve-argument createDialog.
 * That method inflates the text layout and hands it to buildDialog, which wires the title, buttons
 * and extra view into a MessageDialog; createDialog then applies the background, dismiss, cancel
 * and dismiss-listener settings and shows the dialog. A button click runs its Command's
 * no-argument handler, after a dismiss that may be optional. Every static method is synchronized
 * on the MessageBox class, so calls from different threads run one at a time, and nested overload
 * calls re-enter the same lock.
 */
package com.iflytek.app.zxcorelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.R;

/**
 * Declared abstract so it cannot be instantiated; everything is reached through static members and
 * the nested types.
 */
public abstract class MessageBox {
    /**
     * Resolves the string resource first, then takes the same one-button path as the String
     * overload.
     */
    public static synchronized void showMessage(final Context context, final int message) {
        showMessage(context, context.getString(message));
    }

    /**
     * Traced down the chain, this gives no title, a hidden left button, a right button labeled
     * dialog_YES that only dismisses, a cancelable dialog and the layout's own background.
     */
    public static synchronized void showMessage(final Context context, final String message) {
        createDialog(context, null, null, context.getString(R.string.dialog_YES), message, null, null);
    }

    /**
     * The Spanned text is set straight on the TextView, so its styling is kept. Only the right
     * button is given a label; a null rightBtn leaves the dialog with no buttons at all.
     */
    public static synchronized void showExtraTextDialog(Context context, Spanned message, String rightBtn){
        View viewTemp = LayoutInflater.from(context).inflate(R.layout.messagebox_dialog_extra_text, null);
        TextView tipsView = viewTemp.findViewById(R.id.extra_text);
        tipsView.setText(message);

        MessageDialog dlg = buildDialog(context, null, null, null, rightBtn, null, viewTemp, true);
        // Found through the dialog because setExtraView has already attached the inflated view
        // inside the dialog's layout; this hides a spacer in the extra-text layout.
        dlg.findViewById(R.id.line_space75).setVisibility(View.GONE);
        // buildDialog sets neither flag, so they are set here explicitly before showing.
        dlg.setDismissOnClick(true);
        dlg.setCancelable(true);
        dlg.show();
    }

    /**
     * The left button is labeled dialog_YES and runs leftBtnCmd; the right one is labeled
     * dialog_CANCEL and runs rightBtnCmd.
     */
    public static synchronized void showMessage(final Context context, final int message, Command leftBtnCmd, Command rightBtnCmd) {
        showConfirm(context, context.getString(message), leftBtnCmd, rightBtnCmd);
    }

    /**
     * Adds cancelable true and continues down the chain.
     */
    public static synchronized MessageDialog createDialog(final Context context, String title, final String leftLabel,
                                                          final String rightLabel, final String message, final Command leftBtnCmd, final Command rightBtnCmd) {
        return createDialog(context, title, leftLabel, rightLabel, message, leftBtnCmd, rightBtnCmd, true);
    }

    /**
     * Keeps the listener and makes the dialog cancelable.
     */
    public static synchronized MessageDialog createDialog(final Context context, String title, final String leftLabel,
                                                          final String rightLabel, final String message, final Command leftBtnCmd, final Command rightBtnCmd,
                                                          DialogInterface.OnDismissListener listener) {
        return createDialog(context, title, leftLabel, rightLabel, message, leftBtnCmd, rightBtnCmd, listener, true);
    }

    /**
     * Passes a null dismiss listener, so none is attached.
     */
    public static synchronized MessageDialog createDialog(final Context context, String title, final String leftLabel,
                                                          final String rightLabel, final String message, final Command leftBtnCmd, final Command rightBtnCmd,
                                                          boolean cancelable) {
        return createDialog(context, title, leftLabel, rightLabel, message, leftBtnCmd, rightBtnCmd, null, cancelable);
    }

    /**
     * The listener is null and the dialog is cancelable; passing false for nightMode swaps in the
     * alternate content background.
     */
    public static synchronized MessageDialog createDialog(final Context context, String title, final String leftLabel,
                                                          final String rightLabel, final String message, final boolean nightMode, final
    Command leftBtnCmd, final Command rightBtnCmd) {
        // Here nightMode is passed through to the eleven-argument overload.
        return createDialog(context, title, leftLabel, rightLabel, message, leftBtnCmd, rightBtnCmd, null, true, false, nightMode);
    }

    /**
     * nightMode is fixed at true here, so the content background is left as the layout defines it.
     */
    public static synchronized MessageDialog createDialog(final Context context, String title, final String leftLabel,
                                                          final String rightLabel, final String message, final Command leftBtnCmd, final Command rightBtnCmd,
                                                          DialogInterface.OnDismissListener listener,
                                                          boolean cancelable) {
        return createDialog(context, title, leftLabel, rightLabel, message, leftBtnCmd, rightBtnCmd, listener, cancelable, false, true);
    }

    /**
     * The boxed flag goes into the cancelable position. A null Boolean throws
     * NullPointerException when it is unboxed. A primitive boolean argument selects the overload
     * that takes boolean instead.
     */
    public static synchronized MessageDialog createDialog(final Context context, String title, String leftLabel, String rightLabel, String message, Command leftBtnCmd, Command rightBtnCmd, Boolean cancelable){
        return createDialog(context, title, leftLabel, rightLabel, message, leftBtnCmd, rightBtnCmd, null, cancelable, false, true);
    }

    // The flags are passed on; dismissOnClick is fixed at true.
    public static synchronized MessageDialog createDialog(final Context context, String title, final String leftLabel,
                                                          final String rightLabel, final String message, final Command leftBtnCmd, final Command rightBtnCmd,
                                                          DialogInterface.OnDismissListener listener,
                                                          boolean cancelable, boolean cancelable2, boolean nightMode) {
        return createDialog(context, title, leftLabel, rightLabel, message, leftBtnCmd, rightBtnCmd, listener, cancelable, cancelable2, nightMode, true);
    }

    public static synchronized MessageDialog createDialog(final Context context, String title, final String leftLabel,
                                                          final String rightLabel, final String message, final Command leftBtnCmd, final Command rightBtnCmd,
                                                          DialogInterface.OnDismissListener listener,
                                                          boolean cancelable, boolean cancelable2, boolean nightMode, boolean dismissOnClick) {
        // Inflated with no parent; setExtraView attaches it to the dialog later.
        View viewTemp = LayoutInflater.from(context).inflate(R.layout.messagebox_dialog_extra_text, null);
        TextView contentView = viewTemp.findViewById(R.id.extra_text);
        // A null message leaves the TextView empty, since TextView treats null text as empty.
        contentView.setText(message);

        // buildDialog is given true, so it never touches the background; that choice is made just
        // below instead.
        MessageDialog dlg = buildDialog(context, title, leftLabel, leftBtnCmd, rightLabel, rightBtnCmd, viewTemp, true);
        // With nightMode false the messagebox_dialog_bg_night_mode drawable replaces the
        // background; with true the layout default stays.
        if(!nightMode){
            dlg.setContentBackground(R.drawable.messagebox_dialog_bg_night_mode);
        }
        // This still applies to the click listeners attached inside buildDialog, because they read
        // dismissOnClick at click time, not when they are created.
        dlg.setDismissOnClick(dismissOnClick);
        // With cancelable false the back key does not close the dialog. If both labels were null
        // as well, only a dismiss() call on the returned dialog can close it.
        dlg.setCancelable(cancelable);
        // A null listener clears any earlier one. A set listener also fires when a button click
        // dismisses the dialog.
        dlg.setOnDismissListener(listener);

        // Shown before it is returned, so callers receive a visible dialog and can still restyle
        // it through getLeftButton or getRightButton.
        dlg.show();
        return dlg;
    }

    /**
     * dialog_YES goes on the left with cmd, and dialog_CANCEL on the right with cmd2.
     */
    public static synchronized void showConfirm(final Context context, final String message, Command cmd, Command cmd2) {
        createDialog(context, null, context.getString(R.string.dialog_YES), context.getString(R.string.dialog_CANCEL),
                message, cmd, cmd2);
    }

    /**
     * A single right-hand dialog_YES button that runs cmd after dismissing.
     */
    public static synchronized void showConfirm(final Context context, final String message, final Command cmd) {
        createDialog(context, null, null, context.getString(R.string.dialog_YES),
                message, null, cmd);
    }

    /**
     * Same single-button layout, but the caller supplies the label.
     */
    public static synchronized void showConfirm(final Context context, final String message, final String rightLabel,
                                                final Command rightBtnCmd) {

        createDialog(context, null, null, rightLabel, message, null, rightBtnCmd);
    }

    /**
     * A non-empty title makes the title row visible; null or "" hides it.
     */
    public static synchronized void showConfirm(final Context context, String title, final String message,
                                                final String rightLabel, final Command rightBtnCmd) {

        createDialog(context, title, null, rightLabel, message, null, rightBtnCmd);
    }

    /**
     * Like the title overload, but cancelable is passed through with no dismiss listener and the
     * default background.
     */
    public static synchronized void showConfirm(final Context context, String title, final String message,
                                                final String rightLabel, final Command rightBtnCmd, boolean cancelable) {
        createDialog(context, title, null, rightLabel, message, null, rightBtnCmd, null, cancelable, false, true);
    }

    /**
     * A null label hides that button. The dialog is not returned, so code cannot dismiss it later;
     * only its buttons or the back key close it.
     */
    public static synchronized void showImageDialog(final Context context, int img, String message,
                                                    String leftLabel, String rightLabel,
                                                    boolean nightMode,
                                                    Command leftBtnCmd, Command rightBtnCmd){
        ImageDialog dialog = new ImageDialog(context);
        dialog.setLeftButton(leftLabel, leftBtnCmd);
        dialog.setRightButton(rightLabel, rightBtnCmd);
        dialog.setContent(message);
        dialog.setImage(img);
        if(!nightMode){
            dialog.setBackground(R.drawable.messagebox_dialog_bg_night_mode);
        }
        dialog.show();
    }

    /**
     * With both labels null neither button is shown, so the back key (the dialog is cancelable) is
     * the only way to close it.
     */
    public static synchronized void showMessage2(final Context context, final String message) {
        showMessage(context, (String) null, message);
    }

    /**
     * No buttons; the title appears only when it is non-empty.
     */
    public static synchronized void showMessage(final Context context, String title, final String message) {
        createDialog(context, title, null, null, message, null, null);
    }

    private static synchronized MessageDialog createDialog(final Context context, final String rightLabel, final Command rightBtnCmd,
                                                           final String leftLabel, final Command leftBtnCmd, final View extra) {
        return buildDialog(context, null, rightLabel, rightBtnCmd, leftLabel, leftBtnCmd, extra, true);
    }

    private static synchronized MessageDialog buildDialog(final Context context, String title, String leftLabel, Command leftCmd, String rightLabel, Command rightCmd,
                                                          View view, boolean nightMode){

        MessageDialog dialog = new MessageDialog(context);
        // TextUtils.isEmpty hides the title for both null and "", whereas button labels below are
        // hidden only when null, so a "" label gives a visible blank button.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
        } else {
            dialog.findViewById(R.id.title).setVisibility(View.GONE);
        }
        dialog.setLeftButton(leftLabel, leftCmd);
        dialog.setRightButton(rightLabel, rightCmd);
        dialog.setExtraView(view);
        if(!nightMode){
            dialog.setContentBackground(R.drawable.messagebox_dialog_bg_night_mode);
        }
        return dialog;
    }

    private static synchronized MessageDialog buildDialog(final Context context, String title, View view){

        MessageDialog dialog = new MessageDialog(context);
        if (TextUtils.isEmpty(title)) {
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
        }
        dialog.setExtraView(view);
        dialog.hideBottomAndShowClose();
        return dialog;
    }

    /**
     * Each handler is an empty default, so a subclass overrides only what it needs. The dialogs
     * here only ever call commandHandler(), so overriding just the boolean or (String, int) form
     * has no effect on their buttons.
     */
    public static abstract class Command {
        public void commandHandler() {

        }

        public void commandHandler(boolean noVisible) {

        }

        public void commandHandler(String number, int position) {

        }
    }

    /**
     * A dialog with an image, a text line and two buttons. Unlike MessageDialog, a click on either
     * button always dismisses it before running the command.
     */
    public static class ImageDialog extends Dialog{

        private ImageView imageView;
        private TextView contentText;
        private Button leftButton;
        private Button rightButton;


        protected ImageDialog(Context context) {
            super(context, R.style.AlertDlgStyle);

            // This must come before setContentView; Android rejects window feature requests after
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.messagebox_dialog_image, null);
            setContentView(view);

            // Only the width is overridden, using the px580 dimension resource; the height keeps
            // whatever the style and layout give.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            int w = getContext().getResources().getDimensionPixelSize(R.dimen.px580);
            lp.width = w;
            getWindow().setAttributes(lp);

            imageView = (ImageView)findViewById(R.id.dialog_img);
            contentText = findViewById(R.id.content);
            leftButton = findViewById(R.id.dialog_left);
            rightButton = findViewById(R.id.dialog_right);
        }

        /**
         * A null name hides the button; any other value, even "", shows it. Each call replaces the
         * previous click listener.
         */
        public void setLeftButton(String name, Command command){
            if(name == null){
                leftButton.setVisibility(View.GONE);
            }else{
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(name);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if(command != null){
                            command.commandHandler();
                        }
                    }
                });
            }
        }

        /**
         * Same rules as setLeftButton, applied to the right button.
         */
        public void setRightButton(String name, Command command){
            if(name == null){
                rightButton.setVisibility(View.GONE);
            }else{
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(name);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if(command != null){
                            command.commandHandler();
                        }
                    }
                });
            }
        }

        public void setImage(int img){
            imageView.setImageResource(img);
        }

        public void setContent(String content){
            contentText.setText(content);
        }

        /**
         * Applies the drawable to the dialog_content container of the image layout, not to the
         * window.
         */
        public void setBackground(int res){
            findViewById(R.id.dialog_content).setBackgroundResource(res);
        }
    }

    /**
     * The dialog behind every createDialog path. The text or other content goes into an extra-view
     * slot above a bottom row holding two buttons.
     */
    public static class MessageDialog extends Dialog {

        private LinearLayout contentLayout;
        private Button leftButton;
        private Button rightButton;
        private LinearLayout extraLayout;
        private LinearLayout bottomLayout;
        private RelativeLayout closeLayout;
        private View lineSpace;
        private View contentView;

        /**
         * Defaults to true. It is read inside each click listener, so changing it after the
         * buttons are set still takes effect.
         */
        private boolean dismissOnClick = true;

        /**
         * setContentView must run before the lookups below, or findViewById would return null for
         * every id.
         */
        protected MessageDialog(Context context) {
            super(context, R.style.AlertDlgStyle);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            View view = layoutInflater.inflate(R.layout.messagebox_default_dialog, null);
            setContentView(view);
            contentLayout = (LinearLayout)findViewById(R.id.dialog_content);
            leftButton = (Button)findViewById(R.id.dialog_left);
            rightButton = (Button)findViewById(R.id.dialog_right);
            extraLayout = (LinearLayout)findViewById(R.id.dialog_extra_layout);
            bottomLayout = (LinearLayout)findViewById(R.id.layout_bottom);
            lineSpace = findViewById(R.id.line_space40);
            closeLayout = (RelativeLayout)findViewById(R.id.close_rl);
        }

        public void setContentBackground(int resource){
            contentLayout.setBackgroundResource(resource);
        }

        /**
         * removeAllViews keeps at most one extra view in the slot. The view passed in must not
         * already have a parent, or addView throws IllegalStateException.
         */
        private void setExtraView(View extraView) {
            this.extraLayout.removeAllViews();
            this.extraLayout.addView(extraView);
            contentView = extraView;
        }

        /**
         * A null label hides the button. Otherwise the click dismisses the dialog only if
         * dismissOnClick is set, then runs the command, which may be null.
         */
        private void setLeftButton(String label, final Command command) {
            if (label == null) {
                leftButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(label);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dismissOnClick){
                            dismiss();
                        }
                        if (command != null) {
                            command.commandHandler();
                        }
                    }
                });
            }
        }

        /**
         * Mirrors setLeftButton for the right button.
         */
        private void setRightButton(String label, final Command command) {
            if (label == null) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(label);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dismissOnClick){
                            dismiss();
                        }
                        if (command != null) {
                            command.commandHandler();
                        }
                    }
                });
            }

        }

        private void hideBottomAndShowClose(){
            bottomLayout.setVisibility(View.GONE);
            lineSpace.setVisibility(View.GONE);
            closeLayout.setVisibility(View.VISIBLE);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * These getters let callers restyle the buttons after the dialog has been built or shown.
         */
        public Button getLeftButton() {
            return leftButton;
        }

        public Button getRightButton() {
            return rightButton;
        }

        /**
         * Returns the view last given to setExtraView. For createDialog that is the inflated text
         * layout, so callers can reach its extra_text view.
         */
        public View getExtraView(){
            return contentView;
        }

        /**
         * Controls whether button clicks dismiss the dialog; createDialog sets it from its
         * dismissOnClick argument.
         */
        public void setDismissOnClick(boolean b){
            this.dismissOnClick = b;
        }


    }
}
