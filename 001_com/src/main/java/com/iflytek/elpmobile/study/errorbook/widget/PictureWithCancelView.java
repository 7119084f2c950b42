/*
 * Shows one bitmap with a cancel button over it. Pressing cancel recycles the bitmap and then
 * notifies the optional listener, which the picture grid uses to drop the entry.
 */
package com.iflytek.elpmobile.study.errorbook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;

/**
 * 可以删除图片布局
 * 
 */
public class PictureWithCancelView extends FrameLayout implements View.OnClickListener {

	private OnCancelListener cancelListener=null;
	private ImageView imageView=null;
	private Bitmap bitmap=null;
	
	/**
	 * Only this constructor inflates the child layout, and it does so after the two-argument
	 * constructor has set up the frame.
	 */
	public PictureWithCancelView(Context context) {
		this(context, null);
		initView();
	}

	public PictureWithCancelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void initView() {
		LayoutInflater mInflater = LayoutInflater.from(this.getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		View view = mInflater.inflate(R.layout.show_picture_with_cancel_layout,
				null);
		addView(view, lp);
		imageView = (ImageView) findViewById(R.id.tool_show_img);
		findViewById(R.id.tool_cancal_pic_btn).setOnClickListener(this);
	}
	
	public void setCancelListener(OnCancelListener listener){
		cancelListener=listener;
	}
	
	/**
	 * 展示图片
	 * @param bitmap
	 */
	public void showBitmap(Bitmap bitmap){
		this.bitmap=bitmap;
		imageView.setImageBitmap(bitmap);
	}
	
	/**
	 * 回收图片
	 */
	public void recycleBitmap(){
		// The null and already-recycled checks make repeat calls harmless. The field is cleared,
		// so a second call only requests garbage collection.
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap=null;
		}
		System.gc();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tool_cancal_pic_btn){
			// Recycling happens before the callback, so the pixels are already freed when the
			// listener removes the picture.
			recycleBitmap();
			if(cancelListener!=null){
				cancelListener.onCancel();
			}
		}
	}
	
	public interface OnCancelListener{
		public void onCancel();
	}
	
}
