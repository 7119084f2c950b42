/*
 * Shows a dialog with a single sign-in button whose click, including any dismissal, is left to the
 * caller's listener; touching outside does not close it.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTSigninDialog extends Dialog {

    private Context mContext;

    public KDKTSigninDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.KCornerDialog);

        mContext = context;

        setCanceledOnTouchOutside(false);

        setContentView(R.layout.kdkt_dialog_signin);

        findViewById(R.id.btn_signin).setOnClickListener(listener);
    }
}
