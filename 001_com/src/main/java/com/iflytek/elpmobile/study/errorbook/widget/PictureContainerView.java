/*
 * Shows a three-column grid of bitmaps, each drawn by a PictureWithCancelView whose cancel button
 * removes that picture. The outer class and the inner adapter share one list, so additions and
 * removals edit the same data and then refresh the grid. An optional listener hears about both.
 * Height is measured without a limit so that every row is laid out.
 */
package com.iflytek.elpmobile.study.errorbook.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

/**
 * 添加题图gridview
 */
public class PictureContainerView extends GridView {

	private ArrayList<Bitmap> pictures;
	private PictureAdapter adapter;
	private Context context;
	public OnPictureChangeListener changeListener;
	
	public PictureContainerView(Context context) {
		this(context, null);
	}
	
	
	public PictureContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		this.setNumColumns(3);
		int spacing=(int) (context.getResources().getDimension(R.dimen.px7));
		this.setVerticalSpacing(spacing);
		this.setHorizontalSpacing(spacing);
		
		this.setGravity(Gravity.CENTER);
		
		pictures=new ArrayList<Bitmap>();
		adapter=new PictureAdapter(pictures);
		setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 0x1FFFFFFF is the largest size a MeasureSpec can carry. With AT_MOST the grid therefore
		// measures all its rows; for example, seven pictures give three rows.
		heightMeasureSpec=MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 添加题图
	 * @param pics
	 */
	public void addPictures(ArrayList<Bitmap> pics){
		pictures.addAll(pics);
		adapter.notifyDataSetChanged();
		if(changeListener!=null){
			changeListener.onPicturesChanged();
		}
	}
	
	/**
	 * 获取题图
	 */
	public ArrayList<Bitmap> getPictures(){
		// An empty list is returned as the internal list itself. A non-empty list comes back as a
		// shallow copy, so the Bitmaps are shared but edits to the returned list do not reach the
		// grid.
		if(pictures.size()==0)return pictures;
		return (ArrayList<Bitmap>) pictures.clone();
	}
	
	/**
	 * 获取题图个数
	 */
	public int getPictureCount(){
		return pictures.size();
	}
	
	/**
	 * 题图adapter
	 *
	 */
	private class PictureAdapter extends BaseAdapter{

		private ArrayList<Bitmap> pictures;
		
		public PictureAdapter(ArrayList<Bitmap> pictures) {
			this.pictures=pictures;
		}
		
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new cell is built on every call. Its cancel handler captures the position the cell was
		 * built for; after a removal, notifyDataSetChanged rebuilds the cells with shifted
		 * positions.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Bitmap pic=pictures.get(position);
			PictureWithCancelView view=new PictureWithCancelView(context);
			view.showBitmap(pic);
			view.setCancelListener(new PictureWithCancelView.OnCancelListener() {
				@Override
				public void onCancel() {
					// The picture is removed before the listener hears the index, so the listener
					// sees the list already shortened.
					removePicture(position);
					if(changeListener!=null){
						changeListener.onPictureRemoved(position);
					}
				}
			});
			return view;
		}
		
		/**
		 * 移除图片
		 * @param position
		 */
		private void removePicture(int position){
			pictures.remove(position);
			notifyDataSetChanged();
		}
		
	}
	
	public void setOnPictureChangeListener(OnPictureChangeListener listener){
		changeListener=listener;
	}
	
	/**
	 * 图片添加、删除回调
	 *
	 */
	public interface OnPictureChangeListener{
		public void onPicturesChanged();
		public void onPictureRemoved(int position);
	}
	
}
