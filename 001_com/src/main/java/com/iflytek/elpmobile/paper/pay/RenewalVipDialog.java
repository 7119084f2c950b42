/*
 * Builds and shows a renewal prompt that tells how many days remain for a named student. It has a
 * close button and a renew button that opens the renewal web page for that student. The
 * constructor measures the screen width, builder inflates the content and creates the Dialog, and
 * show displays it. builder must run before show or dismiss, since the dialog field is null until
 * then. Showing, closing and renewing each send a VIP event report.
 */
package com.iflytek.elpmobile.paper.pay;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.utils.constants.EventReporter;

public class RenewalVipDialog {
    /**
     * Falls back to 720 pixels when the constructor cannot read the display metrics.
     */
    private int SCREEN_WIDTH = 720;

    private final Context mContext;
    private Dialog dialog;

    public RenewalVipDialog(Context context) {
        mContext = context;

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            SCREEN_WIDTH = outMetrics.widthPixels;
        } catch (Exception e) {
            // keep the default width
        }
    }

    public RenewalVipDialog builder(int expireDay, final String studentName, final String studentId) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.renewal_vip_dialog, null);
        // Stretches the content to at least the full screen width.
        view.setMinimumWidth(SCREEN_WIDTH);

        view.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                EventReporter.VipEvents.sendVip1002(mContext);
            }
        });

        TextView tip = (TextView) view.findViewById(R.id.tv_renewal_vip);
        // The string resource's placeholders receive expireDay first and studentName second.
        tip.setText(String.format(mContext.getString(R.string.tx_renewal_vip), expireDay, studentName));

        view.findViewById(R.id.btn_renewal_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                String url = "https://www.school.example/app/theme/renewal/?childId=%s&role=%s";
                // The child id is studentId, and the role is parent or student depending on the
                // signed-in user. The page title begins with the student's name.
                WebDetailActivity.startWithAuth(mContext, String.format(url, studentId,
                        UserManager.getInstance().isParent() ? "parent" : "student"),
                        studentName + "的知学成绩单");

                EventReporter.VipEvents.sendVip1001(mContext);
            }
        });

        dialog = new Dialog(mContext, R.style.MyDialog);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }

        return this;
    }

    public void show() {
        dialog.show();
        // Touches outside the dialog do not cancel it.
        dialog.setCanceledOnTouchOutside(false);

        EventReporter.VipEvents.sendVip1000(mContext);
    }

    private void dismiss() {
        dialog.dismiss();
    }
}
