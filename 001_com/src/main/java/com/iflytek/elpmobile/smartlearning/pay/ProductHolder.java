package com.iflytek.elpmobile.smartlearning.pay;

import android.widget.TextView;
import android.widget.ImageView;
public class ProductHolder {
    public TextView durationView;

    public TextView nameView;

    public TextView priceView;

    public TextView originalPriceView;

    public ImageView checkView;

    public int position;

    public boolean selected;
}
