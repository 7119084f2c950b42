/*
 * Title bar view with a left area, a right area, a title and a menu icon. The constructor inflates
 * view_headview into this FrameLayout and routes clicks on the left view, right view and menu icon
 * to onClick. onClick forwards each click to a HeadViewListener or MenuListener when one is set.
 * Setters switch each side between icon and text, colour the header and title, and toggle
 * visibility, and many later methods are other names that delegate to them. setBackListener,
 * setStyle and resetViews change the shared listener and style state that later calls build on.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * 通用头部View
 *
 */
public class HeadView extends FrameLayout implements View.OnClickListener {
	/**
	 * A single listener serves both left and right clicks; every setter replaces it, and
	 * setBackListener wraps it.
	 */
	private HeadViewListener clickListener = null;
	
	private MenuListener menuListener;

	private View headerView = null; // 整个头部view

	private View leftView = null;
	private View rightView = null;
	private View titleBar = null;
	private ImageView leftIcon = null;
	private ImageView rightIcon = null;
	private TextView titleText = null;
	private TextView leftText = null;
	private TextView rightText = null;
    /**
     * Hidden whenever the right view is clicked and by resetViews; only showRightMark shows it
     * again.
     */
    private ImageView rightMark;
	private ImageView menuIcon;

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The header is inflated without a parent and then added with match_parent width and
		// wrap_content height, so these params decide its size. The findViewById calls below then
		// search its children.
		headerView = inflater.inflate(R.layout.view_headview, null);
		addView(headerView, layoutParams);

		leftView = findViewById(R.id.left_view);
		leftIcon = (ImageView) findViewById(R.id.imageLeft);

		rightView = findViewById(R.id.right_view);
		rightIcon = (ImageView) findViewById(R.id.imageRight);
        rightMark = (ImageView) findViewById(R.id.rightMark);

		titleText = (TextView) findViewById(R.id.textTitle);
		titleBar = findViewById(R.id.titleBar);

		leftText = (TextView) findViewById(R.id.textLeft);
		rightText = (TextView) findViewById(R.id.textRight);

