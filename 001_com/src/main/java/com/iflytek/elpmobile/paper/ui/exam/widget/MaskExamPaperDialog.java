/*
 * Shows a full-screen, title-less overlay with a transparent window background. The content is
 * inflated from a layout in the constructor. A tap on the content root or on either of the two
 * guide images goes to the same onClick handler, which closes the dialog. A touch outside the
 * window also cancels it.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;

/**
 * MaskExamPaperDialog
 * 查看原卷提示框
 */
public class MaskExamPaperDialog extends Dialog implements View.OnClickListener {

    //==========================================================================
    // 对象实例
    //==========================================================================
    Context context;

    //==========================================================================
    // 构造函数
    //==========================================================================
    public MaskExamPaperDialog(Context context) {
        super(context);
        this.context = context;
        // The no-title feature must be requested before setContentView. Android rejects feature
        // requests made after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this.context, R.layout.layout_mask_exampaper, null);
        view.setOnClickListener(this);
        setContentView(view);
        // The window background is cleared, so only the inflated layout draws over the screen and
        // the default dialog frame is hidden.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window is stretched to full screen after the content is set, so the whole screen
        // becomes the tap target.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        // initView has to run after setContentView, because findViewById only searches the content
        // installed above.
        initView();
    }

    //==========================================================================
    // 重载父类函数
    //==========================================================================
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is passed straight to Dialog, which applies the cancel-on-outside-touch
        // setting.
        return super.onTouchEvent(event);
    }

    //==========================================================================
    // 创建函数
    //==========================================================================
    private void initView(){

        ImageView textImage = (ImageView) findViewById(R.id.guide_text);
        ImageView numberImage = (ImageView) findViewById(R.id.guide_number);

        textImage.setOnClickListener(this);
        numberImage.setOnClickListener(this);
    }

    //==========================================================================
    // 重载接口函数
    //==========================================================================
    @Override
    public void onClick(View v) {
        // The isShowing check skips dismiss when the dialog is already hidden.
        if (isShowing()) {
            dismiss();
        }
    }
}
