/*
 * Shows a dialog with reject and approve buttons, whose clicks are handled entirely by the two
 * listeners passed in. Neither button dismisses the dialog here, and touching outside does not
 * close it.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.iflytek.elpmobile.pocketplayer.R;

public class KDKTMicConnectionDialog extends Dialog {

    public KDKTMicConnectionDialog(@NonNull Context context,
                                   View.OnClickListener rejectListener,
                                   View.OnClickListener approveListener) {
        super(context, R.style.KCornerDialog);

        setCanceledOnTouchOutside(false);

        setContentView(R.layout.kdkt_dialog_mic_connection);
        findViewById(R.id.btn_mic_reject).setOnClickListener(rejectListener);
        findViewById(R.id.btn_mic_approve).setOnClickListener(approveListener);
    }
}
