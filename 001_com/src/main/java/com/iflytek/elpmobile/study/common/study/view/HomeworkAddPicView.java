/*
 * Shows one picture slot for a homework answer: an add button when empty, a loaded image with a
 * delete button, or a failure picture that retries the load when tapped. Images arrive either by
 * path through the image loader, whose callbacks land on this view, or directly as a bitmap. Taps
 * become calls on a PicActionListener for empty-slot taps, previews and deletes. Each instance
 * takes a creation timestamp larger than any earlier instance's, which identifies the slot when it
 * is deleted.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoadHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HomeworkAddPicView extends RelativeLayout implements View.OnClickListener, ImageLoadingListener {

    private Context context;

    private ImageView imageView, deleteButton;

    /**
     * Identifies this slot to onDeleteClick; it is set once in initView.
     */
    private long timestamp;

    /**
     * Shared by all instances so that each new timestamp is larger than the last one handed out.
     */
    private static long lastTimestamp;

    /**
     * Set by setImage and setImageBitmap and never cleared in this class. setImage sets it before
     * the load finishes, so it is true even when loading fails.
     */
    private boolean hasImage = false;

    private PicActionListener picListener;

    private String imagePath;


    public HomeworkAddPicView(Context context) {
        super(context);
        initView(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setPicListener(PicActionListener listener) {
        picListener = listener;
    }

    public long getTimestamp() {
        return timestamp;
    }

    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.homework_add_pic_view, this);

        imageView = (ImageView) findViewById(R.id.img_show);
        deleteButton = (ImageView) findViewById(R.id.img_delete);

        deleteButton.setOnClickListener(this);
        long now = System.currentTimeMillis();
        // Two views made in the same millisecond still differ: with now at 1000 and lastTimestamp
        // at 1000, the new view gets 1001.
        timestamp = now > lastTimestamp ? now : lastTimestamp + 1;
        lastTimestamp = timestamp;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    /**
     * A failed load marks the image with the failure drawable id and makes it clickable, so
     * onClick retries the load.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        CustomToast.showToast(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        imageView.setOnClickListener(this);
        imageView.setTag(Integer.valueOf(R.drawable.photo_loading_failed));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Marks the image as loaded so taps open a preview, and takes the click back from any
        // listener set through setImageClickListener.
        imageView.setTag(Integer.valueOf(1));
        imageView.setOnClickListener(this);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        CustomToast.showToast(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        imageView.setOnClickListener(this);
        imageView.setTag(Integer.valueOf(R.drawable.photo_loading_failed));
    }

    /**
     * Replaces this view as the image's click listener until the next load callback or
     * setImageBitmap sets it back.
     */
    public void setImageClickListener(OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    // The image tag holds the failure drawable id after a failed load, or 1 once an image is shown.
    @Override
    public void onClick(View v) {
        if (v == imageView) {
            Object tag = imageView.getTag();
            if (tag != null && ((Integer) tag).equals(R.drawable.photo_loading_failed)) {
                // A null path is retried as an empty string, which the display options show as the
                // failure picture.
                ImageLoadHelper.displayImage(imagePath == null ? "" : imagePath, imageView, buildDisplayOptions(), this);
            } else if (tag != null && ((Integer) tag).equals(1)) {
                // setImageBitmap marks the image as loaded without setting a path, so a slot
                // filled only by a bitmap does not open a preview.
                if (!TextUtils.isEmpty(imagePath)) {
                    picListener.onImagePreview(this);
                }
            } else {
                if (picListener != null) {
                    picListener.onEmptyImageClick(this);
                }
            }
        } else if (v == deleteButton) {
            // Only the tag is cleared here; the picture and hasImage stay as they are, and a later
            // tap on the image is reported as an empty-slot click. A listener must be set before
            // any delete or preview tap.
            picListener.onDeleteClick(timestamp);
            imageView.setTag(null);
        }
    }

    public boolean isImageSet() {
        return hasImage;
    }

    public void setImage(String path, boolean isHideDelete) {
        imagePath = path;
        // The delete button and hasImage are set at once, without waiting for the load callbacks.
        ImageLoadHelper.displayImage(path, imageView, buildDisplayOptions(), this);

        if (isHideDelete) {
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
        }

        hasImage = true;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.setTag(Integer.valueOf(1));
        imageView.setOnClickListener(this);
        deleteButton.setVisibility(VISIBLE);
        hasImage = true;
    }

    /**
     * Shows the add or disabled-add picture. When disabled, the image has no click listener, so
     * taps do nothing.
     */
    public void setAddEnabled(boolean enabled) {
        if (enabled) {
            imageView.setImageResource(R.drawable.btn_assignment_add);
            imageView.setOnClickListener(this);
        } else {
            imageView.setImageResource(R.drawable.btn_assignment_add_disable);
            imageView.setOnClickListener(null);
        }
    }

    /**
     * An empty path and a failed load both show the failure picture, and the loading picture shows
     * while the load runs. RGB_565 uses two bytes per pixel instead of four and drops alpha, and
     * EXIF orientation is applied.
     */
    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.photo_loading_failed)
                .showImageOnFail(R.drawable.photo_loading_failed)
                .showImageOnLoading(R.drawable.photo_loading)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public interface PicActionListener {
        void onDeleteClick(long timestamp);

        void onEmptyImageClick(HomeworkAddPicView view);

        void onImagePreview(HomeworkAddPicView view);
    }

}
