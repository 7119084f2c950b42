/*
 * A settings row that inflates a text label and a check image into itself; setContent fills the
 * label and setSelected swaps the image between a checked and an unchecked drawable.
 */
package com.iflytek.elpmobile.study.locker.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class LockerCheckBoxItem extends RelativeLayout
{
    private TextView contentText;
    private ImageView checkBox;

    public LockerCheckBoxItem(Context context)
    {
        super(context);
        initView();
    }

    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(AppResources.LayoutRes.study_lib_locker_checkbox_item, this);

        contentText = (TextView) findViewById(AppResources.IdRes.locker_checkbox_content);
        checkBox = (ImageView) findViewById(AppResources.IdRes.locker_checkbox_box);
    }

    public void setContent(String content)
    {
        contentText.setText(content);
    }

    /**
     * The superclass is not called, so the view's own selected state does not change; only the
     * check image shows the choice, and callers must set every row themselves to keep exactly one
     * marked.
     */
    @Override
    public void setSelected(boolean selected)
    {
        checkBox.setImageResource(selected ? AppResources.drawable.locker_setting_check_select
                : AppResources.drawable.locker_setting_check_nor);
    }
}
