/*
 * Serves as the base for dialog fragments that show a full-screen, centered dialog and receive
 * ticks from the shared countdown timer. Each instance registers as a timer observer when attached
 * and unregisters when detached or when dismissAllowingStateLoss runs. The backPress field is read
 * while onCreateDialog builds the dialog, so a subclass must set it before calling
 * super.onCreateDialog.
 */
package com.iflytek.elpmobile.pocketplayer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.KDKTTimerUtils;

public abstract class BaseDialogFragment extends DialogFragment implements KDKTTimerUtils.ITimer {

    /**
     * When false, the dialog is not cancelable and every key event is consumed. The value is read
     * only once, in newDialog.
     */
    protected boolean backPress = false;


    @Override
    public void onAttach(Context context) {
        // Registers for countdown callbacks. The matching deleteObserver calls are in
        // dismissAllowingStateLoss and onDetach.
        KDKTTimerUtils.getInstance().addObserver(this);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        KDKTTimerUtils.getInstance().deleteObserver(this);
        super.onDetach();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = newDialog();
        Window window = dialog.getWindow();
        // The fullscreen flag and MATCH_PARENT width and height make the dialog cover the whole
        // window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(android.R.style.Animation_Dialog);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    private Dialog newDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.KCornerDialog);
        dialog.setCancelable(backPress);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is already showing here, before onCreateDialog applies the window attributes.
        dialog.show();
        if (!backPress) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Returning true consumes every key, back included, so no key can close the
                    // dialog.
                    return true;
                }
            });
        }
        return dialog;
    }

    @Override
    public void dismissAllowingStateLoss() {
        KDKTTimerUtils.getInstance().deleteObserver(this);
        // Only calls super when a dialog exists and is showing. Otherwise the observer is still
        // removed.
        if (getDialog() != null && getDialog().isShowing()) {
            super.dismissAllowingStateLoss();
        }
    }


    /**
     * Empty hook that subclasses may override.
     */
    public void handleOverCommand(long position) {

    }
}
