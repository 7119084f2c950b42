/*
 * A settings row with a title, an optional summary and an on/off switch image. setSwitchOn only
 * swaps the image and stores no state of its own. Touch handling lets a click through only when
 * the press starts on the switch image; any press elsewhere on the row is ignored.
 */
package com.iflytek.elpmobile.study.locker.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;

public class LockerSwitchItem extends RelativeLayout
{
    private TextView titleText;
    private TextView summaryText;
    private ImageView switchBox;

    public LockerSwitchItem(Context context)
    {
        super(context);
        initView();
    }

    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(AppResources.LayoutRes.study_lib_locker_switch_item, this);

        titleText = (TextView) findViewById(AppResources.IdRes.locker_switch_content);
        summaryText = (TextView) findViewById(AppResources.IdRes.locker_switch_summary);
        switchBox = (ImageView) findViewById(AppResources.IdRes.locker_switch_box);
    }

    public void setTitle(String title)
    {
        titleText.setText(title);
    }

    public void setSummary(String summary)
    {
        summaryText.setText(summary);
        // Made visible only when a summary is set, so rows without one keep the layout's default
        // visibility.
        summaryText.setVisibility(VISIBLE);
    }

    /**
     * true : switch on  false : switch off
     */
    public void setSwitchOn(boolean on)
    {
        switchBox.setImageResource(on ? AppResources.drawable.locker_setting_on
                : AppResources.drawable.locker_setting_off);
    }

    /**
     * If ACTION_DOWN returns false, Android stops sending this gesture to the view, so ACTION_UP
     * never arrives and no click fires. The int[2] is a scratch buffer for the hit test. Every
     * other action is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                return DensityUtils.isTouchInside(event, switchBox, new int[2]);

            case MotionEvent.ACTION_UP:
                // Fires the click listener, which in the settings activity toggles the locker.
                performClick();
                break;
        }

        return true;
    }
}
