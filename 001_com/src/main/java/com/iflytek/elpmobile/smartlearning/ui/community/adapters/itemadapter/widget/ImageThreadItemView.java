/*
 * Base for thread item views that load remote images. It loads a thread's image once per bound
 * thread with a shared blank placeholder, and reads the status bar height by reflection at
 * construction. It also sends a collect request, and a success is broadcast as a Message.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.BoardActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.MyCollectListActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.dispatch.MessageDispatcher;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageThreadItemView extends ThreadItemView {
	protected int statusBarHeight;
	protected List<ImageInfo> imageInfos = new ArrayList<>();
	private Bitmap blankBitmap = null;

	public ImageThreadItemView(Context context, Object type, PageCallback itemListener) {
		super(context, type,itemListener);
		// Runs after the base constructor has already called initView, so initView sees
		// statusBarHeight as 0 and imageInfos as null.
		statusBarHeight = getStatusBarHeight(context);
	}

	protected void loadImage(final ImageView backImg, ThreadInfo threadInfo, final String imageUrl) {
		// The view's tag holds the id of the thread it last loaded, so rebinding the same thread
		// skips the reload even if imageUrl differs.
		if (backImg.getTag() == null || !threadInfo.id.equals(backImg.getTag())) {
			backImg.setTag(threadInfo.id);
			// The cached blank bitmap is passed as both bitmap arguments.
			com.iflytek.elpmobile.smartlearning.utils.ImageDisplay.displayImage(imageUrl, backImg, -1,getBlankBitmap(),getBlankBitmap());
		}
	}
	private Bitmap getBlankBitmap(){
		if (blankBitmap == null) blankBitmap = ViewBitmapUtils.decodeResourceBitmap(getContext(), R.drawable.img_blank_default);
		return blankBitmap;
	}


	/**
	 * 获取状态栏高度
	 * @param context
	 * @return
	 */
	public int getStatusBarHeight(Context context) {
		// Stays -1 when the internal dimen class or field cannot be read, because every exception
		// is caught.
		int statusBarHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return statusBarHeight;
	}
	protected void collectThread(final ThreadInfo threadInfo) {
		AppEngine.getInstance().getNetworkManager().collectPost(threadInfo.id,
			new NetworkCallbacks.ResponseListener() {
				@Override
				public void onSuccess(Object result) {
					// One Message instance goes to the dispatcher and to both activity classes:
					// what is 1001, obj is the thread and arg1 is cagelogId.
					Message msg = new Message();
					msg.what = 1001;
					msg.obj = threadInfo;
					msg.arg1 = threadInfo.cagelogId;
					MessageDispatcher.getInstance().dispatchMessage(msg);
					AppEngine.getInstance().getFrameworkManager().sendMessage(MyCollectListActivity.class, msg);
					AppEngine.getInstance().getFrameworkManager().sendMessage(BoardActivity.class, msg);
				}

				@Override
				public void onFailed(int status, String msg) {
				}
			});
	}
}
