/*
 * Supplies a circular mask for a MaskedImage subclass: createMask paints a filled black oval onto
 * a transparent bitmap the size of the view, so the oval spans the view's full width and height.
 */
package com.iflytek.elpmobile.paper.pay.FeedBack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.iflytek.elpmobile.smartlearning.ui.base.MaskedImage;

/**
 * 实现圆形头像
 */
public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {

		// The view must be laid out first, because Bitmap.createBitmap throws on a zero width or
		// height.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		final float width = getWidth();
		final float height = getHeight();
		final RectF rect = new RectF(0, 0, width, height);

		canvas.drawOval(rect, paint);

		return mask;
	}
}
