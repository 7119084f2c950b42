/*
 * Shows up to nine post images in a grid of square cells, each a FrameLayout wrapping an
 * ImageView. All nine cells are built in the constructor and sized once from the screen width, so
 * later calls only change visibility and images. setImages hides every cell, shows one cell per
 * non-empty URL, tags the ImageView with its URL and starts an asynchronous load. The load
 * listener sets the bitmap only if the view's tag still matches, and each decoded bitmap is first
 * cropped to a centred square of the cell size by the pre-processor.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView extends GridLayout {

	private final static String TAG = NineGridImageView.class.getSimpleName();
	Context context;
	DisplayImageOptions displayOptions;
	private ArrayList<ImageView> imageViews;
	private ArrayList<FrameLayout> frameLayouts;
	private int columns = 3;
	private int maxImages = 9;
	/**
	 * Side length of every square cell in pixels. It is set once in the constructor and used both
	 * for the cell layout params and as the crop size.
	 */
	int imageSize;
	public NineGridImageView(Context context) {
		this(context, null);
	}

	public NineGridImageView(Context context, AttributeSet attrs) {
		// Inflation from XML always uses three columns.
		this(context, attrs, 3);
	}

	public NineGridImageView(Context context, int columns) {
		this(context, null, columns);
	}

	public NineGridImageView(Context context, AttributeSet attrs, final int columns) {
		super(context, attrs);
		this.context = context;
		// Every decoded bitmap passes through cropBitmap via the pre-processor. RGB_565 stores two
		// bytes per pixel with no alpha channel.
		displayOptions = new DisplayImageOptions.Builder()
			.preProcessor(new ImagePreProcessor())
			.showImageOnLoading(R.drawable.community_img_loading)
			 .cacheInMemory(true)
			 .cacheOnDisk(true)
			 .bitmapConfig(Bitmap.Config.RGB_565)
			 .build();
		this.columns = columns;
		// Integer division: with 3 columns (9 + 1) / 3 = 3 rows, and with 2 columns it gives 5
		// rows.
		final int rows = (maxImages + 1) / this.columns;

		// apply column and row counts
		setColumnCount(this.columns);
		setRowCount(rows);

		frameLayouts = new ArrayList<>();
		imageViews = new ArrayList<>();

		// Every cell starts GONE, and only setImages makes cells visible.
		for (int i = 0; i < maxImages; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setVisibility(View.GONE);
			imageViews.add(imageView);

			FrameLayout frameLayout = new FrameLayout(context);
			frameLayout.setVisibility(View.GONE);
			frameLayouts.add(frameLayout);

			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			frameLayout.addView(imageView, flp);

			// GridLayout places the children in the order they are added, filling each row's
			// columns before starting the next row.
			addView(frameLayout, new GridLayout.LayoutParams());
		}
		// The context must be an Activity to reach its WindowManager for the screen width.
		WindowManager wm = ((Activity)context).getWindowManager();
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		int spaceWidth = (int)this.context.getResources().getDimension(R.dimen.px15);
		// The width excludes 90 px and the gaps between columns, then is split by the column
		// count. For example, with 3 columns, a 1080 px screen with a 15 px gap gives
		// (1080 - 90 - 30) / 3 = 320.
		imageSize = (metric.widthPixels - 90 - spaceWidth*(columns-1))/columns;
		applySpacing(spaceWidth);
	}

	private void applySpacing(int spaceWidth){
		for (int idx = 0; idx < frameLayouts.size(); idx++){
			// Adjusts the GridLayout params that addView gave each cell. Every cell also gets a
			// bottom margin of spaceWidth, which separates the rows.
			LayoutParams params = (LayoutParams) (frameLayouts.get(idx)).getLayoutParams();
			params.width = imageSize;
			params.height = imageSize;
			// The last cell of each row has no right margin, so the cells and the gaps between
			// them fill a row.
			if ((idx+1) % columns == 0){
				params.setMargins(0, 0, 0, spaceWidth);
			} else {
				params.setMargins(0, 0, spaceWidth, spaceWidth);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	public void setImages(List<String> threadImages, ThreadInfo thread, boolean allowPreview) {
		// Hiding first keeps cells left over from an earlier, longer list from staying visible.
		hideAll();
		for (int i = 0; i < threadImages.size(); i++) {
			// Extra URLs are ignored; for example, 12 URLs show only the first 9.
			if (i >= maxImages) return;
			//按3*n的格式显示图像
			if (!TextUtils.isEmpty(threadImages.get(i))){
				final ImageView imageView = imageViews.get(i);
				// The URL tag is what ImageLoadListener compares against when the load finishes.
				imageView.setTag(threadImages.get(i));
				loadImage2(threadImages.get(i), imageView);
				imageView.setVisibility(View.VISIBLE);
				final FrameLayout frameLayout = frameLayouts.get(i);
				frameLayout.setVisibility(View.VISIBLE);
				frameLayout.setOnClickListener(new ImageClickListener(threadImages, i, allowPreview, thread));
			}
		}
	}

	private void hideAll() {
		for (int i = 0; i < frameLayouts.size(); i++) {
			frameLayouts.get(i).setVisibility(View.GONE);
			imageViews.get(i).setVisibility(View.GONE);
		}
	}

	class ImagePreProcessor implements BitmapProcessor {

		@Override
		public Bitmap process(Bitmap bitmap) {
			// The crop uses the current imageSize; if cropBitmap returns null, the bitmap is
			// dropped.
			return cropBitmap(bitmap, imageSize);
		}
	}

	private void loadImage2(final String url, final ImageView iv) {
		// The loading drawable is shown right away, so a reused cell does not keep displaying the
		// previous image while the new one loads.
		iv.setImageResource(R.drawable.community_img_loading);
		// The bitmap is delivered to the listener instead of being bound by the loader, so the tag
		// check below decides whether it is shown.
		ImageLoader.getInstance().loadImage(url, null, displayOptions, new ImageLoadListener(iv, url));
	}

	private class ImageLoadListener extends SimpleImageLoadingListener {

		ImageView imageView;
		String url;
		private ImageLoadListener(ImageView imageView, final String url) {
			super();
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {

			if (loadedImage != null) {
				// If a cell was reused for URL B before URL A finished loading, A's bitmap arrives
				// with a different URI and is dropped.
				if (!imageUri.equals(imageView.getTag())) {
					Log.e(TAG, "Image url mis-match!");
					return;
				}
				imageView.setImageBitmap(loadedImage);
			}
		}
	}

	class ImageClickListener implements View.OnClickListener {

		private List<String> imageUrls;
		private int selectedImageIndex;
		private boolean allowPreview;
		private ThreadInfo thread;

		public ImageClickListener(List<String> imageUrls, int selectedImageIndex, boolean allowPreview, ThreadInfo thread) {
			this.imageUrls = imageUrls;
			this.selectedImageIndex = selectedImageIndex;
			this.allowPreview = allowPreview;
			this.thread = thread;
		}

		@Override
		public void onClick(View v) {
			if (!allowPreview) {
				return;
			}
		}
	}

	private Bitmap cropBitmap(Bitmap src, int dstWidth) {
		// Returns the source unchanged unless both of its sides exceed dstWidth. Otherwise it
		// scales the shorter side to dstWidth, keeping the aspect ratio, cuts a centred dstWidth
		// square, and returns null on any exception. For example, a 1200x800 source with dstWidth
		// 320 gives 320*1200/800 = 480, so it is scaled to 480x320 and cropped from left 80 and
		// top 0 to 320x320.
		if (src == null || dstWidth <= 0) return null;

		Bitmap bitmap = src;
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();

		if (srcWidth > dstWidth && srcHeight > dstWidth) {
			int max = Math.max(srcWidth, srcHeight);
			int min = Math.min(srcWidth, srcHeight);
			int scaleWidth = dstWidth * max /min;
			int scaleHeight = dstWidth * max /min;

			int scaledWidth = srcWidth > srcHeight ? scaleWidth : dstWidth;
			int scaledHeight = srcWidth > srcHeight ? dstWidth : scaleHeight;

			try {
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);

				// 然后再裁图
				int left = (scaledWidth - dstWidth) / 2;
				int top = (scaledHeight - dstWidth) / 2;
				bitmap = Bitmap.createBitmap(scaledBitmap, left, top, dstWidth, dstWidth);
				// Both the source and the intermediate scaled bitmap are recycled, so only the
				// cropped result may be used after this.
				src.recycle();
				scaledBitmap.recycle();
			} catch (Exception e) {
				return null;
			}
		}

		return bitmap;
	}
}
