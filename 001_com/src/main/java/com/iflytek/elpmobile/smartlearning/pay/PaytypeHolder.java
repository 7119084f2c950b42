package com.iflytek.elpmobile.smartlearning.pay;

import android.widget.TextView;
import android.widget.ImageView;
public class PaytypeHolder {
    public TextView nameView;

    public ImageView iconView;

    public ImageView checkView;

    public int position;
}
