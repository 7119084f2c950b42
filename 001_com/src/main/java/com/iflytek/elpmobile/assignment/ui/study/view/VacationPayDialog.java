/*
 * Shows a pay-or-cancel dialog for vacation homework. showPayDialog builds the dialog, stores the
 * branch info and shows it. Tapping pay opens the pay activity with that branch info, and either
 * button then dismisses the dialog.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.pay.VacationHomeWorkPayActivity;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;

public class VacationPayDialog extends Dialog implements View.OnClickListener
{
    private Context context;
    private TextView payButton;
    private TextView cancelButton;
    private VacationBranchInfo branchInfo;
    private String source;

    public VacationPayDialog(Context context)
    {
        super(context, R.style.AlertDlgStyle);
        // Window features must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(context).inflate(R.layout.assignment_vacation_pay_dialog, null);
        setContentView(rootView);
        this.context = context;
        payButton = (TextView)rootView.findViewById(R.id.btn_pay);
        cancelButton = (TextView)rootView.findViewById(R.id.btn_cancel);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Must be called before the pay button is tapped, or a null branchInfo is passed on.
     */
    public void setPayInfo(VacationBranchInfo branchInfo, String source)
    {
        this.branchInfo = branchInfo;
        this.source = source;
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.btn_pay)
        {
            // Only branchInfo is forwarded; the stored source is not passed to the pay activity.
            VacationHomeWorkPayActivity.start4(context, branchInfo);
            dismiss();
        }
        if(v.getId() == R.id.btn_cancel)
        {
            dismiss();
        }
    }

    /**
     * Call this from an Activity-backed context so the dialog window can be shown.
     */
    public static void showPayDialog(Context context, VacationBranchInfo branchInfo, String source)
    {
        VacationPayDialog dialog = new VacationPayDialog(context);
        dialog.setPayInfo(branchInfo, source);
        dialog.show();
    }
}
