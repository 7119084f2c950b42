/*
 * Adds a carousel look to the base page listener. After each selection the neighbours of the
 * current page shrink to 0.8 and dim, and the current page grows from 0.9 to full size; all three
 * slide back to place from an offset. Pages are found by view tag, so each page view must carry
 * its index modulo pageCount as an Integer tag, and setPageCount must be called before any effect
 * appears.
 */
package com.iflytek.elpmobile.paper.guess;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class CCOnPageChangeListener extends COnPageChangeListener {
	/**
	 * 两侧页面的缩放比例
	 */
	private static final float SCALE_SMALL = 0.8f;

	/**
	 * Becomes true on the first onPageChanged call and stays true.
	 */
	private boolean pageChanged = false;

	/**
	 * Starting translationX for the slide animations, set on every selection; the subclass scales
	 * it by 1.5.
	 */
	protected float slideOffset = 0f;

	public CCOnPageChangeListener(View pageView, ViewPager viewPager) {
		super(pageView, viewPager);
	}

	public void onPageChanged(View view, int position) {
		if (!pageChanged) {
			pageChanged = true;
		}
	}

	private void applyScaleAlpha(View view, float scale) {
		if (view != null) {
			ViewHelper.setScaleX(view, scale);
			ViewHelper.setScaleY(view, scale);

			// set alpha
			if (scale == 1.0f) {
				// Only a scale of exactly 1.0 keeps full opacity; any other scale dims the view to
				// 0.8.
				ViewHelper.setAlpha(view, 1.0f);
			} else {
				ViewHelper.setAlpha(view, 0.8f);
			}
		}
	}

	/**
	 * Jumps the view to the given horizontal offset and animates it back to 0 over 100 ms.
	 */
	protected void slideView(View view, float slide) {
		if (view != null) {
			// slide
			ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view, "translationX", new float[] { slide, 0 });

			AnimatorSet set = new AnimatorSet();
			set.play(slideAnim);
			set.setDuration(100);
			set.start();
		}
	}

	private void animateSelected(View view) {
		if (view != null) {
			ViewHelper.setAlpha(view, 1);

			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.0f);
			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.0f);

			ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view, "translationX",
					new float[] { slideOffset, 0 });

			// set
			AnimatorSet set = new AnimatorSet();
			set.play(scaleXAnim).with(scaleYAnim).with(slideAnim);
			set.setDuration(100);
			set.start();
		}
	}

	/**
	 * 缩小两侧页面，并以动画突出当前页面
	 */
	public void refreshPages() {
		View leftView = null;
		View rightView = null;
		View centerView = null;
		// While pageCount is still 0, no views are looked up, so the calls below get null and do
		// nothing.
		if (pageCount > 0) {
			// Adding pageCount before the step keeps the value non-negative and wraps around: with
			// 5 pages on page 0, left is (0+5-1)%5 = 4 and right is 1.
			leftView = viewPager
					.findViewWithTag((currentPage + pageCount - 1) % pageCount);
			rightView = viewPager
					.findViewWithTag((currentPage + pageCount + 1) % pageCount);
			centerView = viewPager.findViewWithTag(currentPage % pageCount);
		}

		applyScaleAlpha(leftView, SCALE_SMALL);
		applyScaleAlpha(rightView, SCALE_SMALL);
		animateSelected(centerView);

		slideView(leftView, slideOffset);
		slideView(rightView, slideOffset);
	}

	@Override
	public void onPageSelected(int currentIndex) {
		// Read before super updates currentPage: going from page 3 to page 2 gives -100, so pages
		// slide in from the left; moving to a higher or equal index gives +100.
		slideOffset = currentPage > currentIndex ? -100 : 100;
		super.onPageSelected(currentIndex);

		refreshPages();
	}
}
