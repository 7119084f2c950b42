/*
 * Screen that shows one downloaded handout file from a local path. start launches it only with a
 * non-empty path. onCreate picks the viewer from the file extension: the listed image types go to
 * a zoomable PhotoView, and anything else goes to SuperFileView. The title comes from the passed
 * name, or the file name if none is given.
 */
package com.iflytek.elpmobile.pocket.ui.handout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutInfoHelper;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.widget.SuperFileView;

import java.io.File;

public class HandoutViewerActivity extends BaseActivity implements View.OnClickListener {
	
	public static final String EXTRA_FILE_PATH = "file_path";
	
	public static final String EXTRA_FILE_NAME = "file_name";
	
	private TextView titleView;
	private SuperFileView superFileView;
	private PhotoView photoView;
	
	public static void start(Context context, String path, String name) {
		// The non-empty path check matters because onCreate passes the path straight to new File.
		if (context != null && !TextUtils.isEmpty(path)) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_FILE_PATH, path);
			intent.putExtra(EXTRA_FILE_NAME, name);
			intent.setClass(context, HandoutViewerActivity.class);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pocket_handout_viewer);
		
		titleView = ((TextView) this.findViewById(R.id.txt_head_title));
		this.findViewById(R.id.img_head_back).setOnClickListener(this);
		superFileView = (SuperFileView) this.findViewById(R.id.super_file_view);
		photoView = (PhotoView) this.findViewById(R.id.photo_view);
		
		Intent intent = this.getIntent();
		if (intent != null) {
			String path = intent.getStringExtra(EXTRA_FILE_PATH);
			String name = intent.getStringExtra(EXTRA_FILE_NAME);
			
			File file = new File(path);
			// If the file is missing, the title and both viewers are left untouched and only the
			// log call below runs.
			if (file.exists()) {
				
				if (!TextUtils.isEmpty(name)) {
					titleView.setText(name);
				} else {
					titleView.setText(file.getName());
				}
				
				String extension = HandoutInfoHelper.getFileType(path);
				
				// Extensions are compared exactly as getFileType returns them.
				if ("jpg".equals(extension) || "png".equals(extension) || "jpeg".equals(extension)
						|| "bmp".equals(extension) || "gif".equals(extension)) {
					showImage(path);
				} else {
					superFileView.displayLocalFile(path);					
				}
			}
		}
		// Runs every time onCreate runs, whether or not a file was shown.
		EmbedLogReporter.logKcjyClick();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the file view's display before the base activity is torn down, including when an
		// image was shown instead.
		superFileView.onStopDisplay();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
	    if (v.getId() == R.id.img_head_back) {
	        finish();
	    }
	}
	
	/**
	   * 显示图片
	   * @param path
	   */
	  private void showImage(String path){
		  superFileView.setVisibility(View.GONE);
		  photoView.setVisibility(View.VISIBLE);
		  photoView.setBackgroundColor(Color.argb(255, 255, 255, 255));
		  
		  // A path HandoutInfoHelper treats as Base64 image data is decoded by that helper, and a
		  // null result leaves the view empty. Other paths are decoded from disk.
		  if (HandoutInfoHelper.isBase64Img(path)) {
			  Bitmap bitmap = HandoutInfoHelper.getBase64Img(path);
			  if (bitmap != null) {
				  photoView.setImageBitmap(bitmap);
			  }
		  } else {
			  try {
				  Bitmap bitmap = BitmapUtil.decodeFile(path);
				  photoView.setImageBitmap(bitmap);
			  } catch (OutOfMemoryError e) {
				  
				  // If decoding the bitmap runs out of memory, the screen closes instead of
				  // crashing.
				  finish();
			  }
		  }
	  }
}
