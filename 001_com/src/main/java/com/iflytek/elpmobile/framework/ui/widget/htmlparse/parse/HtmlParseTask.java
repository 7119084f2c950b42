/*
 * Runs on a worker thread to turn one HTML source into styled text for a weakly held HtmlTextView,
 * then posts the result through the configured handler. run() first takes a per-source lock from
 * the task manager. It uses a non-blank cached result when one exists; otherwise it parses,
 * resolving each image from a data-latex formula, a base64 PNG or a URL loaded synchronously
 * through Universal Image Loader. Any image that fails to resolve stops the result from being
 * cached. Result and fallback text reach the view only while the task manager still maps that view
 * to this task's cache key.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.config.HtmlParseConfiguration;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.config.ScaleConstants;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.ContentImageSpan;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.TableInfo;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.TableView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;
import org.xml.sax.Attributes;

public class HtmlParseTask implements Runnable {

	/**
	 * Longest wait in run() for the per-source lock. If another task holds it longer, this task
	 * ends without posting anything.
	 */
	private static final int LOCK_TIMEOUT_SECONDS = 5; // second

	/**
	 * Used for every URL image load. Memory and disk caching are on, output is RGB_565, and each
	 * loaded bitmap passes through toRgb565.
	 */
	private static final DisplayImageOptions IMAGE_OPTIONS = buildOptions(new BitmapProcessor() {
		@Override
		public Bitmap process(Bitmap bitmap) {
			return toRgb565(bitmap);
		}
	});

	/**
	 * Content width in pixels, captured once: measured width minus horizontal padding. It is zero
	 * or negative if the view was not measured yet, and then setDrawableBounds skips downscaling.
	 */
	private final int viewWidth;

	private ReentrantLock lock = null;

	private String source = null;
	private String cacheKey = null;

	private HtmlTaskManager taskManager = null;

	private WeakReference<HtmlTextView> viewRef = null;

	/**
	 * Cleared by any image that fails to resolve, so a result missing images is never written to
	 * the cache.
	 */
	private boolean cacheEnabled = true;
	private boolean latexEnabled = true;

	/**
	 * applyFallback also reads resultText: once the final result is set, a fallback post that runs
	 * later leaves the view alone.
	 */
	private CharSequence resultText = null;
	private CharSequence fallbackText = null;

	private HtmlParseConfiguration config;

	private Runnable applyResultRunnable = new Runnable() {
		@Override
		public void run() {
			applyResult();
		}
	};

	private Runnable applyFallbackRunnable = new Runnable() {
		@Override
		public void run() {
			applyFallback();
		}
	};

	public HtmlParseTask(String source, String cacheKey, HtmlTextView view, HtmlTaskManager taskManager,
			HtmlParseConfiguration config, boolean latexEnabled) {
		this.source = source;
		this.cacheKey = cacheKey;
		// Reads measurements on the calling thread. After that the view is held only weakly, so a
		// discarded view can be collected while the task waits in the queue.
		this.viewWidth = view.getMeasuredWidth() - view.getPaddingLeft() - view.getPaddingRight();
		this.viewRef = new WeakReference<HtmlTextView>(view);
		this.taskManager = taskManager;
		this.config = config;
		this.latexEnabled = latexEnabled;
	}

	private void parseHtml() {
		// Parsing is synchronous. The image getter callbacks below run on this worker thread
		// during the parse and can post fallback text before the final result is posted.
		resultText = HtmlParser.parse(source, new HtmlParser.ImageGetter() {
			private Drawable resolveDrawable(Attributes attributes) {
				Drawable drawable = null;
				boolean isLatex = false;

				String latex = attributes.getValue("", "data-latex");
				String width = attributes.getValue("", "width");
				String height = attributes.getValue("", "height");
				String src = attributes.getValue("", "src");

				// A LaTeX render is tried first. If it returns null (bitmap too large, decode or
				// render error, or no view), the src image is tried and sized as an ordinary
				// image.
				if (latexEnabled && !TextUtils.isEmpty(latex)) {
					drawable = renderLatex(latex);
					isLatex = true;
				}

				if (drawable == null) {
					drawable = loadImage(src);
					isLatex = false;
				}

				// Neither source gave a drawable, so the text will lack this image and must not be
				// cached.
				if (drawable == null) {
					cacheEnabled = false;
					return null;
				}

				setDrawableBounds(drawable, width, height, isLatex);
				return drawable;
			}

			// Returns the default for null, empty or non-numeric values; for example "50px" gives
			// the intrinsic size.
			private int parseIntOrDefault(String value, int defaultValue) {
				try {
					return Integer.parseInt(value);
				} catch (Exception e) {
					return defaultValue;
				}
			}

			public void setDrawableBounds(Drawable drawable, String widthStr, String heightStr, boolean isLatex) {
				int width;
				int height;

				// LaTeX bitmaps are already rendered at text size, so they keep their intrinsic
				// pixel size.
				if (isLatex) {
					width = drawable.getIntrinsicWidth();
					height = drawable.getIntrinsicHeight();
					Logger.e("latex", "width::" + width + ", height::" + height);
				} else if (!TextUtils.isEmpty(widthStr) && !TextUtils.isEmpty(heightStr)) {
					// Size attributes are read as dp and enlarged by 1.3: width="100" gives
					// dpToPx(130). A non-numeric attribute falls back to the intrinsic size, which
					// is then also enlarged.
					width = OSUtils.dpToPx(parseIntOrDefault(widthStr, drawable.getIntrinsicWidth())
							* ScaleConstants.ENLARGE_SCALE);
					height = OSUtils.dpToPx(parseIntOrDefault(heightStr, drawable.getIntrinsicHeight())
							* ScaleConstants.ENLARGE_SCALE);
				} else {
					// Without size attributes, the intrinsic size is converted to px, multiplied
					// by 1.3 and truncated.
					width = (int) (OSUtils.dpToPx(drawable.getIntrinsicWidth()) * ScaleConstants.ENLARGE_SCALE);
					height = (int) (OSUtils.dpToPx(drawable.getIntrinsicHeight()) * ScaleConstants.ENLARGE_SCALE);
				}

				// Scale down proportionally to fit the view width
				if (width > viewWidth && viewWidth > 0) {
					// Keeps the aspect ratio. For example 1000x400 in a 500 px view gives a ratio
					// of 0.5 and bounds of 500x200.
					float ratio = (float) viewWidth / width;
					width = (int) (width * ratio);
					height = (int) (height * ratio);
					Logger.e("latex", "mViewWidth::" + viewWidth + ",width2::" + width + ", height2::" + height);
				}

				drawable.setBounds(0, 0, width, height);
			}

			public ContentImageSpan createTableSpan(TableInfo table) {
				Drawable tableDrawable;
				boolean tableVisible = TableView.hasVisibleContent(table);

				// The TableView needs the live view's Context. With no view or no visible content,
				// no span is made.
				if (tableVisible && getView() != null) {
					tableDrawable = new TableView(getView().getContext(), table).toDrawable(viewWidth);
				} else {
					return null;
				}

				if (tableDrawable == null) {
					return null;
				}

				return new ImageSpanEx(tableDrawable, "");
			}

			@Override
			public Drawable getDrawableFromTag(Attributes attributes) {
				return resolveDrawable(attributes);
			}

			@Override
			public Drawable getDrawable(String source) {
				return null;
			}

			@Override
			public ImageSpanEx getImageSpan(SpannableStringBuilder fallbackSource, Attributes attributes) {
				// Stores the partial text passed in and posts it, so the view can show it while
				// this image loads synchronously. applyFallback ignores it if the final result is
				// already set.
				fallbackText = fallbackSource;
				config.handler.post(applyFallbackRunnable);

				Drawable drawable = resolveDrawable(attributes);
				if (drawable == null) { return null; }

				String align = attributes.getValue("", "align");
				// Bottom is the default. "middle" maps to Middle and "top" to Top; "absmiddle" and
				// any other value stay Bottom.
				ImageSpanEx.ImgAlign imgAlign = ImageSpanEx.ImgAlign.Bottom;
				if (align != null && align.equals("middle")) {
					imgAlign = ImageSpanEx.ImgAlign.Middle;
				} else if (align != null && align.equals("absmiddle")) {
					imgAlign = ImageSpanEx.ImgAlign.Bottom;
				} else if (align != null && align.equals("top")) {
					imgAlign = ImageSpanEx.ImgAlign.Top;
				}

				ImageSpanEx imageSpan = new ImageSpanEx(drawable, "", imgAlign, new ImageSpanEx.ClickListener() {
					@Override
					public void onTextClick(WeakReference<View> view, String url) {
						// Only an HtmlTextView handles the click, by showing the image for the
						// given url. Other view types and collected views are ignored.
						if (view != null && view.get() != null && view.get() instanceof HtmlTextView) {
							HtmlTextView htmlTextView = (HtmlTextView) view.get();
							htmlTextView.setLinkClickable(true);
							htmlTextView.showImage(url);
						}
					}

					@Override
					public void onDrawableClick(WeakReference<View> weakReference, Drawable d) {
					}
				});

				return imageSpan;
			}

			@Override
			public ContentImageSpan getTableSpan(TableInfo table) {
				if (getView() == null) { return null; }

				// The cast holds because createTableSpan returns either an ImageSpanEx or null.
				ImageSpanEx tableSpan = (ImageSpanEx) createTableSpan(table);
				if (tableSpan == null) { return null; }

				tableSpan.setClickListener(new ImageSpanEx.ClickListener() {

					@Override
					public void onTextClick(WeakReference<View> view, String url) {

					}

					@Override
					public void onDrawableClick(WeakReference<View> view, Drawable drawable) {
						if (view != null && view.get() != null && view.get() instanceof HtmlTextView) {
							HtmlTextView htmlTextView = (HtmlTextView) view.get();
							htmlTextView.setLinkClickable(true);
							htmlTextView.notifyDrawable(drawable);
						}
					}

				});

				return tableSpan;
			}
		}, null);

		// The result is stored under the caller's cacheKey, not the source, and only when every
		// image resolved.
		if (cacheEnabled) {
			config.spannableCache.put(cacheKey, resultText);
		}

		// The result is posted whether or not it was cached.
		config.handler.post(applyResultRunnable);
	}

	@Override
	public void run() {
		// Tasks with an equal source string share one lock, so they parse one at a time, and a
		// later task can pick up the earlier task's cached result.
		lock = taskManager.getLock(source);

		try {
			// If the lock is not free within 5 seconds, the task returns and the view keeps its
			// current text.
			if (!lock.tryLock(LOCK_TIMEOUT_SECONDS, TimeUnit.SECONDS)) { return; }

			try {
				CharSequence text = config.spannableCache.get(cacheKey);
				// A cached entry that is blank after trimming counts as a miss and is parsed
				// again.
				if (text != null && !TextUtils.isEmpty(text.toString().trim())) {
					resultText = text;
					config.handler.post(applyResultRunnable);
				} else {
					parseHtml();
				}
			} catch (Exception e) {
				Logger.e("html", "run exception::" + e.getMessage());
			} finally {
				// Released in finally, so a failed parse does not block other tasks that use the
				// same source.
				lock.unlock();
			}
		} catch (InterruptedException e) {
			Logger.e("task", "msg::" + e.getMessage());
			ThrowableExtension.printStackTrace(e);
		}
	}

	private boolean isViewStale() {
		HtmlTextView view = getView();

		// Stale means the manager now maps this view to a different key, because newer text was
		// requested. A collected (null) view is never stale; callers handle the null themselves.
		return taskManager.isTextChanged(view, cacheKey);
	}

	private HtmlTextView getView() {
		if (viewRef == null || viewRef.get() == null) { return null; }

		return viewRef.get();
	}

	private void applyResult() {
		if (!isViewStale() && resultText != null) {
			HtmlTextView view = getView();
			try {
				if (view != null) {
					view.setText(resultText);
				}
			} catch (Exception e) {
			} finally {
				// The mapping is cleared even if setText threw. With no key recorded,
				// isTextChanged reports any non-null key as changed, so later posts for this view
				// are treated as stale.
				taskManager.removeViewText(view);
			}
		}

		// Clear fallback reference, since the real content (images) have been
		// loaded.
		fallbackText = null;
	}

	private void applyFallback() {
		// Shows partial text only while no final result exists.
		if (!isViewStale() && fallbackText != null && resultText == null) {
			try {
				HtmlTextView view = getView();
				if (view != null) {
					view.setText(fallbackText);
				}
			} catch (Exception e) {
			}
		}
	}

	private Drawable renderLatex(String formula) {
		BitmapDrawable bitmapDrawable = null;

		try {
			// The data-latex attribute is URL-encoded.
			String f = URLDecoder.decode(formula, "UTF-8");

			TeXFormula formulaTemp = TeXFormula.getPartialTeXFormula(f);

			// The formula is sized from the view's paint text size divided by density. If the view
			// was collected, getTextPaint throws, the generic catch returns null, and the caller
			// falls back to src.
			TeXIcon icon = formulaTemp
					.new TeXIconBuilder()
					.setStyle(0)
					.setSize(getTextPaint().getTextSize() / getTextPaint().density)
					.setWidth(9, getTextPaint().getTextSize() / getTextPaint().density, 0)
					.setIsMaxWidth(true)
					.setInterLineSpacing(
							9,
							AjLatexMath.getLeading(getTextPaint().getTextSize()
									/ getTextPaint().density)).build();

			icon.setInsets(new Insets(5, 5, 5, 5));

			int width = icon.getIconWidth();
			int height = icon.getIconHeight();

			Logger.e("latex", "latex size::w::" + width + ", h::" + height);

			// Skip formulas whose ARGB_4444 bitmap would exceed 300 KB
			if (width * height * 2 / 1024 > 300) {
				Logger.e("latex",
						"latex bitmap is too big::" + (icon.getIconWidth() * icon.getIconHeight() * 2 / 1024) + "kb");
				// For example a 500x400 icon gives 500*400*2/1024 = 390 KB, so it returns null and
				// the src image is tried instead.
				return null;
			}

			// ARGB_4444 uses two bytes per pixel, which matches the size check above, and the
			// background stays transparent.
			Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas g2 = new Canvas(image);
			g2.drawColor(Color.TRANSPARENT);
			icon.paintIcon(g2, 0, 0);
			bitmapDrawable = toDrawable(image);

			return bitmapDrawable;
		} catch (UnsupportedEncodingException e) {
			Logger.e("latex", "latex decode error::" + e.getMessage());
			ThrowableExtension.printStackTrace(e);
		} catch (Exception e) {
			Logger.e("latex", "exceptione error::" + e.getMessage());
		} catch (OutOfMemoryError e) {
			Logger.e("latex", "OutOfMemoryError::");
		}

		return null;
	}

	private Drawable loadImage(String source) {
		String src;
		BitmapDrawable bitmapDrawable = null;
		Bitmap bitmap = null;

		if (source == null || source.length() == 0) { return null; }

		// 有可能是base64的数据
		src = source.trim();

		// Any src that contains the PNG base64 header anywhere is decoded locally instead of
		// downloaded.
		if (isBase64Image(src)) {
			bitmap = decodeBase64Bitmap(src);
		} else {
			try {
				// Skips the blocking download when the view is gone, since toDrawable would
				// discard the bitmap anyway.
				if (getView() == null) { return null; }

				// Blocks this worker thread until the image is loaded or fails.
				bitmap = ImageLoader.getInstance().loadImageSync(src, IMAGE_OPTIONS);

			} catch (OutOfMemoryError e) {
				Logger.debug("htmlparse", e.getMessage());
				cacheEnabled = false;
			} catch (Exception e) {
				// Don't cache resulting spannable if we used a fallback due to a
				// failed/cancelled image download.
				cacheEnabled = false;
				Logger.debug("htmlparse", "catch::source::" + src + ",e::" + e.getMessage());
			} finally {
				// A null bitmap with no exception also disables caching. The cacheEnabled check
				// here only prevents logging twice.
				if (bitmap == null && cacheEnabled) {
					Logger.debug("htmlparse", "bitmap==null,source::" + src);
					cacheEnabled = false;
				}
			}
		}

		// A null bitmap, from a failed base64 decode or download, yields null, and resolveDrawable
		// then disables caching.
		bitmapDrawable = toDrawable(bitmap);

		return bitmapDrawable;
	}

	private BitmapDrawable toDrawable(Bitmap bitmap) {
		HtmlTextView htmlTextView = getView();
		BitmapDrawable bitmapDrawable = null;

		if (htmlTextView == null || bitmap == null) { return null; }

		// Uses the view's resources, so the drawable follows the display density.
		bitmapDrawable = new BitmapDrawable(htmlTextView.getResources(), bitmap);
		return bitmapDrawable;
	}

	private Bitmap decodeBase64Bitmap(String src) {
		Bitmap bitmap = null;

		if (src == null || src.length() == 0) { return null; }

		String content;
		// Takes everything after the header as the Base64 payload.
		content = src.substring(src.indexOf("data:image/png;base64,") + "data:image/png;base64,".length());

		if (content == null || content.length() == 0) { return null; }

		// Base64.decode throws IllegalArgumentException on a malformed payload, and
		// decodeByteArray returns null for bytes that are not an image.
		byte[] imageData = Base64.decode(content.getBytes(), Base64.DEFAULT);
		bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

		return bitmap;
	}

	private boolean isBase64Image(String imgSrc) {
		String header = "data:image/png;base64,";
		if (imgSrc.contains(header)){
			return true;
		}
		return false;
	}

	public TextPaint getTextPaint() {
		// Needs a live view and throws NullPointerException once the view has been collected.
		return getView().getPaint();
	}

	private static DisplayImageOptions buildOptions(BitmapProcessor processor) {
		// Resource id 0 for the empty, failed and loading states means no placeholder image is
		// shown.
		return new DisplayImageOptions.Builder().preProcessor(processor).showImageForEmptyUri(0)
				.showImageOnFail(0).showImageOnLoading(0).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private static DisplayImageOptions buildOptionsNoCache(BitmapProcessor processor) {
		return new DisplayImageOptions.Builder().preProcessor(processor).showImageForEmptyUri(0)
				.showImageOnFail(0).showImageOnLoading(0).cacheInMemory(false).cacheOnDisk(false)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 图片转换，全部转换为RGB_565
	 */
	public static Bitmap toRgb565(Bitmap image) {
		// Null bitmaps and bitmaps already in RGB_565 are returned unchanged.
		if (image != null && image.getConfig() != Bitmap.Config.RGB_565) {
			Bitmap result = null;
			int height = image.getHeight();
			int width = image.getWidth();
			Rect rect = new Rect(0, 0, width, height);
			try {
				// A zero-size image or a failed allocation leaves result null, and then the
				// original bitmap is returned.
				if (rect.width() > 0 && rect.height() > 0) {
					result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
				}
			} catch (OutOfMemoryError e) {
				System.gc();
			}

			if (result != null) {
				Canvas canvas = new Canvas(result);
				// 白色背景
				canvas.drawColor(Color.WHITE);
				// RGB_565 has no alpha, so transparent pixels come out white. The source is
				// recycled afterwards and must not be used once this returns.
				canvas.drawBitmap(image, rect, rect, null);
				image.recycle();
				image = result;
			}
		}
		return image;
	}

}
