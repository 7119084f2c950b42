/*
 * Shows one remote picture that keeps its aspect ratio, no taller than the px270 dimension and at
 * least px140 in each direction, with an overlay view stacked on top that starts out invisible. A
 * click anywhere on the frame goes to a PictureClickListener built with this view. setImageUrl
 * records the URL in imageUrl before loading it, and the load listener receives both the image
 * view and the overlay view.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PlaygroundPicture extends FrameLayout {
    Context context;
	private ImageView imageView;
	private ImageView overlayView;
	String imageUrl;
	
	public PlaygroundPicture(Context context) {
		this(context, null);
	}
	public PlaygroundPicture(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		this.imageView = new ImageView(this.context);
		// With adjustViewBounds, the maximum height limits the image while its width follows the
		// bitmap's proportions.
		this.imageView.setAdjustViewBounds(true);
		int h = (int)this.context.getResources().getDimension(R.dimen.px270);
		int w = (int)this.context.getResources().getDimension(R.dimen.px140);
		int hh = (int)this.context.getResources().getDimension(R.dimen.px140);
		this.imageView.setMaxHeight(h);
		this.imageView.setMinimumWidth(w);
		this.imageView.setMinimumHeight(hh);
		
		this.overlayView = new ImageView(this.context);
		this.overlayView.setVisibility(View.INVISIBLE);
		
		this.setOnClickListener(new PictureClickListener(this));
		
		this.addView(this.imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Added after the image so it draws above it.
		this.addView(this.overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void setImageUrl(String url) {
		this.imageUrl = url;
		loadImage(this.imageUrl, this.imageView, this.overlayView);
	}
	
	/**
	 * Uses the same options as the grid cells: grey for loading, empty URI and failure, a 500 ms
	 * fade-in, and caching in memory and on disk.
	 */
	private void loadImage(String url, ImageView imageView, ImageView overlayView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.grey)
				.showImageForEmptyUri(R.color.grey)
				.showImageOnFail(R.color.grey)
				.displayer(new FadeInBitmapDisplayer(500))
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options,
				new PictureLoadListener(this, imageView, overlayView));
	}
	
	
}
