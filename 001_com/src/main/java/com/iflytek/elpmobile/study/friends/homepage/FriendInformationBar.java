/*
 * Compound bar that inflates its layout into itself and shows an icon, a title, a number and a
 * tip. Each starts from the friend_info_bar XML attributes, with fallbacks when an attribute is
 * absent. Only the number can be changed afterwards, through setNumber.
 */
package com.iflytek.elpmobile.study.friends.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

/**
 * 好友详情页信息栏
 */
public class FriendInformationBar extends RelativeLayout {

    /**
     * 图标
     */
    private ImageView icon;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 数字
     */
    private TextView number;
    /**
     * 数字提示
     */
    private TextView numberTip;

    public FriendInformationBar(Context context) {
        super(context);

        // Passing null attrs means every value falls back to the defaults read in initView.
        initView(context, null);
    }

    public FriendInformationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.study_lib_layout_friend_information_bar, this, true);

        icon = (ImageView) findViewById(AppResources.IdRes.friend_information_bar_icon);
        title = (TextView) findViewById(AppResources.IdRes.friend_information_bar_title);
        number = (TextView) findViewById(AppResources.IdRes.friend_information_bar_number);
        numberTip = (TextView) findViewById(AppResources.IdRes.friend_information_bar_number_tip);

        // Fallbacks are the integral drawable for the icon and 0 for the number; a missing title
        // or tip reads as null.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleable.friend_info_bar);
        int iconId = array.getResourceId(AppResources.Styleable.friend_info_bar_friend_icon,
                AppResources.drawable.friend_information_bar_integral);
        String strTitle = array.getString(AppResources.Styleable.friend_info_bar_friend_title);
        int nums = array.getInt(AppResources.Styleable.friend_info_bar_number, 0);
        CharSequence tip = array.getText(AppResources.Styleable.friend_info_bar_number_tip);

        // The TypedArray is released only after all four values are read, and it must not be used
        // afterwards.
        array.recycle();

        // The icon and number views are used without a null check, so the layout must contain
        // them.
        icon.setImageResource(iconId);

        // The title and tip views are null-checked, so a layout without them still works.
        if (title != null) {
            title.setText(strTitle);
        }

        number.setText(String.valueOf(nums));

        if (numberTip != null) {
            numberTip.setText(tip);
        }
    }

    /**
     * 设置中间的数值
     *
     * @param nums 数值
     */
    public void setNumber(int nums) {
        // Shows the value in decimal, for example 1234 as "1234"; the icon, title and tip are left
        // unchanged.
        number.setText(String.valueOf(nums));
    }
}
