/*
 * An ImageView that clips its picture to a rounded rectangle. Layout stores the view bounds in
 * rect. Drawing paints a white rounded rectangle into one saved layer and draws the image into a
 * second layer whose paint uses SRC_IN, so the image shows only where the rectangle was painted.
 * The radius starts in dp and is turned into pixels once by init.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * 
 * 自定义View，能显示一个带圆角的图片。
 *
 */
public class RoundImageView extends ImageView {
	
	Context context;

	private final Paint maskPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final RectF rect = new RectF();
	
	private OnClickListener clickListener;
	/** 判断是不是圆图的标志 */
	private boolean rounded = false;

	/**
	 * Default radius in dp; init multiplies it by the screen density.
	 */
	private float radius = (float) 6.0;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		clickListener = new RoundImageClickListener(this);
		
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.s);
			float density = context.getResources().getDisplayMetrics().density;
			// Reads the radius in pixels and divides by density to get dp, because init multiplies
			// by density again. At density 2 with the attribute unset: 6×2 = 12 px, 12/2 = 6 dp,
			// and init gives 12 px.
			radius = ta.getDimension(0, radius * density) / density;
			ta.recycle();
		}
		init();
	}

	public RoundImageView(Context context) {
		super(context);
		this.context = context;
		clickListener = new RoundImageClickListener(this);
		init();
	}

	private void init() {
		maskPaint.setAntiAlias(true);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		borderPaint.setAntiAlias(true);
		borderPaint.setColor(Color.WHITE);

		radius *= getResources().getDisplayMetrics().density;
		setOnClickListener(clickListener);
	}

	@Override
	public void draw(Canvas canvas) {
		// rect is empty until onLayout runs, so a draw before the first layout leaves nothing
		// visible.
		canvas.saveLayer(rect, borderPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(rect, radius, radius, borderPaint);
		// SRC_IN keeps the image's pixels only where the white rounded rectangle below is opaque,
		// which cuts off the corners.
		canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = this.getWidth();
		int height = this.getHeight();
		rect.set(0, 0, width, height);
		if (rounded) {
			radius = width;
		}
	}

	/**
	 * Round Radius.
	 * 
	 * @param radius
	 *            radius for round display
	 */
	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

}
