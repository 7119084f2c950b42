/*
 * A ViewFlipper that cycles its pages with the slide-in and slide-out animations, one flip every
 * 3000 ms. Each animation is forced to 1500 ms while autoDuration is true. Both constructors store
 * the context before setupAnimations, which needs it to load the animation resources. setItems
 * replaces the pages and starts the flipping.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

/**
 * 消息上下滚动
 */
public class UPMarqueeView extends ViewFlipper {

	/**
	 * Assigned before setupAnimations in both constructors, because loading the animations reads
	 * it.
	 */
	private Context context;
	/**
	 * When true, the durations from the XML animations are overridden with animDuration.
	 */
	private boolean autoDuration = true; //动画时间设置
	/**
	 * The delay between flips, in milliseconds.
	 */
	private int flipInterval = 3000; //滚动时间间隔
	/**
	 * The animation length, in milliseconds; it is half the 3000 ms interval, so each move
	 * finishes well before the next flip starts.
	 */
	private int animDuration = 1500; //动画时间

	public UPMarqueeView(Context context) {
		super(context);
		this.context = context;
		setupAnimations();
	}

	public UPMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupAnimations();
	}

	private void setupAnimations() {
		setFlipInterval(flipInterval);
		Animation animInUp = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
		if (autoDuration) {
			animInUp.setDuration(animDuration);
		}
		setInAnimation(animInUp);
		Animation animOutUp = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
		if (autoDuration) {
			animOutUp.setDuration(animDuration);
		}
		setOutAnimation(animOutUp);
	}

	/**
	 * 设置要滚动的view
	 *
	 * @param views
	 */
	public void setItems(List<View> views) {
		// A null or empty list keeps the current pages and leaves flipping as it was.
		if (views == null || views.size() == 0) {
			return;
		}
		// Replaces the pages rather than adding to them, so binding again doesn't duplicate items.
		removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			addView(views.get(i));
		}
		// Starts at once, so callers such as PopularPocketViewA begin flipping without waiting for
		// startScroll.
		startFlipping();
	}
}
