package com.iflytek.elpmobile.framework.ui.widget.nineGirdImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * A post's pictures in a grid of up to nine, three to a row (a single picture shown larger), each
 * loaded by the app-wide ImageProvider; a tap goes to the adapter.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    /** Loads a picture into a grid cell. */
    public interface ImageProvider {
        void displayImage(Context context, ImageView imageView, String url);

        Bitmap getCachedBitmap(String url);
    }

    private static ImageProvider imageLoader;

    private NineGridViewAdapter adapter;
    private final int spacing;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageProvider loader) {
        imageLoader = loader;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        final List<ImageInfo> images = adapter == null ? null : adapter.getImageInfo();
        if (images == null) {
            requestLayout();
            return;
        }
        int count = Math.min(images.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NineGridView.this.adapter != null) {
                        NineGridView.this.adapter.onImageItemClick(getContext(), NineGridView.this, index, images);
                    }
                }
            });
            addView(imageView);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageView, images.get(i).thumbnailUrl);
            }
        }
        requestLayout();
    }

    private int cellSize(int width) {
        int count = getChildCount();
        if (count == 1) {
            return width * 2 / 3;
        }
        return (width - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int size = cellSize(width);
        int rows = (count + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        }
        int height = count == 0 ? 0 : rows * size + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int size = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        int columns = count == 4 ? 2 : COLUMNS;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (size + spacing);
            int top = getPaddingTop() + row * (size + spacing);
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }
}
