/*
 * Shows one picture slot for homework: while empty it asks the listener to add a picture, and once
 * loaded it offers preview and delete. The slot's state lives in the picture view's tag, which the
 * loading callbacks and setBitmap set and onClick reads. Null means nothing is loaded, the
 * default-image resource id means the last load failed or was cancelled, and 1 means a picture is
 * showing. Each instance gets a creation time that differs from every other instance's, and
 * onDelete passes that time back to identify the slot.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.assignment.AssignmentResources;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 添加图片控件
 * 
 */
public class HomeworkAddPicView extends RelativeLayout implements View.OnClickListener,
		ImageLoadingListener
{

	private ImageView picView;

	private ImageView deleteButton;

	private Context context;

	/**
	 * Creation stamp handed to onDelete; it strictly increases from one instance to the next.
	 */
	private long createTime;

	/**
	 * Shared by all instances so that no two instances get the same createTime.
	 */
	private static long lastCreateTime;

	private boolean hasImage = false;

	private OnPicActionListener listener;

	private String imagePath;

	public HomeworkAddPicView(Context context)
	{
		super(context);
		init(context);
	}

	public HomeworkAddPicView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public HomeworkAddPicView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public void setOnPicActionListener(OnPicActionListener l)
	{
		listener = l;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	private void init(Context context)
	{
		this.context = context;
		View.inflate(context, AssignmentResources.Layout.homework_add_pic_view, this);
		picView = (ImageView) findViewById(AssignmentResources.Id.pic_view);
		deleteButton = (ImageView) findViewById(AssignmentResources.Id.delete_button);
		deleteButton.setOnClickListener(this);

		long now = System.currentTimeMillis();
		// If two views are built in the same millisecond, say 1000, while lastCreateTime is
		// already 1000, the second view gets 1001, so the stamps stay distinct and ordered.
		createTime = now > lastCreateTime ? now : lastCreateTime + 1;
		lastCreateTime = createTime;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view)
	{
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason)
	{
		int defultImage = AssignmentResources.Drawable.image_default;
		CustomToast.show(getContext(), "图片加载失败，请点击图片区域重试", 2000);
		// Reattaches this class as the click handler, since setImageClickListener or
		// setEditable(false) may have replaced it, so that a tap can retry the load.
		picView.setOnClickListener(this);
		picView.setTag(defultImage);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
	{
		picView.setTag(1);
		picView.setOnClickListener(this);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view)
	{
		int defultImage = AssignmentResources.Drawable.image_default;
		CustomToast.show(getContext(), "图片加载失败，请点击图片区域重试", 2000);
		picView.setOnClickListener(this);
		picView.setTag(defultImage);
	}

	/**
	 * Replaces this view's own handling, so the add, retry and preview steps in onClick stop
	 * running for taps on the picture until a load callback, setBitmap or setEditable(true) sets
	 * this class again.
	 */
	public void setImageClickListener(OnClickListener listener)
	{
		picView.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v)
	{
		if (v == picView)
		{
			Object tag = picView.getTag();
			int defultImage = AssignmentResources.Drawable.image_default;
			// The default-image tag marks a failed or cancelled load, so the tap retries the same
			// path with the same options.
			if (tag != null && ((int) tag == defultImage))
			{
				ImageOptions.displayImage(imagePath, picView, buildDisplayOptions(), this);
			}
			else if (tag != null && (int) tag == 1)
			{
				// A picture given only through setBitmap leaves imagePath as it was, so tapping
				// such a picture previews only if an earlier loadImage set a path.
				if (!TextUtils.isEmpty(imagePath))
				{
					listener.onPreview(this);
				}
			}
			else if (listener != null)
			{
				// Tag null means no picture yet, so the tap asks the listener to add one.
				listener.onAdd(this);
			}
		}

		else if (v == deleteButton)
		{
			listener.onDelete(createTime);
			// Clearing the tag makes the next tap on the picture fall through to onAdd; the shown
			// bitmap and hasImage are left unchanged.
			picView.setTag(null);
		}
	}

	public boolean isHasImage()
	{
		return hasImage;
	}

	public void loadImage(String imageUrl, boolean isRightAnswer)
	{
		this.imagePath = imageUrl;
		ImageOptions.displayImage(imageUrl, picView, buildDisplayOptions(), this);
		// Right-answer pictures are read-only, so their delete button is hidden.
		if (isRightAnswer)
		{
			deleteButton.setVisibility(View.GONE);
		}
		else
		{
			deleteButton.setVisibility(View.VISIBLE);
		}
		// Set as soon as a load starts, before its outcome is known.
		hasImage = true;
	}

	public void setBitmap(Bitmap bmp)
	{
		picView.setImageBitmap(bmp);
		picView.setTag(1);
		picView.setOnClickListener(this);
		deleteButton.setVisibility(View.VISIBLE);
		hasImage = true;
	}

	public void setEditable(boolean editable)
	{
		if (editable)
		{
			// Swaps only the placeholder image and the click handler; the tag and hasImage stay as
			// they were.
			picView.setImageResource(AssignmentResources.Drawable.add_pic_enabled);
			picView.setOnClickListener(this);
		}
		else
		{
			picView.setImageResource(AssignmentResources.Drawable.add_pic_disabled);
			picView.setOnClickListener(null);
		}
	}

	private DisplayImageOptions buildDisplayOptions()
	{
		int loadingIcon = AssignmentResources.Drawable.image_loading;
		int defaultIcon = AssignmentResources.Drawable.image_default;

		// RGB_565 stores two bytes per pixel instead of four, so a 1000×1000 picture takes about 2
		// MB rather than 4 MB, at the cost of transparency; EXIF orientation is applied when
		// decoding.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(defaultIcon)
				.showImageOnFail(defaultIcon).showImageOnLoading(loadingIcon).cacheInMemory(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Callbacks from a slot: onDelete receives the slot's createTime, while onAdd and onPreview
	 * receive the slot itself.
	 */
	public interface OnPicActionListener
	{
		void onDelete(long createTime);

		void onAdd(HomeworkAddPicView picView);

		void onPreview(HomeworkAddPicView picView);
	}

}
