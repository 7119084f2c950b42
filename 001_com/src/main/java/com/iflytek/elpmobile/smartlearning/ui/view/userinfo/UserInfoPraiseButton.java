/*
 * Praise control that inflates its own layout and shows a count plus an icon for a praised flag;
 * the flag changes only through setPraised.
 */
package com.iflytek.elpmobile.smartlearning.ui.view.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

public class UserInfoPraiseButton extends RelativeLayout {

	private ImageView iconView;
	private TextView countView;

	private boolean praised = false;

	public UserInfoPraiseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.user_info_praise_button, this, true);

		iconView = (ImageView)findViewById(R.id.user_info_praise_icon);
		countView = (TextView)findViewById(R.id.user_info_praise_count);
	}

	// 设置点赞数据
	public final void setCount(int count) {
		countView.setText(String.valueOf(count));
	}

	// 设置点赞显示
	public final void setPraised(boolean praised) {
		// The flag and the icon are set together, so isPraised matches what is shown.
		this.praised = praised;
		if (this.praised) {
			iconView.setImageResource(R.drawable.user_info_praised);
		} else {
			iconView.setImageResource(R.drawable.user_info_praise_none);
		}
	}

	// 是否点赞
	public final boolean isPraised() {
		// Reports the last value passed to setPraised (false initially); this class handles no
		// taps.
		return praised;
	}
}
