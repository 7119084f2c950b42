/*
 * One bottom tab: a title, an icon and a corner-mark badge inflated from main_bottom_tab_item,
 * with setters that BottomTabController uses to paint its state. The dotShown flag is set by
 * showRedDot and never cleared. After the first red dot, isDotShown stays true even when the mark
 * is hidden or given other content through setCornerMark, and setInteractionBadge relies on this
 * flag to tell a red dot from a text badge.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * @Description: 类作用满足一个单个Tab的容器
 */
public class BottomTabItemView extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;
    private TextView cornerMarkView;

    /**
     * Only showRedDot sets this, and nothing resets it.
     */
    private boolean dotShown = false;

    public BottomTabItemView(Context context) {
        super(context);
        initView();
    }

    public BottomTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        inflate(getContext(),R.layout.main_bottom_tab_item,this);
        titleView = (TextView)findViewById(R.id.tab_item_text);
        iconView = (ImageView)findViewById(R.id.tab_item_top_img);
		cornerMarkView = (TextView)findViewById(R.id.txt_corner_mark);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public String getTitle() {
        // Returns the displayed text, which is "" for a tab created with an empty title.
        // setBadgeVisible matches tabs on this.
        return titleView.getText().toString();
    }

	/**
	 * Changes text and background but not dotShown, so a red dot drawn this way is not reported by
	 * isDotShown.
	 */
	public void setCornerMark(String cornerMark, int resourceId) {
		cornerMarkView.setText(cornerMark);
		cornerMarkView.setBackgroundResource(resourceId);
	}
    public void showRedDot(){
        dotShown = true;

        cornerMarkView.setText("");
        cornerMarkView.setBackgroundResource(R.drawable.bg_red_point);
    }

	public TextView getCornerMarkView() {
		return cornerMarkView;
	}

    public void setTitleColor(int color){
        titleView.setTextColor(color);
    }

    public void setIconResource(int drawable){
        iconView.setImageResource(drawable);
    }

    public void setIconDrawable(Drawable drawable){
        // A null drawable is ignored and the previous icon stays, which lets callers pass icons
        // that have not loaded yet.
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        }

    }

    public void setCornerMarkVisibility(int visibility){
        cornerMarkView.setVisibility(visibility);
    }

    public boolean isCornerMarkVisible() {
        return cornerMarkView.getVisibility() == View.VISIBLE;
    }

    public boolean isDotShown() {
        return dotShown;
    }
}
