/*
 * Draws a crop-style frame over an ImageView. After the image is painted, onDraw adds optional
 * grid lines that split the view into thirds, then a rectangle over the whole view in the
 * background paint, then an L-shaped mark at each corner. All three passes use the view's full
 * width and height rather than the image bounds. Their paints come from PaintFactory in
 * initAttributes, and setGuidelines changes the grid mode and redraws.
 */
package com.iflytek.elpmobile.correcting.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iflytek.elpmobile.correcting.R;
import com.iflytek.elpmobile.correcting.correction.cropper.paint.PaintFactory;

public class CornersImageView extends ImageView {

    private static final String TAG = CornersImageView.class.getName();
    /**
     * Grid modes: GRID and THIRDS both draw the same two vertical and two horizontal third lines,
     * and NONE draws none.
     */
    public static final int GUIDELINE_NONE = 0;
    public static final int GUIDELINE_GRID = 1;
    public static final int GUIDELINE_THIRDS = 2;

    private Paint mBackgroundPaint;
    private Paint mGridPaint;
    private Paint mCornerPaint;
    private float mCornerThickness;
    private float mBorderThickness;
    private float mCornerLength;
    /**
     * initAttributes overwrites this value with the styled attribute, which defaults to
     * GUIDELINE_NONE, so a view without the attribute draws no grid.
     */
    private int mGuidelines = GUIDELINE_GRID;
    private boolean mHasBorder = false;

    public CornersImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Reads the cguidelines attribute and recycles the TypedArray at once, as the framework
        // requires before the array can be reused.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornersImageView, 0, 0);
        mGuidelines = ta.getInteger(R.styleable.CornersImageView_cguidelines, GUIDELINE_NONE);
        ta.recycle();

        Resources resources = context.getResources();
        mBackgroundPaint = PaintFactory.newBackgroundPaint(resources);
        mGridPaint = PaintFactory.newGuidelinePaint(resources);
        mCornerPaint = PaintFactory.newCornerPaint(resources);
        // Replaces whatever stroke width PaintFactory set on the corner paint with the px25
        // dimension.
        mCornerPaint.setStrokeWidth(resources.getDimension(R.dimen.px25));
        mBorderThickness = resources.getDimension(R.dimen.border_thickness);
        mCornerThickness = resources.getDimension(R.dimen.corner_thickness);
        mCornerLength = resources.getDimension(R.dimen.corner_length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters here. The image comes first, then the guidelines, then the full-view
        // background rectangle, which covers the guidelines wherever its paint is opaque. The
        // corner marks are drawn last, on top.
        super.onDraw(canvas);

        drawGuidelines(canvas);
        drawBackground(canvas);
        drawCorners(canvas);
    }

    /**
     * Sets whether the view should show guidelines.
     *
     * @param guidelines the guidelines type to display: {@link #GUIDELINE_NONE}, {@link #GUIDELINE_GRID},{@link #GUIDELINE_THIRDS}.
     */
    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;

