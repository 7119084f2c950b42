/*
 * A header view for the add-friends screen. It inflates its own layout into itself, sets up an
 * icon, a title and an action label, and takes its title from the XML title attribute. Taps on the
 * icon and the action go to listener classes that are handed this view. Callers can change the
 * action's text and visibility, or get the action view itself.
 */
package com.iflytek.elpmobile.study.friends.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

/**
 * <p>
 * 添加好友界面Header
 * </p>
 * 
 *
 */
public class AddFriendsHeadView extends FrameLayout {
	
	private Context context;
	
	/** Widgets of Header View*/
	private ImageView iconView;
	private TextView titleView;
	private TextView actionView;
	
	public AddFriendsHeadView(Context context) {
		// With null attrs the styled array has no title, so getText yields null and setTitle shows
		// empty text.
		this(context, null);
	}
	
	public AddFriendsHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// Must run before the title is read, since setTitle writes to titleView, which is assigned
		// here.
		initView();
		
		TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.AddFriendsHeadView);
		setTitle(ta.getText(R.styleable.AddFriendsHeadView_title));
		ta.recycle();
	}

	
	private void initView() {
		// Inflating with this view as root attaches the layout directly, so findViewById below
		// finds its children.
		LayoutInflater.from(context).inflate(R.layout.view_add_friends_head, this);
		
		iconView = (ImageView) findViewById(R.id.add_friends_icon);
		titleView = (TextView) findViewById(R.id.add_friends_title);
		actionView = (TextView) findViewById(R.id.add_friends_action);
		
		iconView.setOnClickListener(new IconClickListener(this));
		actionView.setOnClickListener(new ActionClickListener(this));
	}
	

	/**
	 * <p>事件监听</p>
	 */
	AddFriendsListener listener;
	/**
	 * Stored in a package-private field, so classes in this package can read it.
	 */
	public void setListener(AddFriendsListener listener) {
		this.listener = listener;
	}
	
	/**
	 * <p>设置标题文本</p>
	 * @param title
	 */
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
	
	/**
	 * <p>设置操作按钮文本</p>
	 * @param text
	 */
	public void setActionText(CharSequence text) {
		actionView.setText(text);
	}
	
	/**
	 * <p>设置操作按钮可见性</p>
	 * @param visibility
	 */
	public void setActionVisibility(int visibility) {
		actionView.setVisibility(visibility);
	}
	
	/**
	 * 取操作按钮
	 * @return
	 */
	public View getActionView() {
		// Returns the live TextView, so changes made by the caller show on screen at once.
		return actionView;
	}
	
	/**
	 * <p>事件监听器</p>
	 *
	 */
	public interface AddFriendsListener {
		public void onIconClick();
		public void onActionClick();
	}
	
}
