package com.iflytek.elpmobile.smartlearning.friends.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * Compound row that inflates view_friend_info_bar into itself and fills an icon, title, numeric
 * value and subtitle from the friend_info_bar styleable attributes, read by index 0 to 3. After
 * construction, only the number can change, through setValue.
 */
public class FriendInformationBar extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;
    private TextView subtitleView;

    public FriendInformationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_friend_info_bar, this, true);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        valueView = (TextView) findViewById(R.id.value);
        subtitleView = (TextView) findViewById(R.id.sub_title);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.friend_info_bar);

        int defaultIcon = R.drawable.default_head;
        // If the attribute is absent, the icon falls back to default_head and the value falls back
        // to 0.
        int iconId = array.getResourceId(0, defaultIcon);
        String title = array.getString(1);
        int value = array.getInt(2, 0);
        CharSequence subTitle = array.getText(3);
        // The attributes are recycled right after reading; every value is copied into locals
        // first, so nothing is read from the array afterwards.
        array.recycle();

        iconView.setImageResource(iconId);
        // Title and subtitle are null-checked because the layout may not contain those views; the
        // icon and value views are used without a check.
        if (titleView != null) {
            titleView.setText(title);
        }
        valueView.setText(String.valueOf(value));
        if (subtitleView != null) {
            subtitleView.setText(subTitle);
        }
    }

    public final void setValue(int value) {
        valueView.setText(String.valueOf(value));
    }

}
