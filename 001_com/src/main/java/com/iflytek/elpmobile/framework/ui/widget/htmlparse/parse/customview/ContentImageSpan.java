/*
 * A text replacement span that shows one image, either a given Bitmap or Drawable or one loaded on
 * demand from a content Uri or a resource id, centred vertically on the line. getDrawable2 picks
 * the source in order of precedence: the stored drawable first, then the Uri, then the resource
 * id. getSize and draw both call it, and a null result makes the span zero-width and draws
 * nothing. source is only kept so getSource can hand it out.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * A {@link DrawableSpan} whose drawable comes from a Bitmap, a Drawable, a
 * content Uri or a resource id, drawn vertically centred within the line.
 */
public class ContentImageSpan extends DrawableSpan {
	/**
	 * Set only by the Bitmap and Drawable constructors; when non-null it wins over uri and
	 * resourceId.
	 */
	private Drawable drawable;
	private Uri uri;
	private int resourceId;
	/**
	 * Needed by the Uri and resource-id paths in getDrawable2; the Drawable constructors leave it
	 * null.
	 */
	private Context context;
	
	private String source;

	@Deprecated
	public ContentImageSpan(Bitmap b) {
		this(null, b, DrawableSpan.ALIGN_BOTTOM);
	}

	@Deprecated
	public ContentImageSpan(Bitmap b, int verticalAlignment) {
		this(null, b, verticalAlignment);
	}

	public ContentImageSpan(Context context, Bitmap b) {
		this(context, b, DrawableSpan.ALIGN_BOTTOM);
	}

	public ContentImageSpan(Context context, Bitmap b, int verticalAlignment) {
		super(verticalAlignment);
		this.context = context;
		
		if (context != null) {
			this.drawable = new BitmapDrawable(context.getResources(), b);
		} else {
			this.drawable = new BitmapDrawable(b);
		}
		
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Negative intrinsic sizes are clamped to 0 so the bounds never go negative; getSize and
		// draw read these bounds.
		drawable.setBounds(0, 0, width > 0 ? width : 0, height > 0 ? height : 0);
	}

	public ContentImageSpan(Drawable b) {
		this(b, DrawableSpan.ALIGN_BOTTOM);
	}

	public ContentImageSpan(Drawable b, int verticalAlignment) {
		super(verticalAlignment);
		// Bounds are left as the caller set them; a drawable whose bounds are still empty gives a
		// zero-width span.
		this.drawable = b;
	}
	
	public ContentImageSpan(Drawable b, String source) {
		this(b, source, DrawableSpan.ALIGN_BOTTOM);
	}
	
	public ContentImageSpan(Drawable b, String source, int verticalAlignment) {
		super(verticalAlignment);
		this.drawable = b;
		this.source = source;
	}

	public ContentImageSpan(Context context, Uri uri) {
		this(context, uri, DrawableSpan.ALIGN_BOTTOM);
	}

	public ContentImageSpan(Context context, Uri uri, int verticalAlignment) {
		super(verticalAlignment);
		this.context = context;
		this.uri = uri;
		this.source = uri.toString();
		
	}

	public ContentImageSpan(Context context, int resourceId) {
		this(context, resourceId, DrawableSpan.ALIGN_BOTTOM);
	}

	public ContentImageSpan(Context context, int resourceId,
			int verticalAlignment) {
		super(verticalAlignment);
		this.context = context;
		this.resourceId = resourceId;
	}

	@Override
	public Drawable getDrawable2() {
		Drawable drawable = null;

		if (this.drawable != null) {
			drawable = this.drawable;
		} else if (uri != null) {
			// Load the bitmap through the content resolver
			Bitmap bitmap;
			try {
				InputStream is = context.getContentResolver().openInputStream(
						uri);
				bitmap = BitmapFactory.decodeStream(is);
				drawable = new BitmapDrawable(context.getResources(), bitmap);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				is.close();
			} catch (Exception e) {
				Log.e("sms", "Failed to loaded content " + uri, e);
			}
		} else { // assume resourceId being set
			// Reached when neither drawable nor uri is set, so resourceId is used even at its
			// default 0; any failure leaves drawable null.
			try {
				drawable = context.getResources().getDrawable(resourceId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			} catch (Exception e) {
				Log.e("sms", "Unable to find resource: " + resourceId);
			}
		}

		return drawable;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable2();
		if (d == null) {
			return 0;
		}
		Rect rect = d.getBounds();

		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}

		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable2();
		if (b == null) {
			return;
		}
		canvas.save();

		// Centres the drawable in the line box: with top 0, bottom 50 and drawable height 40,
		// transY is 5.
		int transY = bottom - top - b.getBounds().bottom;
		transY = transY / 2 + top;

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
	
	public String getSource() {
		return source;
	}
}