		// Clicks are taken only on the left and right containers and the menu icon; onClick tells
		// them apart by view id.
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		
		menuIcon = (ImageView)findViewById(R.id.imageMenu);
		menuIcon.setOnClickListener(this);
	}

	/**
	 * 设置事件回调
	 * 
	 * @param listener
	 */
	public final void setClickListener(HeadViewListener listener) {
		clickListener = listener;
	}
	
	public final void setMenuListener(MenuListener listener)
	{
		menuListener = listener;
	}

	/**
	 * 设置头部背景色
	 * 
	 * @param color
	 */
	public final void setHeaderColor(int color) {
		// The colour is an ARGB int applied to the whole inflated header.
		headerView.setBackgroundColor(color);
	}

	/**
	 * 获取整个头部view
	 * 
	 * @return
	 */
	public final View getHeaderView() {
		return headerView;
	}

	/**
	 * 获得右侧按钮
	 * 
	 * @return
	 */
	public final ImageView getRightIcon() {
		return rightIcon;
	}

	public final void setLeftIcon(int resid){
		// Showing an icon makes the text on the same side INVISIBLE, which keeps its space in the
		// layout; setLeftText and setRightText do the reverse.
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setImageResource(resid);
        leftText.setVisibility(View.INVISIBLE);
	}
	
	public final void setRightIcon(int resid){
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(resid);
        rightText.setVisibility(View.INVISIBLE);
	}
	
	public final void showMenuIcon()
	{
		// The drawable is reset on every call, so this restores the menu image even if another
		// resource was put on menuIcon.
		menuIcon.setImageResource(R.drawable.menu_more);
		menuIcon.setVisibility(View.VISIBLE);
	}
	
	public final void hideMenuIcon()
	{
		menuIcon.setVisibility(View.GONE);
	}
	
	public final void setLeftText(String txt) {
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(txt);
        leftIcon.setVisibility(View.INVISIBLE);
	}
	
	public final void setRightText(String txt) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(txt);
        rightIcon.setVisibility(View.INVISIBLE);
	}
	
	public final void setLeftTextColor(int textColor){
		leftText.setTextColor(textColor);
	}
	
	public final void setRightTextColor(int textColor){
		rightText.setTextColor(textColor);
	}
	
	/**
	 * 设置标题颜色
	 * 
	 * @param color
	 */
	public final void setTitleColor(int color) {
		titleText.setTextColor(color);
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public final void setTitle(String text) {
		titleText.setText(text);
	}

	public final void showLeftView() {
		leftView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧View是否可见
	 */
	public final void setRightViewVisibility(int visibility)
	{
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE.
		rightView.setVisibility(visibility);
	}

    public final void showRightMark() {
        rightMark.setVisibility(View.VISIBLE);
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_view: {
			if (clickListener != null) {
				clickListener.onLeftViewClick();
			}
			break;
		}
		case R.id.right_view: {
            // The mark is hidden before the listener runs, even when no listener is set; the
            // listener then receives the right container and the right text view.
            rightMark.setVisibility(View.INVISIBLE);
			if (clickListener != null) {
				clickListener.onRightViewClick(rightView, rightText);
			}
			break;
		}
		case R.id.imageMenu:
			if (menuListener!=null) {
				menuListener.onMenuClick();
			}
			break;
		default:
			break;
		}
	}

	public final View getRightView() {
		return rightView;
	}

	// The names the older screens call (same header, other names).

	public final void setListener(HeadViewListener listener) {
		// Each of these aliases replaces the listener outright, which also discards any wrapper
		// built by setBackListener.
		setClickListener(listener);
	}

	public final void setHeadViewListener(HeadViewListener listener) {
		setClickListener(listener);
	}

	public final void setHeadViewClickListener(HeadViewListener listener) {
		setClickListener(listener);
	}

	public final void setOnHeadViewClickListener(HeadViewListener listener) {
		setClickListener(listener);
	}

	public final void setOnHeadClickListener(HeadViewListener listener) {
		setClickListener(listener);
	}

	/** The left (back) click goes to this listener; right clicks still reach the one set before. */
	public final void setBackListener(final HeadViewListener backListener) {
		// Captures whatever listener is set at this moment. A later setter replaces the wrapper,
		// while a later setBackListener wraps this one, so right clicks still reach the first
		// listener. backListener must be non-null, because it is called without a check.
		final HeadViewListener other = clickListener;
		clickListener = new HeadViewListener() {
			@Override
			public void onLeftViewClick() {
				backListener.onLeftViewClick();
			}

			@Override
			public void onRightViewClick(View rightView, View rightText) {
				if (other != null) {
					other.onRightViewClick(rightView, rightText);
				}
			}
		};
	}

	public final void setTitleText(String text) {
		setTitle(text);
	}

	public final void setRightVisibility(int visibility) {
		setRightViewVisibility(visibility);
	}

	public final void setButtonVisibility(int visibility) {
		setRightViewVisibility(visibility);
	}

	public final void setLeftImage(int resid) {
		setLeftIcon(resid);
	}

	public final void setRightImage(int resid) {
		setRightIcon(resid);
	}

	public final void setRightImageResource(int resid) {
		setRightIcon(resid);
	}

	public final void setRightButtonImage(int resid) {
		setRightIcon(resid);
	}

	public final void setButtonImage(int resid) {
		setRightIcon(resid);
	}

	/** The header of a worked example: grey, so it is told apart from a real report. */
	public final void showExampleStyle() {
		setHeaderColor(0xFF8A8A8A);
	}

	/** The usual header colour. */
	public final void showNormalStyle() {
		// Resource id 0 clears the background, undoing setHeaderColor as well as the colours set
		// by showExampleStyle and setStyle(4).
		headerView.setBackgroundResource(0);
	}

	/** Header styles of the task screens: 4 is the light header with dark title text. */
	public final void setStyle(int style) {
		// Any other value only clears the background, so the dark title colour from style 4 stays
		// until setTitleColor is called again.
		if (style == 4) {
			setHeaderColor(0xFFFFFFFF);
			setTitleColor(0xFF333333);
		} else {
			showNormalStyle();
		}
	}

	/** Back to a plain header: left view shown, right icon and text hidden, no listener. */
	public final void resetViews() {
		// The left icon and text, the title, the menu icon, the right view's visibility and the
		// menu listener are left as they were.
		showLeftView();
		rightIcon.setVisibility(View.INVISIBLE);
		rightText.setVisibility(View.INVISIBLE);
		rightMark.setVisibility(View.INVISIBLE);
		clickListener = null;
	}

	public final void init() {
		resetViews();
	}
}
