/*
 * Builds one row of the permission setup guide by inflating a layout into this RelativeLayout and
 * keeping references to its order number, order image, two description texts, cover and two
 * containers. Callers fill the row through the setters and toggle the cover with showCover and
 * hideCover. markSettled(true) marks a finished step: it swaps the number for an image and
 * switches both container backgrounds. The cover's height is matched to the right container once
 * the first layout pass has run.
 */
package com.iflytek.elpmobile.study.locker.permissionguide.init;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

public class PermissionInitContentItemView extends RelativeLayout{

	private TextView orderText;
	private ImageView orderImage;
	private TextView mainDesc;
	private TextView subDesc;
	private View coverView;
	private RelativeLayout rightContainer;
	private RelativeLayout orderContainer;

	/**
	 * Starts false and can only become true; markSettled offers no path back to false.
	 */
	private boolean settled =false;
	
	public PermissionInitContentItemView(Context context) {
		super(context);		
		init();
	}
	
	private void init(){
		View v = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.study_lib_permission_init_content_item, this);
		orderText = (TextView) v.findViewById(AppResources.IdRes.permission_init_content_item_order_txt);
		orderImage =(ImageView) v.findViewById(AppResources.IdRes.permission_init_content_item_order_img);
		mainDesc = (TextView) v.findViewById(AppResources.IdRes.permission_init_content_item_main_des);
		subDesc = (TextView) v.findViewById(AppResources.IdRes.permission_init_content_item_sub_des);
		coverView = v.findViewById(AppResources.IdRes.permission_init_content_item_cover);
		// Posted so it runs after layout, when rightContainer has been assigned below and has a
		// measured height; read now, getHeight would still return 0.
		coverView.post(new Runnable() {
			
			@Override
			public void run() {
				// 遮罩高度与右侧容器保持一致
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, rightContainer.getHeight());
				coverView.setLayoutParams(lp);
			}
		});
		rightContainer = (RelativeLayout) v.findViewById(AppResources.IdRes.permission_init_content_item_right_container);
		orderContainer = (RelativeLayout) v.findViewById(AppResources.IdRes.permission_init_content_item_order_container);
		
	}
	
	public void setOrderNumber(int number){
		orderText.setText(number+"");
	}
	
	public void setMainDesc(String desc){
		mainDesc.setText(desc);
	}
	
	public void setSubDesc(String desc){
		subDesc.setText(desc);
	}
	
	public void showCover(){
		coverView.setVisibility(View.VISIBLE);
	}

	public void hideCover(){
		coverView.setVisibility(View.GONE);
	}
	
	public boolean isSettled(){
		return settled;
	}
	
	@TargetApi(16)
	public void markSettled(boolean settled){
		// A call with the current value returns at once, and a call with false never changes
		// anything, since only the true branch below does work.
		if (this.settled == settled){
			return;
		}
		if (settled){
			this.settled = true;
			int version = Build.VERSION.SDK_INT;
			// setBackground exists from API 16; older releases fall back to the deprecated
			// setBackgroundDrawable.
			if (version >= 16) {
				orderContainer.setBackground(getResources().getDrawable(AppResources.drawable.permission_init_item_order_txt_setted_bg));
			} else {
				orderContainer.setBackgroundDrawable(getResources().getDrawable(AppResources.drawable.permission_init_item_order_txt_setted_bg));
			} 
			orderText.setVisibility(View.GONE);
			orderImage.setVisibility(View.VISIBLE);
			if (version >= 16) {
				rightContainer.setBackground(getResources().getDrawable(AppResources.drawable.permission_init_item_right_container_setted_bg));
			} else {
				rightContainer.setBackgroundDrawable(getResources().getDrawable(AppResources.drawable.permission_init_item_right_container_setted_bg));
			} 
		}
	}
}
