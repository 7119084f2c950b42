/*
 * Shows a code from a WxInfo in an untitled dialog that tapping outside does not close. The copy
 * button and the cancel icon both close it, and copy first passes the code to the
 * OnWxInfoDialogListener. The dialog does nothing else with the code itself.
 */
package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;

public class WxInfoDialog extends Dialog implements View.OnClickListener{

    private TextView mTvCopy;
    private ImageView mIvCancel;
    private TextView mTvWxInfo;
    private WxInfo mWxInfo;
    private OnWxInfoDialogListener mListener;

    public WxInfoDialog(@NonNull Context context, WxInfo wxInfo) {
        super(context, R.style.TransparentAlertDlgStyle);
        // The window feature is requested before setContentView, which Android requires for it to
        // take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.PocketDialogWindowAnim);

        setContentView(R.layout.dialog_pocket_wx_info);
        if (context != null) {
            mTvCopy = findViewById(R.id.tv_copy);
            mIvCancel = findViewById(R.id.iv_cancel);
            mTvWxInfo = findViewById(R.id.tv_wx_info);
            mTvCopy.setOnClickListener(this);
            mIvCancel.setOnClickListener(this);
            mWxInfo = wxInfo;
            if (mWxInfo != null) {
                // With no WxInfo, the text view keeps its layout text and copy passes nothing on.
                mTvWxInfo.setText(mWxInfo.getCode());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mIvCancel.getId()) {
            // cancel only dismisses the dialog
        } else if (v.getId() == mTvCopy.getId()) {
            if (mListener != null && mWxInfo != null) {
                mListener.copyWxInfo(mWxInfo.getCode());
            }
        }

        // Both buttons reach this point, so every handled click ends by closing the dialog if it
        // is showing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setOnWxInfoDialogListener(OnWxInfoDialogListener mListener) {
        this.mListener = mListener;
    }

    public interface OnWxInfoDialogListener {
        void copyWxInfo(String wxInfo);
    }
}
