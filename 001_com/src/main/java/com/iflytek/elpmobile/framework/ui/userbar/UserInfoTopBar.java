/*
 * A top bar view that shows the user's avatar, name, school, class, level, VIP state and a red
 * point on the menu. Construction inflates layout_user_top_bar into the bar and caches its child
 * views, and the setters only write into those cached views. Clicks on the back button, the menu
 * button and the avatar share one listener. It routes them by view id to the
 * UserInfoTopBarListener given to setUserInfoTopBarListener, and ignores them while none is set.
 */
package com.iflytek.elpmobile.framework.ui.userbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class UserInfoTopBar extends FrameLayout {

	private ViewGroup mContainer;
	
	private ViewGroup mBackButton;
	private TextView mName;
	private TextView mTxtSchoolInfo;
	private TextView mTxtClassInfo;
	private ImageView mAvatar;

	private RelativeLayout mMenuButton;

	private ImageView mMenuButtonRedPoint;

	private TextView mVipDays;
	private TextView mUserLevel;
	private ImageView mVipLogo;

	
	private UserInfoTopBarListener mListener;

	public UserInfoTopBar(Context context) {
		super(context);

		init(context);
	}
	
	public UserInfoTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		// With attachToRoot true, inflate returns the root, so mContainer is this bar and both
		// styles of findViewById below search the same view tree.
		mContainer = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.layout_user_top_bar, this, true);

		mAvatar = (ImageView) mContainer.findViewById(R.id.user_info_top_bar_avatar);
		mName = (TextView) mContainer.findViewById(R.id.user_info_top_bar_name);
		mTxtSchoolInfo = (TextView) mContainer.findViewById(R.id.txt_user_school);
		mTxtClassInfo = (TextView) mContainer.findViewById(R.id.txt_user_cls_info);
		mUserLevel = (TextView) mContainer.findViewById(R.id.user_info_top_bar_level);
		mVipDays = (TextView) mContainer.findViewById(R.id.user_info_top_bar_vip_days);

		mMenuButton = (RelativeLayout)findViewById(R.id.user_info_top_bar_menu);
		mMenuButtonRedPoint = (ImageView) findViewById(R.id.user_info_top_bar_menu_red_point);
		mBackButton = (ViewGroup)findViewById(R.id.user_info_top_bar_back);
		mVipLogo = (ImageView)findViewById(R.id.usr_info_vip_logo);

		// mOnClickListener is already set at this point, because field initializers run before the
		// constructor body calls init.
		mBackButton.setOnClickListener(mOnClickListener);
		mMenuButton.setOnClickListener(mOnClickListener);
		mAvatar.setOnClickListener(mOnClickListener);
	}
	
	public void setUserInfoTopBarListener(UserInfoTopBarListener listener) {
		mListener = listener;
	}

	/**
	 *
	 * @param avatar 头像url
	 * @param userName 姓名
	 * @param code 学号
	 */
	public void setBaseInfo(String avatar, String userName, String code) {
		loadAvatar(avatar);
		setName(userName);
	}

	public void loadAvatar(String url) {
		ImageLoader2.displayImage(url, mAvatar, ImageLoader2.createOptions(R.drawable.user, true, true));
	}

	public void setAvatar(Bitmap bitmap) {
		mAvatar.setImageBitmap(bitmap);
	}


	public void setAvatar(int resId) {
		mAvatar.setImageResource(resId);
	}

	public void setVipDasys(int vipDays){
		// For example, 30 gives "(VIP剩余:30天)".
		mVipDays.setText("(VIP剩余:"+vipDays+"天)");
	}

	public void setVipDasysGone(){
		mVipDays.setVisibility(View.GONE);
	}

	public void setName(CharSequence name) {
		mName.setText(name);
	}

	public void setSchoolAndClass(String schoolName, String className, String code){
		mTxtSchoolInfo.setText(schoolName);
		// For example, "三班" and "1024" give "三班 学号:1024"; a null className would be shown as
		// "null".
		mTxtClassInfo.setText(className + " 学号:" + code);
	}

	/** A friend's rank, shown under the name ("排名:3"). */
	public void setRank(int rank){
		// Looked up on every call instead of being cached; if the layout has no rank view, the
		// call does nothing.
		TextView rankView = (TextView) findViewById(R.id.user_info_top_bar_rank);
		if (rankView != null) {
			rankView.setText("排名:" + rank);
		}
	}

	public void setUserLevel(int level){
		mUserLevel.setText("LV."+level);
	}

	public void setVipState(boolean isVip){
		if(isVip){
			mVipLogo.setVisibility(View.VISIBLE);
		}else{
			mVipLogo.setVisibility(View.GONE);
		}
	}

	public View getMenuButton() {
		return mMenuButton;
	}

	public void showMenuRedPoint() {
		Logger.debug("UserInfoTopBar", "showMenuRedPoint run");
		mMenuButtonRedPoint.setVisibility(VISIBLE);
	}

	public void hideMenuRedPoint() {
		Logger.debug("UserInfoTopBar", "hideMenuRedPoint run");
		// INVISIBLE keeps the dot's space in the layout, unlike the GONE used to hide the VIP
		// days.
		mMenuButtonRedPoint.setVisibility(INVISIBLE);
	}



	/**
	 * Any other view id, or any click while no listener is set, does nothing.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				int id = v.getId();
				if (id == R.id.user_info_top_bar_menu) {
					mListener.onMenuButtonClicked();
				} else if(id==R.id.user_info_top_bar_avatar){
					mListener.onAvatarClicked();
				}else if (id == R.id.user_info_top_bar_back){
					mListener.onBackButtonClicked();
				}
			}
		}
	};
	
	public static interface UserInfoTopBarListener {

		void onMenuButtonClicked();
		void onAvatarClicked();
		void onBackButtonClicked();
	}
}
