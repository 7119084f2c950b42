/*
 * Lets the user attach up to nine pictures to a shared Draft, either picked from the gallery or
 * taken with the camera, and shows them in a grid where each can be removed or opened. Button
 * clicks start the picker or camera on the host Activity. The host must then forward its result
 * into onActivityResult, which copies each picked image into the app cache directory (or finds the
 * camera file there) and adds the resulting paths to the draft. Each addition rebuilds the grid
 * adapter from the draft's image list and posts MSG_PICTURES_ADDED to the handler. setDraft and
 * setHandler must be called before any click or result arrives.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.BitmapUtils;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.ImageFileUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.model.Draft;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolAddPicture extends LinearLayout implements View.OnClickListener{
    /**
     * 上下文环境
     */
    private Context context = null;
    
    /**
     * 已添加图片的网格控件
     */
    private GridView picturesGrid;
    
    /**
     * 弹出选择图片按钮
     */
    ImageView chooseButton;
    
    /**
     * 弹出拍照按钮
     */
    ImageView cameraButton;
        
    private View pictureContainer = null;
    
    View previewLayout = null;
        
    private Bitmap selectedBitmap = null;
    
    /**
     * Set when the camera is launched and read back when the camera result arrives, so the
     * captured file is looked up under the same cache-directory name.
     */
    private String photoFileName;
    
    /**
     * 当前正在编辑的草稿
     */
    Draft draft = null;
    
    /**
     * 消息通知中心
     */
    Handler handler = null;
    
    /**
     * 设置消息通知中心
     * @param h
     */
    public void setHandler(Handler h){
        handler = h;
    }
    
    /**
     * 设置当前正在编辑的草稿
     * @param d
     */
    public void setDraft(Draft d){
        draft = d;
    }

	public ToolAddPicture(Context context) {
		super(context,null);
		this.context = context;
		initViews();
	}
	
	public ToolAddPicture(Context context, AttributeSet set){
		super(context,set);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		this.addView(LayoutInflater.from(context).inflate(R.layout.tool_add_picture, null), new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		/**
		 * 外层根容器
		 */
		pictureContainer = this.findViewById(R.id.tool_add_picture_linear);
		
		previewLayout = this.findViewById(R.id.tool_show_relative);
		
		picturesGrid = (GridView)this.findViewById(R.id.gridView);
		
		chooseButton = (ImageView)this.findViewById(R.id.tool_choice_picture);
		cameraButton = (ImageView)this.findViewById(R.id.tool_cammer_picture);
		
		chooseButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		AppContext.getCacheDirPath();
		switch(v.getId()){
			case R.id.tool_choice_picture:
				// With 9 or more images already in the draft the picker is refused. With 3 images,
				// pickImages is asked for at most 9 - 3 = 6 more.
				if(draft.getImageList().size() > 8){
					CustomToast.show(context, "只能添加九张图片！", 2000);
				}else{
				    // The context must be an Activity: the cast fails otherwise, and the picker
				    // result is delivered to that Activity.
				    BitmapUtils.pickImages((Activity)context, 9 - draft.getImageList().size());
				    Log.i("forumdev","choosepicture clicked");
				}
				break;
			case R.id.tool_cammer_picture:
				if(draft.getImageList().size() > 8){
					CustomToast.show(context, "只能添加九张图片！", 2000);
				}else{
					// The photo is named after the current time in milliseconds, and the path
					// handed to the camera is in the cache directory.
					photoFileName = System.currentTimeMillis() + ".png";
	                BitmapUtils.takePicture((Activity)context, AppContext.getCacheDirPath() + photoFileName);
				}
				break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick or photo leaves the draft
        // unchanged. Code 200 is the gallery pick and 201 the camera capture, as the comments
        // below mark them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            	// 选择图片
	            case 200: {
	                if (data != null){
	                	// Multi-select results carry a "uriList" extra. Otherwise one URI is read
	                	// from getData and wrapped into a one-element list, so both cases go
	                	// through handleUriList.
	                	if(data.hasExtra("uriList")){
	                        ArrayList<Uri> uriList = data.getParcelableArrayListExtra("uriList");
	                        handleUriList(uriList);
	                	}else{
	                   	    Uri uri = data.getData();
	                   	    handleSingleUri(uri);
	                	}
	    			}
	                break;
	            }
	            // 拍摄相片
	            case 201:{
                    // Relies on photoFileName having been set by the camera click that started
                    // this capture.
                    handleImagePath(photoFileName);
	            	break;
	            }
            }
        }
	}
	
	private void handleSingleUri(Uri uri){
		ArrayList<Uri> uris = new ArrayList<Uri>(Arrays.asList(uri));
		handleUriList(uris);
	}
	
	/**
	 * Copies each URI into the cache directory and collects the paths of the copies that
	 * succeeded. A failed copy shows a toast for that image, and the loop goes on with the rest.
	 */
	private void handleUriList(ArrayList<Uri> uris){
		ArrayList<String> images = new ArrayList<String>();
		for(int i = 0; i < uris.size(); i++){
			Uri uri = uris.get(i);
		    // The long timestamp and the index are added as numbers before the string is joined,
		    // so at 1000 ms the third image (i = 2) is named "1002.png", not "10002.png".
		    String fileName = System.currentTimeMillis() + i + ".png";
	        Bitmap bitmap = BitmapUtils.saveImageFromUri(context, uri, fileName);
	        if (bitmap != null) {
	        	images.add(AppContext.getCacheDirPath() + fileName);
	        	File f = new File(AppContext.getCacheDirPath() + fileName);
	        	Log.i("forumdev5","pic size " + AppContext.getCacheDirPath() + fileName + " ==" + f.length());
	        } else {
	        	CustomToast.showRes(getContext(), R.string.get_pic_fail_msg, 3000);
	        }
	        // Only the saved file path is kept, so the decoded bitmap is recycled at once to free
	        // its pixel memory.
	        if (bitmap != null && !bitmap.isRecycled()) {
	        	bitmap.recycle();
	        	System.gc();
	        }
		}
		// If every copy failed, nothing is added and no handler message is sent.
		if(images.size() != 0){
			onImagesReady(images);
		}
	}
	
	/**
	 * 保存并显示图片
	 * @param uri
	 */
	private void saveAndDisplayImage(Uri uri, String fileName){
        try {
        	selectedBitmap = null;
        	selectedBitmap = BitmapUtils.saveImageFromUri(context, uri, fileName);
        	String filepath = AppContext.getCacheDirPath() + fileName;
        	// 本地保存失败时直接获取uri对应的原始图片路径
            if(selectedBitmap == null){
            	filepath = BitmapUtils.getPathFromUri(context,uri);
            }
            File f = new File(filepath);
            Log.i("forumdev4","path ==" + filepath + " == " +  f.length()/1024);
            onImageReady(selectedBitmap, filepath);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (selectedBitmap == null) {
            	CustomToast.showRes(context, R.string.get_pic_fail_msg, 2000);
            }
        }
	}
	
	/**
	 * 拼接图片存储路径并显示图片
	 * @param fileName
	 */
	private void handleImagePath (String fileName) {
		String imagePath = AppContext.getCacheDirPath() + fileName;
		if (FileUtils.isFileExist(imagePath)) {
			File f = new File(imagePath);
	    	// The size is passed in whole kilobytes by integer division, e.g. 1500 bytes gives 1.
	    	selectedBitmap = BitmapUtils.loadCompressedBitmap(fileName,f.length()/1024);
			onImageReady(selectedBitmap, imagePath);
		}
		else {
			CustomToast.showRes(context, R.string.get_pic_fail_msg, 2000);
		}
	}
	
	/**
	 * 添加一张图片
	 * @param b
	 * @param path
	 */
	private void onImageReady (Bitmap b, String path) {
		// The toolbar is notified first, then the path is added. The grid gets a new adapter over
		// the draft's current list each time rather than a data-change notice.
		handler.sendEmptyMessage(ToolbarView.MSG_PICTURES_ADDED);
		draft.addImage(path);
		pictureContainer.setVisibility(VISIBLE);
		previewLayout.setVisibility(VISIBLE);
		PictureAdapter adapter = new PictureAdapter(context,draft.getImageList());
        picturesGrid.setAdapter(adapter);
		
		// The remaining count is taken after adding, e.g. with 4 images in the draft the toast
		// says 5 more may be added.
		int leftImageCount = 9 - draft.getImageList().size();
		CustomToast.show(context, "你还可以添加" + leftImageCount + "张图片", 3000);
	}
	
	/**
	 * 添加多张图片
	 * @param path
	 */
	private void onImagesReady (ArrayList<String> path) {
		handler.sendEmptyMessage(ToolbarView.MSG_PICTURES_ADDED);
		// Adds all copied paths in one call, so the grid and the remaining-count toast reflect the
		// whole batch.
		draft.addImages(path);
		pictureContainer.setVisibility(VISIBLE);
		previewLayout.setVisibility(VISIBLE);
		PictureAdapter adapter = new PictureAdapter(context,draft.getImageList());
        picturesGrid.setAdapter(adapter);
		int leftImageCount = 9 - draft.getImageList().size();
		CustomToast.show(context, "你还可以添加" + leftImageCount + "张图片", 3000);
	}
	
	/**
	 * 重置图片工具
	 */
	public void resetPictures(){
		// Clears the draft's images and hides only the preview grid. The outer container stays
		// visible, and both add buttons are made clickable and focusable again.
		handler.sendEmptyMessage(ToolbarView.MSG_PICTURES_CLEARED);
		draft.clearImages();
		pictureContainer.setVisibility(VISIBLE);
		previewLayout.setVisibility(GONE);
		
		chooseButton.setFocusable(true);
		chooseButton.setClickable(true);
		cameraButton.setFocusable(true);
		cameraButton.setClickable(true);
	}
	
	/**
	 * Shows each image path from the list it was built with, loaded from disk, with a delete
	 * button and a tap-to-preview action in every cell.
	 */
	class PictureAdapter extends BaseAdapter{
		Context context;
		List<String> pictures;
		public PictureAdapter(Context c, List<String> items){
			context = c;
			pictures = items;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		    
			// A new row is inflated on every call and convertView is not reused, so each row's
			// listeners capture the position it is drawn for now.
			convertView = LayoutInflater.from(context).inflate(R.layout.show_add_pic_item, null);
			RoundImageView picture = (RoundImageView)convertView.findViewById(R.id.tool_show_picture);
			ImageView canalBtn = (ImageView)convertView.findViewById(R.id.tool_cancal_pic_btn);
			
			String path = pictures.get(position);
			try {
				// A path that cannot be loaded leaves that cell without an image instead of
				// failing the whole grid.
				picture.setImageBitmap(ImageFileUtils.loadBitmap(path));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			canalBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removes the entry from the list this adapter was given. Once the list is
					// empty, the preview is hidden and the add buttons re-enabled. Otherwise the
					// grid is redrawn so the remaining rows rebind to their shifted positions:
					// after deleting position 1 of three, the old position 2 becomes 1.
					pictures.remove(position);
					if(pictures.size() == 0){
						chooseButton.setFocusable(true);
						chooseButton.setClickable(true);
						cameraButton.setFocusable(true);
						cameraButton.setClickable(true);
						selectedBitmap = null;
						previewLayout.setVisibility(GONE);
					}else{
						notifyDataSetChanged();
					}
				}
			});
			
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImagePreview.class);
			    	Bundle bd = new Bundle();
			    	// ImagePreview receives a snapshot of the current paths plus the tapped index.
			    	bd.putStringArrayList("selImages", new ArrayList<String>(pictures));
			    	bd.putInt("selIndex", position);
			    	intent.putExtras(bd);
			    	context.startActivity(intent);
				}
			});

			return convertView;
		}
	}
}
