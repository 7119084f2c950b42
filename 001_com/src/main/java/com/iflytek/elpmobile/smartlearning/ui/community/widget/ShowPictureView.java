/*
 * A picture tile that comes in two modes, fixed when it is built: a picture with a delete button,
 * or an add tile with the delete button hidden. The boolean constructor inflates
 * `show_picture_layout` and, in picture mode, makes this view the click handler for both the image
 * and the delete button. The handler reports to one `OnPictureActionListener`. Delete clears the
 * stored bitmap before telling the listener. In add mode no inner handlers are set, so taps reach
 * whatever click listener the owner puts on the frame.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;

public class ShowPictureView extends FrameLayout implements
		View.OnClickListener {
	
	public static interface OnPictureActionListener {
		public void onDeleteClick();
		public void onImageClick();
	}

	private OnPictureActionListener listener;
	private ImageView imageView = null;
	private Bitmap bitmap = null;
	private boolean isAddButton;

	/**
	 * No layout is inflated here; `imageView` stays null, and `setBitmap` needs it, until
	 * `initView` runs from the boolean constructor.
	 */
	public ShowPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listener = null;
	}

	public ShowPictureView(Context context, boolean isAddButton) {
		this(context, null);
		// `isAddButton` must be set before `initView`, which reads it to decide the wiring.
		this.isAddButton = isAddButton;
		// init views
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		View view = inflater.inflate(R.layout.show_picture_layout, null);
		this.addView(view,lp);
		this.imageView = (ImageView) this.findViewById(R.id.tool_show_img);
		// Only picture mode routes clicks to `onClick`; in add mode the image has no handler of
		// its own.
		if( !isAddButton ) {
			this.imageView.setOnClickListener(this);
			this.findViewById(R.id.tool_cancal_pic_btn).setOnClickListener(this);
		} else {
			this.findViewById(R.id.tool_cancal_pic_btn).setVisibility(View.GONE);
		}
	}

	public void setOnPictureActionListener(OnPictureActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The bitmap is kept only so that `hasBitmap` can report it.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.imageView.setImageBitmap(bitmap);
	}

	public void clearBitmap() {
		this.bitmap = null;
	}

	public boolean hasBitmap() {
		return null != this.bitmap;
	}

	@Override
	public void onClick(View view) {
		// Both ids can reach this method only in picture mode.
		switch (view.getId()) {
		case R.id.tool_show_img:
			if( null != listener )
				listener.onImageClick();
			break;
		case R.id.tool_cancal_pic_btn:
			// The bitmap is cleared first, so `hasBitmap` is already false when `onDeleteClick`
			// runs; the image view still shows the picture.
			clearBitmap();
			if( null != listener ) 
				listener.onDeleteClick();
			break;
		}
	}

}
