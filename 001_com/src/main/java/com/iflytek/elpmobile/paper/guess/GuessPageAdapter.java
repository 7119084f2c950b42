/*
 * Feeds a pager an endless run of pages built from mList and mContext, which PagerAdapterEx holds:
 * positions up to Integer.MAX_VALUE wrap onto the list by modulo. When addEnabled is set, every
 * page whose wrapped index is 0 is a GuessPageAddView. Other pages are GuessPageView instances,
 * bound with the names and percent from setNames and the shared avatar options.
 */
package com.iflytek.elpmobile.paper.guess;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.grade.entity.PagerAdapterEx;
import com.iflytek.elpmobile.paper.guess.util.DefaultImageConfig;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GuessPageAdapter extends PagerAdapterEx {

	private DisplayImageOptions imageOptions = null;
	private String myName = null;
	private String friendName = null;
	private float scorePercent = 0.0f;

	private boolean pendingFirstAdd = true;

	public boolean isAddEnabled() {
		return addEnabled;
	}

	private boolean addEnabled = false;

	private ViewCreatedListener viewCreatedListener = null;

	public void setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
		this.viewCreatedListener = viewCreatedListener;
	}

	public int getListSize() {
		return mList.size();
	}

	public GuessPageAdapter(Context context) {
		super(context);
		mContext = context;
		imageOptions = ImageLoader2.createDisplayOptions(DefaultImageConfig.DEFAULT_AVATAR);
	}

	public void setAddEnabled(boolean addEnabled) {
		this.addEnabled = addEnabled;
	}

	public void setNames(String myName, String friendName, float scorePercent) {
		this.myName = myName;
		this.friendName = friendName;
		this.scorePercent = scorePercent;
	}

	public String getMyName() {
		return myName;
	}

	public String getFriendName() {
		return friendName;
	}

	public float getScorePercent() {
		return scorePercent;
	}

	/**
	 * @return the imageOptions
	 */
	public DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	@Override
	public int getCount() {
		// The huge count lets the user swipe without reaching an end; getItem wraps it back, so
		// with 3 items position 7 returns item 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		if (position >= 0 && (mList.size() != 0)) {
			return mList.get(position % mList.size());
		} else {
			return null;
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// Every object reports POSITION_NONE, so a data change makes the pager rebuild all its
		// pages instead of keeping the old ones.
		return POSITION_NONE;
	}

	@Override
	public View createView(int pos) {
		View result = null;
		if (mList.size() != 0) {
			// With a single item only the first call yields an add page and later calls return
			// null; that view gets no tag and no listener callback.
			if (mList.size() == 1) {
				if (pendingFirstAdd) {
					result = new GuessPageAddView(mContext);
					pendingFirstAdd = false;
				}
			} else {
				// With 3 items and adding enabled, positions 0, 3 and 6 become add pages, and
				// position 4 becomes a GuessPageView tagged 1.
				if (pos % mList.size() == 0 && isAddEnabled()) {
					result = new GuessPageAddView(mContext);
				} else {
					result = new GuessPageView(mContext);
				}
				result.setTag(pos % mList.size());
				if (null != viewCreatedListener) {
					viewCreatedListener.onViewCreated(result, pos);
				}
			}
		}
		return result;
	}

	@Override
	public void setView(View view, Object item, int position) {
		bindItem(view, (StudentInfo) item, position);
	}

	public void bindItem(View view, StudentInfo info, int position) {
		// Add pages (wrapped index 0 while addEnabled is set) are skipped, and any view that is
		// not a GuessPageView is left unbound.
		if ((mList.size() != 0) && ((!addEnabled || (position % mList.size()) != 0))) {
			if (!(view instanceof GuessPageView)) {
				return;
			}
			((GuessPageView) view).bindData(info, imageOptions, myName, friendName, scorePercent, (position % mList.size()));
		}
	}

	public interface ViewCreatedListener {
		void onViewCreated(View view, int position);
	}

}
