/*
 * A ViewFlipper that cycles through supplied pages, showing each for interval milliseconds and
 * moving between them with the payment comment in and out animations, each set to last
 * animDuration.
 */
package com.iflytek.elpmobile.paper.pay.FeedBack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.iflytek.elpmobile.R;

import java.util.List;

public class UpScrollView extends ViewFlipper {

	private int interval = 8000;
	private int animDuration = 2000;
	private Context mContext;

	public UpScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		mContext = context;
		setFlipInterval(interval);

		Animation in = AnimationUtils.loadAnimation(mContext, R.anim.payment_comment_in);
		in.setDuration(animDuration);
		setInAnimation(in);

		Animation out = AnimationUtils.loadAnimation(mContext, R.anim.payment_comment_out);
		out.setDuration(animDuration);
		setOutAnimation(out);
	}

	public void setViews(List<View> views) {
		// A null or empty list returns early, keeping whatever pages and flipping state the view
		// already had.
		if (views == null || views.size() == 0) {
			return;
		}
		removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			addView(views.get(i));
		}
		// Flipping starts once every new child has been added.
		startFlipping();
	}

}