        invalidate();
    }

    /**
     * Gets the bounding rect of the image within the ImageView it is displayed in. If no image
     * is present it will return an empty rect.
     *
     * @return The bounding rectangle of the image.
     */
    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return new RectF();
        }

        // Reads the 3x3 image matrix: indices 0 and 4 hold the x and y scale, and indices 2 and 5
        // hold the x and y translation. Example: a 200x100 drawable at scale 1.5 with translation
        // (30, 0) in a 360x150 view gives a 300x150 image and the rect (30, 0, 330, 150). A
        // negative translation is clamped to 0, and right and bottom are clamped to the view size.
        float[] boundsFloat = new float[9];
        getImageMatrix().getValues(boundsFloat);

        // Extract the scale and translation values. Note, we currently do not handle any Scalings
        // across the x and y axis separately (e.g. skew, mirror, etc.), so the following suffices.
        float left = 0f;
        float top = 0f;
        float right = 0f;
        float bot = 0f;
        final float actualScaleX = boundsFloat[0];
        final float actualScaleY = boundsFloat[4];
        final float actualTransX = boundsFloat[2];
        final float actualTransY = boundsFloat[5];
        final int imageWidth = d.getIntrinsicWidth();
        final int imageHeight = d.getIntrinsicHeight();
        final int actualImageWidth = Math.round(imageWidth * actualScaleX);
        final int actualImageHeight = Math.round(imageHeight * actualScaleY);

        left = Math.max(actualTransX, left);
        top = Math.max(actualTransY, top);
        right = Math.min(actualImageWidth + left, getWidth());
        bot = Math.min(actualImageHeight + top, getHeight());

        // Create and return the bounding rectangle
        return new RectF(left, top, right, bot);
    }

    private void drawGuidelines(@NonNull Canvas canvas) {

        if (!isGuidelineEnabled()) {
            return;
        }

        float left = 0;
        float top = 0;
        float right = getWidth();
        float bottom = getHeight();

        // Integer division floors each third. A 301-pixel width gives 100, so the vertical lines
        // fall at x=100 and x=201.
        int dimen = (int) (right - left);
        int oneThirdCropWidth = dimen / 3;

        // Draw vertical guidelines.
        float x1 = left + oneThirdCropWidth;
        canvas.drawLine(x1, top, x1, bottom, mGridPaint);
        float x2 = right - oneThirdCropWidth;
        canvas.drawLine(x2, top, x2, bottom, mGridPaint);

        // Draw horizontal guidelines.
        final int oneThirdCropHeight = (int) (bottom - top) / 3;
        float y1 = top + oneThirdCropHeight;
        canvas.drawLine(left, y1, right, y1, mGridPaint);
        float y2 = bottom - oneThirdCropHeight;
        canvas.drawLine(left, y2, right, y2, mGridPaint);
    }

    private void drawBackground(@NonNull Canvas canvas) {
        float left = 0;
        float top = 0;
        float right = getWidth();
        float bottom = getHeight();

        canvas.drawRect(left, top, right, bottom, mBackgroundPaint);
    }

    private void drawCorners(@NonNull Canvas canvas) {
        // Each corner gets two lines of mCornerLength that start at the view's corner point, one
        // along each edge. The stroke is centred on the line, so half its width lies beyond the
        // view edge.
        float left = 0;
        float top = 0;
        float right = this.getWidth();
        float bottom = this.getHeight();

        // Top left
        canvas.drawLine(
                left, // startX
                top, // startY
                left, // endX
                top + mCornerLength, // endY
                mCornerPaint);
        canvas.drawLine(
                left, // startX
                top, // startY
                left + mCornerLength, // endX
                top, // endY
                mCornerPaint);

        // Top right
        canvas.drawLine(
                right, // startX
                top, // startY
                right, // endX
                top + mCornerLength, // endY
                mCornerPaint);
        canvas.drawLine(
                right, // startX
                top, // startY
                right - mCornerLength, // endX
                top, // endY
                mCornerPaint);

        // Bottom left
        canvas.drawLine(
                left, // startX
                bottom, // startY
                left, // endX
                bottom - mCornerLength, // endY
                mCornerPaint);
        canvas.drawLine(
                left, // startX
                bottom, // startY
                left + mCornerLength, // endX
                bottom, // endY
                mCornerPaint);

        // Bottom right
        canvas.drawLine(
                right, // startX
                bottom, // startY
                right, // endX
                bottom - mCornerLength, // endY
                mCornerPaint);
        canvas.drawLine(
                right, // startX
                bottom, // startY
                right - mCornerLength, // endX
                bottom, // endY
                mCornerPaint);
    }

    private boolean isGuidelineEnabled() {
        // Any value other than THIRDS or GRID, including unknown ones, disables the grid.
        return (mGuidelines == GUIDELINE_THIRDS) || (mGuidelines == GUIDELINE_GRID);
    }
}
