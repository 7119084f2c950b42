/*
 * Builds the lock screen background as two full-size layers inside a LockerMainView, then swaps
 * the wallpaper bitmap in the lower layer on request. addViews must run first. Until it does,
 * refreshWallpaper and clearWallpaper return without doing anything. Bitmaps come from the
 * WallpaperLoader that getInstance(context) returns, and release passes cleanup to that same
 * loader.
 */
package com.iflytek.elpmobile.study.locker.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.iflytek.elpmobile.study.locker.LockerMainView;

import java.lang.ref.WeakReference;

public class BackgroundController {

	private Context context = null;
	
	/**
	 * Held weakly so this controller does not keep the view alive. Once the view is collected,
	 * refreshWallpaper and clearWallpaper do nothing.
	 */
	private WeakReference<ImageView> wallpaperView = null;


	public BackgroundController(Context context) {
		this.context = context;
	}
	
	public void addViews(LockerMainView mainView) {
		ImageView view = null;

		// 添加锁屏主界面背景
		view = new ImageView(this.context);
		view.setScaleType(ScaleType.FIT_XY);
		mainView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Calling addViews again points this reference at the new view, but the earlier layers
		// stay in mainView.
		wallpaperView = new WeakReference<ImageView>(view);
		
		// 再添加一层半透明的黑色背景
		view = new ImageView(context);
		// Alpha 76 of 255 is about 30% black. This layer is added after the wallpaper layer, so it
		// draws on top of it and dims it.
		view.setBackgroundColor(Color.argb(76, 0, 0, 0));
		mainView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public void refreshWallpaper() {
		Bitmap bmp = null;
		ImageView view = null;
		
		if (wallpaperView == null) {
			return;
		}

		view = wallpaperView.get();
		
		if (view != null) {
			bmp = WallpaperLoader.getInstance(context).getWallpaper();
			view.setImageBitmap(bmp);
		}
	}

	public void clearWallpaper() {
		ImageView view = null;

		if (wallpaperView == null) {
			return;
		}

		view = wallpaperView.get();

		if (view != null) {
			view.setImageBitmap(null);
		}
	}
	
	public void release() {
		WallpaperLoader.getInstance(context).release();
	}
}
