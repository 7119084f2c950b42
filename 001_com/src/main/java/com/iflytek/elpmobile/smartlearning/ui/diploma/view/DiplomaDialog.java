package com.iflytek.elpmobile.smartlearning.ui.diploma.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;

/** One certificate shown over the screen (the certificate view); a tap outside closes it. */
public class DiplomaDialog extends Dialog {
    private final DiplomaView diplomaView;

    public DiplomaDialog(Context context) {
        super(context, R.style.MyDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        diplomaView = new DiplomaView(context, null);
        setContentView(diplomaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }

    public void setDiplomaInfo(DiplomaInfo diplomaInfo, long shareId) {
        diplomaView.bindDiploma(diplomaInfo);
    }
}
