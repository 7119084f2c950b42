// Stand-in for the KProgressHUD progress dialog library (not served by Maven Central): a plain dialog
// with a spinner and a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE
    }

    private final Dialog dialog;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        box.addView(label);
        dialog.setContentView(box);
    }

    /** Creates a HUD for context. */
    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Sets the style; only the spinner is drawn. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /** Whether back/outside taps may close the HUD. */
    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Sets the label under the spinner. */
    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    /** Shows the HUD. */
    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    /** Whether the HUD is showing. */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Closes the HUD. */
    public void dismiss() {
        dialog.dismiss();
    }
}
