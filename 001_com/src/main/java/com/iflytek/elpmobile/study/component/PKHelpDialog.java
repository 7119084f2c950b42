/*
 * Shows help text in a title-less dialog. showHelp builds the dialog, sets the text and shows it.
 * A tap on the root layout or outside the dialog dismisses it.
 */
package com.iflytek.elpmobile.study.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class PKHelpDialog extends Dialog {

    private TextView contentView;
    private RelativeLayout rootLayout;

    public PKHelpDialog(Context context) {
        super(context, AppResources.style.AlertDlgStyle);
        // The no-title feature has to be requested before setContentView, or the window raises an
        // error.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.study_lib_pk_help_dialog_layout, null);
        setContentView(contentView);

        // These lookups only succeed after setContentView has installed the inflated layout.
        this.contentView = (TextView) this.findViewById(AppResources.IdRes.pk_help_content);
        this.rootLayout = (RelativeLayout) this.findViewById(AppResources.IdRes.pk_help_diolog_root);
        // The root layout fills the dialog, so a tap anywhere on it closes the help.
        this.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setCanceledOnTouchOutside(true);
    }

    private void setContent(String helpContent) {
        contentView.setText(helpContent);
    }

    public static void showHelp(Context context, String helpContent) {
        PKHelpDialog pkHelpDialog = new PKHelpDialog(context);
        pkHelpDialog.setContent(helpContent);
        pkHelpDialog.show();
    }

}
