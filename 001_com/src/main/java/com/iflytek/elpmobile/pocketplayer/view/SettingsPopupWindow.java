package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * Room settings: "显示视频" (R.id.rb_live) and "全屏白板" (R.id.rb_full_screen). A change is
 * handed to the listener as the clicked view with the new checked state as its Boolean tag.
 * The anchor (the settings button) is shown again when the popup closes.
 */
public class SettingsPopupWindow extends PopupWindow implements CompoundButton.OnCheckedChangeListener {

    private final CheckBox liveBox;
    private final CheckBox fullScreenBox;
    private View.OnClickListener listener;
    private View anchor;
    private boolean updating = false;

    public SettingsPopupWindow(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.parseColor("#CC000000"));

        liveBox = new CheckBox(activity);
        liveBox.setId(R.id.rb_live);
        liveBox.setText("显示视频");
        liveBox.setTextColor(Color.WHITE);
        content.addView(liveBox);

        fullScreenBox = new CheckBox(activity);
        fullScreenBox.setId(R.id.rb_full_screen);
        fullScreenBox.setText("全屏白板");
        fullScreenBox.setTextColor(Color.WHITE);
        content.addView(fullScreenBox);

        liveBox.setOnCheckedChangeListener(this);
        fullScreenBox.setOnCheckedChangeListener(this);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (anchor != null) {
                    anchor.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param liveVisible 视频区当前是否显示
     * @param fullScreen  右侧栏当前是否收起（白板全屏）
     */
    public void show(View anchor, boolean liveVisible, boolean fullScreen) {
        this.anchor = anchor;
        updating = true;
        liveBox.setChecked(liveVisible);
        fullScreenBox.setChecked(fullScreen);
        liveBox.setEnabled(!fullScreen);
        updating = false;
        showAsDropDown(anchor);
    }

    /**
     * Full screen hides the video area, so the video switch is enabled only outside full screen.
     */
    public void updateState(boolean fullScreen) {
        updating = true;
        fullScreenBox.setChecked(fullScreen);
        liveBox.setEnabled(!fullScreen);
        updating = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (updating || listener == null) {
            return;
        }
        buttonView.setTag(isChecked);
        listener.onClick(buttonView);
    }
}
