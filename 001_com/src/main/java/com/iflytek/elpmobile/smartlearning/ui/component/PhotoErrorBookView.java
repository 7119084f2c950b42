/*
 * Horizontal pager of error-topic photos for one subject, reporting count and selection changes to
 * an ErrorTopicCallback. Loading and deleting both go through the StudyEngine, each with a
 * LoadingDialog whose dismissal can cancel the request; results go to a LoadCallback or
 * DeleteCallback built with this view. showErrorTopicAlbum and deleteSucceed are package-visible
 * and not called here, and mPhotos is not filled here, so list contents and refreshes depend on
 * code outside this class.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.callback.ErrorTopicCallback;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.ErrorBookContract;
import com.iflytek.elpmobile.smartlearning.ui.base.DismissCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.LoadingDialog;

import java.util.ArrayList;

public class PhotoErrorBookView extends LinearLayout implements ViewPager.OnPageChangeListener,
		ErrorBookContract, DismissCallback {
	private PhotoViewPager mViewPager;
	private ErrorTopicCallback mCallback;
	private String mSubjectId;
	private int mSelIndex = 0;
	private PhotoPagerAdapter mAdapter;
	ArrayList<ErrorPhoto> mPhotos = new ArrayList<ErrorPhoto>();
	protected int mTopicCount = 0;
	Context mContext;

	public PhotoErrorBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initialize();
	}

	public PhotoErrorBookView(Context context) {
		super(context);
		this.mContext = context;
		initialize();
	}

	private void initialize() {
		inflate(this.mContext, R.layout.errortopic_photo_pager, this);
		this.mViewPager = ((PhotoViewPager) findViewById(R.id.error_photo_pager));
		this.mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void loadData(String paramString) {
		// Changing subject also comes through here, so each call replaces the subject and starts a
		// fresh load.
		this.mSubjectId = paramString;
		getErrorTopicAlbum();
	}

	@Override
	public void changeSubject(String paramString) {
		loadData(paramString);
	}

	@Override
	public void setErrorTopicActivityCallback(ErrorTopicCallback callback) {
		this.mCallback = callback;
	}

	@Override
	public void changeTopic(int paramInt) {
		this.mViewPager.setCurrentItem(paramInt);
	}

	public void setTime(long paramLong1, long paramLong2) {

	}

	@Override
	public void delete() {
		// Deletes the photo on the current page, using its path as the ID sent to the engine; the
		// list must be non-empty and the context an Activity, or get or the cast throws.
		int position = this.mViewPager.getCurrentItem();
		String photoId = this.mPhotos.get(position).getPath();
		LoadingDialog localLoadingDialog = new LoadingDialog((Activity) mContext);
		localLoadingDialog.setDismissCallback(this);
		localLoadingDialog.setMessage("正在删除……");
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine(
				(byte) 1);
		engine.deleteErrorTopic(UserInfo.getInstanceToken(), photoId, new DeleteCallback(
				this, localLoadingDialog));
	}

	final void deleteSucceed() {
		int currentItem = this.mViewPager.getCurrentItem();
		// The page to show afterwards is worked out before remove, from the old size: with 5
		// photos, page 2 stays 2 as the next photo slides in, page 4 becomes 3, and page 0 stays
		// 0; a lone photo gives 0 and an empty list.
		int newIndex = 0;
		if (currentItem > 0 && currentItem < this.mPhotos.size() - 1) {
			newIndex = currentItem;
		} else if (currentItem > 0 && currentItem == this.mPhotos.size() - 1) {
			newIndex = (currentItem - 1);
		}
		this.mPhotos.remove(currentItem);
		// The adapter is notified only after the list shrinks, so the pager sees the new count.
		this.mAdapter.notifyDataSetChanged();
		if (this.mCallback != null) {
			this.mCallback.onTopicsChanged(this.mPhotos.size(), newIndex);
		}
	}

	final void showErrorTopicAlbum() {
		// The adapter is created on the first call and only refreshed on later calls.
		if (this.mAdapter == null) {
			this.mAdapter = new PhotoPagerAdapter(this);
			this.mViewPager.setAdapter(this.mAdapter);
		} else {
			this.mAdapter.notifyDataSetChanged();
		}
		if (this.mCallback != null) {
			this.mCallback.onTopicsChanged(this.mPhotos.size(), this.mSelIndex);
		}
		// With an empty list the callback still gets the zero count, but setCurrentItem is
		// skipped.
		if (this.mPhotos.size() > 0) {
			this.mViewPager.setCurrentItem(this.mSelIndex);
		}
	}

	final void getErrorTopicAlbum() {
		LoadingDialog localLoadingDialog = new LoadingDialog((Activity) mContext);
		localLoadingDialog.setDismissCallback(this);
		localLoadingDialog.setMessage("正在加载数据……");
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine(
				(byte) 1);
		String str = UserInfo.getInstanceToken();
		engine.loadErrorTopics(str, this.mSubjectId, new LoadCallback(this,
				localLoadingDialog));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Swipes and changeTopic both end here when the page actually changes, so the callback
		// hears each page change.
		if (this.mCallback != null) {
			this.mCallback.onTopicSelected(arg0);
		}
	}

	@Override
	public void onDismiss(int type) {
		// Only dismissals of type 1 or 2 cancel a request, and the same number is passed on to the
		// engine's cancelRequest.
		if ((type == 2) || (type == 1)) {
			StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine(
					(byte) 1);
			engine.cancelRequest(type);
		}
	}

}
