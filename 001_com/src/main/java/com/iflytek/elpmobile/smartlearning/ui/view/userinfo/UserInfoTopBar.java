/*
 * Profile header that inflates its layout into itself, keeps references to its child views and
 * fills them through setters. Avatar and cover images are loaded through the ImageLoader
 * singleton. The container, action, avatar, praise and follow views share one TopBarClickListener
 * built with this view. bindFriend fills the avatar, title, name and student id from one Friend in
 * a single call.
 */
package com.iflytek.elpmobile.smartlearning.ui.view.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.friends.Friend;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsFactory;
import com.iflytek.elpmobile.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserInfoTopBar extends FrameLayout {

	private ViewGroup headerView;
	private ImageView avatarView;
	private ImageView coverView;
	private TextView titleView;

	private ViewGroup container;
	private ImageView actionView;
	private ImageView statusView;
	private TextView userNameView;
	private TextView infoView;
	private ImageView badgeView;
	private TextView extraView;
	private TextView studentIdView;
	private TextView signDaysView;
	private TextView levelView;
	private ImageView followView;
	private UserInfoPraiseButton praiseButton;

	TopBarListener listener;

	/**
	 * Field initializers run right after super() and before the constructor body, so this listener
	 * exists when it is attached below.
	 */
	private OnClickListener clickListener = new TopBarClickListener(this);

	public UserInfoTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 添加标题栏
		headerView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.user_info_top_bar, this, true);
		// inflate with attachToRoot true returns the root, so headerView is this view itself, and
		// headerView.findViewById and findViewById search the same tree.
		avatarView = (ImageView)headerView.findViewById(R.id.user_info_top_bar_avatar);
		coverView = (ImageView)headerView.findViewById(R.id.user_info_top_bar_cover);

		titleView = (TextView)headerView.findViewById(R.id.user_info_top_bar_title);
		userNameView = (TextView)headerView.findViewById(R.id.user_info_top_bar_username);
		infoView = (TextView)headerView.findViewById(R.id.user_info_top_bar_info);
		studentIdView = (TextView)headerView.findViewById(R.id.user_info_top_bar_studentid);
		signDaysView = (TextView)headerView.findViewById(R.id.user_info_top_bar_signdays);
		levelView = (TextView)headerView.findViewById(R.id.user_info_top_bar_level);

		container = (ViewGroup)findViewById(R.id.user_info_top_bar_container);
		actionView = (ImageView)findViewById(R.id.user_info_top_bar_action);
		statusView = (ImageView)findViewById(R.id.user_info_top_bar_status);
		badgeView = (ImageView)findViewById(R.id.user_info_top_bar_badge);
		extraView = (TextView)findViewById(R.id.user_info_top_bar_extra);
		followView = (ImageView)findViewById(R.id.user_info_top_bar_follow);
		praiseButton = (UserInfoPraiseButton)findViewById(R.id.user_info_top_bar_praise);

		// 设置监听器
		container.setOnClickListener(clickListener);
		// One listener instance serves all five views, so its onClick must tell them apart by the
		// View it receives.
		actionView.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		praiseButton.setOnClickListener(clickListener);
		followView.setOnClickListener(clickListener);
	}

	// 设置监听器
	public final void setListener(TopBarListener listener) {
		this.listener = listener;
	}

	// 绑定Friend数据
	public final void bindFriend(Friend friend){
		loadAvatar(friend.mUserAvatarUrl);
		// The title is the user name followed by 的主页, e.g. name X gives X的主页. mUserCode becomes
		// the student id, and the cover and other lines are left as they were.
		setTitle(friend.mUserName+"的主页");
		setUserName(friend.mUserName);
		setStudentId(friend.mUserCode);
	}

	// 加载头像
	public final void loadAvatar(String url) {
		// ImageLoader loads the image asynchronously; the options come from ImageOptionsFactory
		// with the default avatar drawable and two flags set true.
		ImageLoader.getInstance().displayImage(url, avatarView, ImageOptionsFactory.buildOptions(R.drawable.user_info_avatar_default, true, true));
	}

	public final void setAvatarBitmap(Bitmap bitmap){
		avatarView.setImageBitmap(bitmap);
	}

	// 重置头像
	public final void resetAvatar() {
		avatarView.setImageResource(R.drawable.user_info_avatar_default);
	}

	// 加载背景
	public final void loadCover(String url) {
		// Unlike the avatar, the cover loads with the loader's default options, and no placeholder
		// is given here.
		ImageLoader.getInstance().displayImage(url, coverView);
	}

	public final void setCoverBitmap(Bitmap bitmap){
		coverView.setImageBitmap(bitmap);
	}
	// 重置背景
	public final void resetCover() {
		coverView.setImageResource(R.drawable.user_info_cover_default);
	}

	// 设置标题
	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	// 设置用户名
	public final void setUserName(CharSequence userName) {
		userNameView.setText(userName);
	}

	// 设置用户信息
	public final void setInfo(String nickname, String sex) {
		// String concatenation turns a null part into the text "null", e.g. a null nickname with
		// sex 男 shows "null 男".
		infoView.setText(nickname + " " + sex);
	}

	/** A friend's name and school (the user name line and the info line). */
	public final void setUserInfo(String userName, String schoolName) {
		setUserName(userName);
		// A null school shows empty text rather than "null".
		infoView.setText(schoolName == null ? "" : schoolName);
	}

	/** Loads the avatar (see loadAvatar); none resets it. */
	public final void setAvatar(String url) {
		// A null or empty URL shows the default avatar without calling the loader.
		if (url == null || url.length() == 0) {
			resetAvatar();
		} else {
			loadAvatar(url);
		}
	}

	// 设置学号
	public final void setStudentId(CharSequence studentId) {
		// E.g. 1024 shows 学号：1024.
		studentIdView.setText("学号："+studentId);
	}

	// 设置签到天数
	public final void setSignDays(int signDays) {
		// E.g. 7 shows 连续签到：7天.
		signDaysView.setText("连续签到："+signDays + "天");
	}

	// 设置等级
	public final void setLevel(int level) {
		// E.g. 3 shows LV.3.
		levelView.setText("LV."+level);
	}

	// 显示扩展
	public final void setBadgeVisible(boolean visible) {
		// The extra text and the badge are shown or hidden together.
		if (visible) {
			extraView.setVisibility(View.VISIBLE);
			badgeView.setVisibility(View.VISIBLE);
		} else {
			extraView.setVisibility(View.GONE);
			badgeView.setVisibility(View.GONE);
		}
	}

	// 显示关注
	public final void setFollowVisible(boolean visible) {
		if (visible) {
			followView.setVisibility(View.VISIBLE);
		} else {
			followView.setVisibility(View.GONE);
		}
	}

	// 设置点赞数据
	public final void setPraiseCount(int count) {
		praiseButton.setCount(count);
	}

	// 设置是否点赞
	public final void setPraised(boolean praised) {
		praiseButton.setPraised(praised);
	}

	// 是否点赞
	public final boolean isPraised() {
		// Reads the praise button's own flag, which is the last value passed to setPraised.
		return praiseButton.isPraised();
	}

	// 获取右侧按钮视图
	public final View getActionView() {
		// The view is returned as is; calling setOnClickListener on it replaces the shared
		// listener.
		return actionView;
	}

	// 显示状态图标
	public final void showStatus() {
		Logger.log("UserInfoTopBar");
		statusView.setVisibility(View.VISIBLE);
	}

	// 隐藏状态图标
	public final void hideStatus() {
		Logger.log("UserInfoTopBar");
		// INVISIBLE keeps the icon's space in the layout, unlike the GONE used for badge and
		// follow, so hiding it does not shift its siblings.
		statusView.setVisibility(View.INVISIBLE);
	}
}
