/*
 * Lays out up to nine remote images in a grid whose column count is fixed at construction, three
 * by default. All nine cells are built once in the constructor, each a FrameLayout holding a
 * center-cropped image with a GIF flag pinned bottom-left; after that they are only shown or
 * hidden. setImages hides every cell, then fills cell i from URL i through the shared ImageLoader,
 * skips empty URLs, and binds a click listener that gets the full URL list and the index.
 * getFirstBitmap reads back whatever cell 0 currently displays.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView extends GridLayout {
	@SuppressWarnings("unused")
	private static final String TAG = "NineGridImageView";

	Context context;
	private int columnCount = 3;
	/**
	 * Also the number of cells created; URLs beyond this count are ignored.
	 */
	private int maxCount = 9;
	private ArrayList<ImageView> imageViews;
	private ArrayList<ImageView> gifFlags;
	private ArrayList<FrameLayout> frameLayouts;

	public NineGridImageView(Context context) {
		this(context, null);
	}
	public NineGridImageView(Context context, AttributeSet attrs) {
		// Defaults to three columns.
		this(context, null, 3);
	}
	public NineGridImageView(Context context, int columnCount) {
		this(context, null, columnCount);
	}
	public NineGridImageView(Context context, AttributeSet attrs, int columnCount) {
		super(context, attrs);
		this.context = context;

		this.columnCount = columnCount;
		// Integer division: three columns give (9+1)/3 = 3 rows, two columns give 10/2 = 5 rows.
		int rowCount = (this.maxCount + 1)/this.columnCount;
		this.setColumnCount(this.columnCount);
		this.setRowCount(rowCount);
		
		this.frameLayouts = new ArrayList<FrameLayout>();
		this.imageViews = new ArrayList<ImageView>();
		this.gifFlags = new ArrayList<ImageView>();
		for (int i = 0; i < this.maxCount; i++) {
			ImageView imageView = new ImageView(this.context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setVisibility(View.GONE);
			imageViews.add(imageView);

			ImageView gifFlag = new ImageView(this.context);
			gifFlag.setImageResource(R.drawable.playground_gif_flag);
			gifFlag.setVisibility(View.INVISIBLE);
			gifFlags.add(gifFlag);
			
			FrameLayout frameLayout = new FrameLayout(this.context);
			frameLayout.setVisibility(View.GONE);
			frameLayouts.add(frameLayout);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			frameLayout.addView(imageView, params1);
			
			int gap = (int) this.context.getResources().getDimension(R.dimen.px10);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
			params2.gravity = Gravity.BOTTOM | Gravity.LEFT;
			params2.setMargins(gap, 0, 0, gap);
			frameLayout.addView(gifFlag, params2);

			this.addView(frameLayout, new GridLayout.LayoutParams());
		}
		
		int w = (int) this.context.getResources().getDimension(R.dimen.px195);
		int h = (int) this.context.getResources().getDimension(R.dimen.px165);
		int padding = (int)this.context.getResources().getDimension(R.dimen.px20);
		// Must run after the loop, because it edits the GridLayout.LayoutParams each cell received
		// in addView.
		this.setChildSize(w, h, padding);
		
	}

	private void setChildSize(int w, int h, int padding){

		for (FrameLayout imageView : this.frameLayouts) {
			GridLayout.LayoutParams params = (GridLayout.LayoutParams) imageView
					.getLayoutParams();
			params.width = w;
			params.height = h;
			// Spacing comes only from the right and bottom margins, so the gap between
			// neighbouring cells equals padding.
			params.setMargins(0, 0, padding, padding);
		}
	}
	
	public void setImages(List<String> imgUrls) {
		// Resets every cell so a shorter list does not leave images from an earlier call visible.
		hideAll();
		
		int itemCount = imgUrls.size();
		for (int i = 0; i < itemCount && i < this.maxCount; i++) {
			// An empty URL leaves its cell hidden, but the index still advances, so later URLs
			// keep their own positions.
			if (TextUtils.isEmpty(imgUrls.get(i))) {
				continue;
			} 
			
			ImageView imageView = imageViews.get(i);
			// The load listener gets the GIF flag of the same cell, which hideAll has just set
			// INVISIBLE.
			loadImage(imgUrls.get(i), imageView, gifFlags.get(i));
			imageView.setVisibility(View.VISIBLE);
			FrameLayout frameLayout = this.frameLayouts.get(i);
			frameLayout.setVisibility(View.VISIBLE);
			frameLayout.setOnClickListener(new ImageClickListener(this, imgUrls, i));		
		}
	}

	private void hideAll() {
		for (int i = 0; i < this.frameLayouts.size(); i++) {
			FrameLayout frameLayout = this.frameLayouts.get(i);
			frameLayout.setVisibility(View.GONE);
			ImageView imageView = this.imageViews.get(i);
			imageView.setVisibility(View.GONE);
			ImageView gifFlag = this.gifFlags.get(i);
			gifFlag.setVisibility(View.INVISIBLE);
		}
	}

	private void loadImage(String url, ImageView imageView, ImageView gifFlag) {
		// Grey shows while loading, for an empty URI and on failure; the image fades in over 500
		// ms and is cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.grey)
				.showImageForEmptyUri(R.color.grey)
				.showImageOnFail(R.color.grey)
				.displayer(new FadeInBitmapDisplayer(500))
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadListener(this, imageView, gifFlag));
	}

	public Bitmap getFirstBitmap() {
		Bitmap bm = null;
		if (null == this.imageViews || this.imageViews.size() == 0) {
			return bm;
		}
		
		Drawable drawable = this.imageViews.get(0).getDrawable();
		// A BitmapDrawable gives its bitmap directly; any other drawable with a nonzero intrinsic
		// size is drawn into a new RGB_565 bitmap the size of cell 0's view.
		if (drawable instanceof BitmapDrawable) {
			bm = ((BitmapDrawable) this.imageViews.get(0).getDrawable()).getBitmap();
		} else if (drawable != null) {
			// draw the drawable into a new bitmap of the view's size
			if (drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
				bm = Bitmap.createBitmap( this.imageViews.get(0).getWidth(), this.imageViews.get(0).getHeight(), Bitmap.Config.RGB_565);
		    	Canvas canvas = new Canvas(bm);
		    	drawable.draw(canvas);
			}
		}
		return bm;
	}

}
