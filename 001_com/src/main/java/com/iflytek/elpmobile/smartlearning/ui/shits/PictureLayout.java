package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Chooses how to show a post's pictures: exactly four URLs go to the two-column grid, which forms
 * a 2x2 square, and any other non-empty list goes to the three-column grid. Both grids and a
 * single PlaygroundPicture are stacked in this FrameLayout and all start hidden; setImages hides
 * them all before it shows one.
 */
public class PictureLayout extends FrameLayout {
	private Context context;
	private NineGridImageView multiGridView;
	private NineGridImageView fourGridView;
	private PlaygroundPicture playgroundPicture;

	public PictureLayout(Context context) {
		this(context, null);
	}

	public PictureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		this.playgroundPicture = new PlaygroundPicture(this.context);
		this.playgroundPicture.setVisibility(View.GONE);

		this.multiGridView = new NineGridImageView(this.context);
		this.multiGridView.setVisibility(View.GONE);
		
		this.fourGridView = new NineGridImageView(this.context, 2);
		this.fourGridView.setVisibility(View.GONE);
		
		this.addView(this.multiGridView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.addView(this.fourGridView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.addView(this.playgroundPicture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setImages(List<String> urlList) {		
		this.multiGridView.setVisibility(View.GONE);
		this.fourGridView.setVisibility(View.GONE);
		this.playgroundPicture.setVisibility(View.GONE);
		if (urlList.size() == 4) {
			this.fourGridView.setImages(urlList);
			this.fourGridView.setVisibility(View.VISIBLE);
			this.setVisibility(View.VISIBLE);
		} else if (urlList.size() > 0) {
			this.multiGridView.setImages(urlList);
			this.multiGridView.setVisibility(View.VISIBLE);
			this.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Returns the first picture of whichever grid is visible, checking the three-column grid
	 * first, or null when neither is visible.
	 */
	public Bitmap getBitmap() {
		if(this.multiGridView.getVisibility() == View.VISIBLE) {
			return this.multiGridView.getFirstBitmap();
		} else if(this.fourGridView.getVisibility() == View.VISIBLE) {
			return this.fourGridView.getFirstBitmap();
		}
		return null;
	}
}
