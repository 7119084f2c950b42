/*
 * Centered wrap-content dialog showing a fixed layout with one close image; tapping that image or
 * outside the dialog dismisses it.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;

public class CalPositonDialog extends Dialog implements View.OnClickListener {

    private ImageView cancelButton;

    public CalPositonDialog(Context context) {
        super(context, R.style.MyDialog);
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.paper_cal_position_dialog, null);
        this.setContentView(view);
        // Unlike the appeal dialog, an outside touch dismisses this one.
        this.setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        cancelButton = (ImageView) view.findViewById(R.id.cal_position_dialog_cancel);
        cancelButton.setOnClickListener(this);

    }

    /**
     * The only registered view is the close image, so any click here simply dismisses.
     */
    @Override
    public void onClick(View view) {
        this.dismiss();
    }
}
