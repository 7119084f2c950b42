package com.iflytek.elpmobile.smartlearning.ui.shits.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.shits.PictureLayout;

/** The views of one row of the notice list, and the row's position. */
public class NoticeViewHolder {
    public int position;

    public ImageView accuseIcon;

    public TextView accuseText;

    public ImageView headImage;

    public TextView title;

    public ImageView vipLogo;

    public TextView content;

    public TextView desView;

    public TextView userName;

    public TextView sendTime;

    public View bottomView;

    public LinearLayout delLayout;

    public RelativeLayout topLayout;

    public RelativeLayout accuseLayout;

    public TextView replyCount;

    public TextView praiseCount;

    public ImageView praiseIcon;

    public RelativeLayout replyLayout;

    public RelativeLayout praiseLayout;

    public RelativeLayout shareLayout;

    public LinearLayout practiceLinkLayout;

    public LinearLayout contentLayout;

    public PictureLayout pictureLayout;
}
