// Stand-in for the KProgressHUD progress dialog library (not served by Maven Central), under the
// shortened method names the code uses: a plain dialog with a spinner and a label.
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
    public static KProgressHUD a(Context context) {
        return new KProgressHUD(context);
    }

    /** Sets the style; only the spinner is drawn. */
    public KProgressHUD a(Style style) {
        return this;
    }

    /** Whether back/outside taps may close the HUD. */
    public KProgressHUD a(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** Sets the label under the spinner. */
    public KProgressHUD a(String text) {
        label.setText(text);
        return this;
    }

    /** Shows the HUD. */
    public KProgressHUD a() {
        dialog.show();
        return this;
    }

    /** Whether the HUD is showing. */
    public boolean b() {
        return dialog.isShowing();
    }

    /** Closes the HUD. */
    public void c() {
        dialog.dismiss();
    }
}
