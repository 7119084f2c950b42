/*
 * Row for one other user in the passing ticker. It inflates its layout into itself when built, and
 * bindItem loads the avatar URL into the icon and sets the message to the user name followed by
 * "正在闯关".
 */
package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.mission.model.MissionPassingInfo;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MissionPassingItemView extends LinearLayout {

	private ImageView iconView;
	private TextView messageView;

	public MissionPassingItemView(Context context) {
		super(context);
		initViews();
	}

	public MissionPassingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// With attachToRoot true this LinearLayout becomes the parent of the inflated views, so
		// the lookups below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.passing_item_view, this, true);
		iconView = (ImageView) findViewById(R.id.passing_icon);
		messageView = (TextView) findViewById(R.id.passing_message);
	}

	public final void bindItem(MissionPassingInfo passingInfo) {
		String headIcon = passingInfo.getAvatarUrl();
		ImageView imageView = iconView;
		// Universal Image Loader fetches the image asynchronously and sets it on the view when
		// loading finishes; the options come from the project factory with the default avatar
		// resource.
		DisplayImageOptions displayImageOptions = ImageOptionsFactory.createOptions(R.drawable.avatar_default, true, false);
		ImageLoader.getInstance().displayImage(headIcon, imageView, displayImageOptions);
		messageView.setText(passingInfo.getUserName() + "正在闯关");
	}

}
