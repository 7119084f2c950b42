/*
 * Renders HTML text with inline images in a TextView. setHtmlText saves the text and starts an
 * image-loading task on a new thread with the day/night preference. It starts immediately if the
 * view has a width, otherwise after the next global layout. Static helpers let those tasks scale
 * image bounds to the screen, load images and open the full-size photo screen. loadDrawable
 * fetches images synchronously through Universal Image Loader and retries once. Touch events go
 * through a link movement helper, and onTouchEvent returns a flag that is cleared before each
 * event.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.PhotoViewActivity;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.iflytek.elpmobile.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HtmlTextView extends TextView {

	Context context;
    SpannableStringBuilder spanText;
	private final int messageWhat = 1001;

	/**
	 * These defaults are replaced in the constructor by the real display size.
	 */
	int screenWidth = 720, screenHeight = 1280;

	boolean touchHandled = true;

	/**
	 * Starts equal to the screen width in the constructor.
	 */
	int contentWidth = 720;
	/**
	 * Cleared by initHtmlView and set by markLoaded. Neither method touches the text.
	 */
	boolean loaded = false;

	private String htmlText;//html字串

	Handler handler = new HtmlHandler(this);

	// 按原始宽高（若有）和屏幕尺寸缩放图片边界
	static void scaleDrawable(HtmlTextView view, Drawable drawable, String width, String height) {
		// The scale is the mean of width/600 and height/1024. On 720x1280 it is (1.2+1.25)/2 =
		// 1.225, so a width attribute of "100" gives 122 px. Both attributes must be present, and
		// an unparsable one falls back to the intrinsic size.
		if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
			drawable.setBounds(0, 0,
					(int) (parseIntOrDefault(width, drawable.getIntrinsicWidth())
							* ((view.screenWidth / 600.0F + view.screenHeight / 1024.0F) / 2.0F)),
					(int) (parseIntOrDefault(height, drawable.getIntrinsicHeight())
							* ((view.screenWidth / 600.0F + view.screenHeight / 1024.0F) / 2.0F)));
		} else {
			// Without both attributes, the intrinsic size is scaled by the same factor.
			drawable.setBounds(0, 0,
					(int) (drawable.getIntrinsicWidth()
							* ((view.screenWidth / 600.0F + view.screenHeight / 1024.0F) / 2.0F)),
					(int) (drawable.getIntrinsicHeight()
							* ((view.screenWidth / 600.0F + view.screenHeight / 1024.0F) / 2.0F)));
		}
	}

	static void startLoadHtml(HtmlTextView view, String htmltext) {
		// Day mode is assumed when the preference is absent.
		boolean isDayMode = PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true);
		new Thread(new ImageLoadTask(view, htmltext, isDayMode)).start();
	}

	// 打开大图浏览
	static void showPhoto(HtmlTextView view, String url, Boolean cache) {
		// A null or empty url opens nothing. The view's context must be an Activity because of the
		// casts below.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(view.getContext(), PhotoViewActivity.class);
			intent.putExtra("img", url);
			intent.putExtra("cache", cache);
			((Activity) view.getContext()).startActivity(intent);
			((Activity) view.getContext()).overridePendingTransition(2130968604, 0);
		}
	}

	static Drawable loadImage(HtmlTextView view, String url) {
		// Passes true so a failed load gets its one retry.
		return view.loadDrawable(url, true);
	}

	/**
	* 设置html内容，在子线程中加载
	*/
    public final void setHtmlText(String htmltext) {
		// A null or empty string returns early and keeps the previously stored text.
		if (htmltext == null || htmltext.isEmpty()) {
			return;
		}

		htmlText = htmltext;

		// if laid out, set the html immediately
		if (this.getWidth() > 0) {
			String htmlLog = "setHtmlText html = " + htmltext;
			Logger.debug("HtmlTextView");
			boolean isDayMode = PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true);
			// Each call starts its own thread. Earlier loads keep running alongside it.
			new Thread(new ImageLoadTask(this, htmltext, isDayMode)).start();
		} else {
			// wait for the layout before setting the html
			getViewTreeObserver().addOnGlobalLayoutListener(
					new LayoutListener(this, htmltext));
		}
	}

	
	/** The names the question views use: set the html (see setHtmlText); get ready for new content. */
	public final void setHtml(String html) {
		setHtmlText(html);
	}

	public final void initHtmlView() {
		// Only resets the loaded flag. The current text stays.
		loaded = false;
	}

	public final void markLoaded() {
		this.loaded = true;
	}


	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = getContext();

        // 设置行间距
		setLineSpacing(5, 1);

		setMovementMethod(LinkMovementHelper.getInstance());
		// The touch listener is set together with the link movement method, and both see each
		// touch.
		setOnTouchListener(new TouchListener(this));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		contentWidth = screenWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cleared before super runs, so the value returned is whatever was set while this event
		// was handled. The superclass result is not used.
		touchHandled = false;
		super.onTouchEvent(event);
		return touchHandled;
	}



	/**
	 * This is a blocking call because it uses loadImageSync, so it has to run off the main thread,
	 * as the loading tasks do. It returns null for an empty url or when both attempts fail.
	 */
	private Drawable loadDrawable(final String url, final boolean firstTime) {
		Drawable drawable = null;
		if (url == null || url.length() == 0) {
			return null;
		}

		String trimUrl = url.trim();
		Bitmap bitmap = null;
		try {
            // Images are cached in memory only, rotated by EXIF, and decoded as RGB_565 at 2 bytes
            // per pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader imageLoader = ImageLoader.getInstance();
            bitmap = imageLoader.loadImageSync(trimUrl, options);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		if (bitmap != null) {
			drawable = new BitmapDrawable(getResources(), bitmap);
		} else if (firstTime) {
			try {
				Thread.sleep(500);
				drawable = loadDrawable(trimUrl, false);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return drawable;
	}

	/**
	 * Any failure, null included, returns defValue; for example "120px" gives the default.
	 */
	private static int parseIntOrDefault(String str, int defValue) {
		int ret = defValue;
		try {
			ret = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return ret;
	}

}
