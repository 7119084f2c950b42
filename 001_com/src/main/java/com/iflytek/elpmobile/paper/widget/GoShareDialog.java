/*
 * Shows a promotional pop-up image and, when that image is tapped, hands a share request to
 * ShareChoiceDialog. parseShareData turns a JSON string into a GoShareInfo. showShareInfo stores
 * that info, starts loading its display image and shows the dialog. The image click builds
 * ShareParams from the same stored info. Back and outside touches are disabled, so only the close
 * icon or the image tap closes the dialog.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享弹窗
 */
public class GoShareDialog extends Dialog implements View.OnClickListener {
	
	public static class GoShareInfo {
		private String diaplayImageUrl;
		private String title = "";
		private String content = "";
		private String shareUrl = "";
		private String sharImgUrl = "";
		private boolean isShow;
		private String id;

		public String getDiaplayImageUrl() {
			return diaplayImageUrl;
		}
		public void setDiaplayImageUrl(String diaplayImageUrl) {
			this.diaplayImageUrl = diaplayImageUrl;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getShareUrl() {
			return shareUrl;
		}
		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}
		public String getSharImgUrl() {
			return sharImgUrl;
		}
		public void setSharImgUrl(String sharImgUrl) {
			this.sharImgUrl = sharImgUrl;
		}
		public boolean isShow() {
			return isShow;
		}
		public void setShow(boolean isShow) {
			this.isShow = isShow;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * Never returns null. Empty input, bad JSON or a false "showPop" all give an info whose
		 * isShow is false, with title, content, share URL and share image URL left "" and the
		 * display URL and id null.
		 */
		public static GoShareInfo parseShareData(String data) {
			GoShareInfo info = new GoShareInfo();

			try {
				if (!TextUtils.isEmpty(data)) {
					JSONObject jsonObj = new JSONObject(data);
					info.setShow(jsonObj.optBoolean("showPop"));
					if (info.isShow()) {
						info.setDiaplayImageUrl(jsonObj.optString("popImgUrl"));
						// optString returns a nested object as its JSON text, so "shareInfo" may
						// be an object or a string holding one; either way it is parsed again
						// below.
						String nodeStr = jsonObj.optString("shareInfo");
						if (!TextUtils.isEmpty(nodeStr)) {
							JSONObject nodeObj = new JSONObject(nodeStr);
							info.setTitle(nodeObj.optString("title"));
							// Content falls back to the title when it is missing, empty or the
							// literal text "null": {"title":"T"} gives content "T".
							info.setContent(!TextUtils.isEmpty(nodeObj.optString("content")) && !TextUtils.equals(nodeObj.optString("content"), "null") ? nodeObj.optString("content") : info.getTitle());
							info.setShareUrl(nodeObj.optString("shareUrl"));
							info.setSharImgUrl(nodeObj.optString("shareImgUrl"));
						}
					}
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			return info;
		}
	}
	
	private Context context;
	
	private GoShareInfo shareInfo;

    private ImageView popupImage;
    
    private ImageView closeImage;
	
	/**
	 * The bundled placeholder shows while loading, for an empty URL and on failure; RGB_565 uses
	 * two bytes per pixel instead of four.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.showImageForEmptyUri(R.drawable.bg_operation_pop_up)
	.showImageOnFail(R.drawable.bg_operation_pop_up)
	.cacheOnDisk(true)
	.showImageOnLoading(R.drawable.bg_operation_pop_up)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
    public GoShareDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        initViews();
    }
    
    public GoShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }
    
    public void showShareInfo(GoShareInfo shareInfo){
    	this.shareInfo = shareInfo;
    	loadImageAndShow();
    }
    
    private void loadImageAndShow(){
		// The dialog is shown even without a URL, and the image then stays as the layout sets it.
		if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getDiaplayImageUrl())) {
			ImageLoader2.displayImage(shareInfo.getDiaplayImageUrl(), popupImage, imageOptions);
		}
		show();
	}
    
    private void initViews(){
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.payment_collage_share_dialog);
        popupImage = (ImageView) findViewById(R.id.iv_popup_show);
        closeImage = (ImageView) findViewById(R.id.iv_popup_close);
        popupImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_popup_show) {
	        // Requires the context passed to the constructor to be an Activity.
	        ShareChoiceDialog shareChoiceDialog = new ShareChoiceDialog((Activity) context);
			ShareParams shareParams = new ShareParams(context);
			shareParams.setContent(shareInfo.getContent());
			shareParams.setShareUrl(shareInfo.getShareUrl());
			shareParams.setTitle(shareInfo.getTitle());
			if (!TextUtils.isEmpty(shareInfo.getSharImgUrl())) {
				shareParams.setImageUrl(shareInfo.getSharImgUrl());
			}
			shareChoiceDialog.setShareParams(shareParams);
			shareChoiceDialog.setShareListener(new UmengShareHelpler.ShareResultListener() {
				
				@Override
				public void success(String platform, UmengShareHelpler.ShareType shareType) {						
					
				}
				
				@Override
				public void cancel(String platform, UmengShareHelpler.ShareType shareType) {
					
				}
			});
			// This dialog closes before the share chooser opens, so the two are never on screen
			// together.
			dismiss();
			shareChoiceDialog.show();
        } else if (id == R.id.iv_popup_close) {
        	dismiss();
        }
    }
}
