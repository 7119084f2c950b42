package com.iflytek.elpmobile.smartlearning.mission.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.mission.model.MissionPassingInfo;
import com.iflytek.elpmobile.utils.Logger;

import java.util.List;

/**
 * Implements the animator listeners itself, so the slide's start, updates and end are handled in
 * this class.
 */
public class MissionPassingView extends LinearLayout
		implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
		View.OnClickListener {

	private MissionPassingItemView currentItem;
	private MissionPassingItemView nextItem;
	/**
	 * Vertical shift applied to all children in dispatchDraw: 0 shows currentItem, and minus one
	 * row height shows nextItem in its place.
	 */
	private int offsetY;
	/**
	 * Index in passingList of the user bound to currentItem; it wraps modulo the list size.
	 */
	private int currentIndex;
	List<MissionPassingInfo> passingList;
	ObjectAnimator offsetAnimator;
	Runnable advanceRunnable;
	PassingController passingController;

	public MissionPassingView(Context context) {
		super(context);
		advanceRunnable = new AdvanceRunnable(this);
		initViews();
	}

	public MissionPassingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		advanceRunnable = new AdvanceRunnable(this);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		currentItem = new MissionPassingItemView(getContext());
		nextItem = new MissionPassingItemView(getContext());
		addView(currentItem,
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                                      getResources().getDimensionPixelSize(
				                                      R.dimen.mission_passing_item_height)));
		addView(nextItem,
		        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		                                      getResources().getDimensionPixelSize(
				                                      R.dimen.mission_passing_item_height)));
		currentItem.setOnClickListener(this);
		// Hidden until setPassingList receives a non-empty list.
		setVisibility(GONE);
		// The property name "OffsetY" makes ObjectAnimator call setOffsetY by reflection, so that
		// setter must keep its name and int parameter. The offset runs from 0 to minus one row
		// height in 800 ms.
		offsetAnimator =
				ObjectAnimator.ofInt(this, "OffsetY",
				                     0,
				                     -getResources().getDimensionPixelSize(R.dimen.mission_passing_item_height));
		offsetAnimator.setDuration(800);
		offsetAnimator.addListener(this);
		offsetAnimator.addUpdateListener(this);
		passingController = new PassingController(getContext(), currentItem);
	}

	public final void setPassingList(List<MissionPassingInfo> passingList) {
		this.passingList = passingList;
		// For a null or empty list: hide the view, reset the offset, and stop any pending advance
		// and any running slide.
		if (this.passingList == null || this.passingList.size() <= 0) {
			setVisibility(View.GONE);
			if (offsetY != 0) {
				offsetY = 0;
				invalidate();
			}
			removeCallbacks(advanceRunnable);
			offsetAnimator.cancel();
		} else {
			setVisibility(View.VISIBLE);
			// Cancelling a running slide also fires onAnimationEnd, which rebinds and reposts; the
			// reset, rebind and removeCallbacks that follow override its effects.
			offsetAnimator.cancel();
			if (offsetY != 0) {
				offsetY = 0;
				invalidate();
			}
			currentIndex = 0;
			currentItem.bindItem(this.passingList.get(currentIndex));
			// With a single entry nextItem stays unbound here; the end handler later binds index
			// (0 + 1) % 1 = 0.
			if (this.passingList.size() > 1) {
				nextItem.bindItem(this.passingList.get((currentIndex + 1) % this.passingList.size()));
			}
			// Removing before posting keeps at most one advance pending across repeated calls.
			removeCallbacks(advanceRunnable);
			postDelayed(advanceRunnable, 20 * 1000);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		Logger.log("MissionPassingView");
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		String message = "onAnimationEnd getTranslationY = " + getTranslationY();
		// An empty list makes the end handler return early, for example when the slide is
		// cancelled after an empty list is set.
		if (passingList == null || passingList.isEmpty()) {
			return;
		}
		Logger.log("MissionPassingView");
		// Example with 3 entries at index 2: the index becomes 0 and nextItem shows index 1.
		currentIndex = (currentIndex + 1) % passingList.size();
		currentItem.bindItem(passingList.get(currentIndex));
		nextItem.bindItem(passingList.get((currentIndex + 1) % passingList.size()));
		// Resetting the offset in the same step as the rebind hides the swap: currentItem now
		// shows what nextItem showed at the end of the slide.
		if (offsetY != 0) {
			offsetY = 0;
			invalidate();
		}
		// Posting again keeps the cycle going, one advance every 20 seconds after each slide.
		postDelayed(advanceRunnable, 20 * 1000);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		Logger.log("MissionPassingView");
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		String message = "getAnimatedValue = " + animation.getAnimatedValue() + " getTranslationY = " +
		                 getTranslationY();
		Logger.log("MissionPassingView");
	}

	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The translation moves only drawn pixels, not the children's bounds, so touches still
		// reach currentItem at its laid-out position.
		canvas.save();
		canvas.translate(0, offsetY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	public void onClick(View v) {
		// Clicks during a slide are ignored because the drawn row and currentIndex disagree until
		// the slide ends.
		if (v == currentItem && !offsetAnimator.isRunning()) {
			if (!passingController.isShowing()) {
				// The view can only be visible with a non-empty list, so currentIndex names an
				// existing entry.
				passingController.setPassingInfo(passingList.get(currentIndex));
				passingController.show();
			} else {
				passingController.dismiss();
			}
		}
	}

}
