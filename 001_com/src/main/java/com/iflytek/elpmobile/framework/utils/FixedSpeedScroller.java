/*
 * A Scroller that runs every startScroll over the stored scrollDuration, 1500 ms until
 * setScrollDuration changes it, so each scroll takes the same time whatever the distance.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {


	private int scrollDuration = 1500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

    @Override  
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {  
        // The caller's duration is ignored: a request for 250 still runs for scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);  
    }  
  
    @Override  
    public void startScroll(int startX, int startY, int dx, int dy) {  
        super.startScroll(startX, startY, dx, dy, scrollDuration);  
    }

    /**set the duration time of the view scrolling*/
    public void setScrollDuration(int scrollDuration) {
        // The new value takes effect at the next startScroll call.
        this.scrollDuration = scrollDuration;
    }

    /**get the duration time of the view scrolling*/
    public int getScrollDuration() {
        return scrollDuration;
    }
}
