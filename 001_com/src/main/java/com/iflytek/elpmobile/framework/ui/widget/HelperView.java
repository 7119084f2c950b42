/*
 * Row with a hotline text and an underlined button that opens a CallPhoneDialog when tapped; an
 * optional txt_color attribute recolors both texts.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;

/**
 * 帮助视图，提供客服热线拨打入口
 */
public class HelperView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Color from txt_color; 0, which is also fully transparent, counts as not set and keeps the
     * layout's colors.
     */
    private int textColor;

    public HelperView (Context context) {
        super(context);
        initView(null);
    }

    public HelperView (Context context, AttributeSet attriSet) {
        super(context, attriSet);
        initView(attriSet);
    }

    private void initView (AttributeSet attriSet) {
        context = getContext();
        inflate(context, R.layout.helper_view, this);
        TextView callHotlineBtn = (TextView)findViewById(R.id.btn_call_hotline);
        callHotlineBtn.setOnClickListener(this);
        styleAsLink(callHotlineBtn);
        TextView txtHotline = (TextView)findViewById(R.id.txt_hotline);

        if (attriSet != null) {
            TypedArray t = context.obtainStyledAttributes(attriSet, R.styleable.HelperView);
            if (t != null) {
                textColor = t.getColor(R.styleable.HelperView_txt_color, 0);
                if (textColor != 0) {
                    txtHotline.setTextColor(textColor);
                    callHotlineBtn.setTextColor(textColor);
                }
                t.recycle();
            }
        }
    }

    private void styleAsLink (TextView txt) {
        // setFlags replaces all paint flags with just underline, so anti-aliasing has to be turned
        // back on afterwards.
        txt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txt.getPaint().setAntiAlias(true);
    }

    /**
     * 拨打客服电话
     */
    private void callHotline () {
        // A new dialog is built with this view's context on each tap.
        new CallPhoneDialog(context).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_call_hotline) {
            callHotline();
        }
    }
}
