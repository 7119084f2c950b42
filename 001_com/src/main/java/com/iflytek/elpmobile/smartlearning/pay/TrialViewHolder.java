package com.iflytek.elpmobile.smartlearning.pay;

import android.widget.TextView;
import android.widget.ImageView;
public class TrialViewHolder {
    public ImageView logoView;

    public ImageView selectLogoView;

    public TextView titleView;

    public TextView timeView;

    public int position;

    public boolean selected;
}
