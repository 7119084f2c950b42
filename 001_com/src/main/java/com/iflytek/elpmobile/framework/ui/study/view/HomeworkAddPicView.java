/*
 * Shows one image slot of a homework submission, either as an add button or as a picture with a
 * delete icon. The image view's tag records its state: null for an add slot, 1 once a picture is
 * shown, and the failed-image drawable id after a failed load. onClick chooses between add, open
 * and retry from that tag. Image loading goes through ImageLoader2, which reports back through the
 * ImageLoadingListener methods here. Each instance gets a distinct creation time, which it passes
 * back on delete.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 *
 * 作业提交图片信息返回
 */

public class HomeworkAddPicView extends RelativeLayout implements View.OnClickListener, ImageLoadingListener {
    private Context context;

    private ImageView imageView;

    private ImageView deleteView;

    private long createTime;

    /**
     * Shared by all instances so that creation times keep increasing across views.
     */
    private static long lastCreateTime;

    private boolean imageSet = false;

    public interface PicActionListener {
        void onAddClick(HomeworkAddPicView view);

        void onImageClick(HomeworkAddPicView view);

        void onDelete(long createTime);
    }

    private PicActionListener listener;

    public void setListener(PicActionListener listener) {
        this.listener = listener;
    }

    public HomeworkAddPicView(Context context) {
        super(context);
        init(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public long getCreateTime() {
        return createTime;
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.homework_add_pic_view, this);
        imageView = (ImageView) findViewById(R.id.img_show);
        deleteView = (ImageView) findViewById(R.id.img_delete);
        deleteView.setOnClickListener(this);
        long now = System.currentTimeMillis();
        // Ensures uniqueness when views are created within the same millisecond. For example, two
        // views built at time 1000 get 1000 and then 1001.
        createTime = now > lastCreateTime ? now : lastCreateTime + 1;
        lastCreateTime = createTime;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Marks the slot as failed and makes it clickable, so the next tap retries the same path.
        CustomToast.showToast(getContext(),"图片加载失败，请点击图片区域重试" , 2000);
        imageView.setOnClickListener(this);
        imageView.setTag(R.drawable.photo_loading_failed);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setTag(1);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        CustomToast.showToast(getContext(),"图片加载失败，请点击图片区域重试" , 2000);
        imageView.setOnClickListener(this);
        imageView.setTag(R.drawable.photo_loading_failed);
    }

    /**
     * Replaces this view's own click handler, so the tag-based dispatch in onClick stops until
     * something sets this view back as the listener.
     */
    public void setClickListener(OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == imageView) {
            Object tag = imageView.getTag();
            // Tags are only ever set to Integer values or null in this class, which the cast
            // depends on.
            if(tag != null && ((Integer)tag).equals(R.drawable.photo_loading_failed)){
                ImageLoader2.displayImage(imagePath, imageView, buildDisplayOptions(),this);
            } else  if(tag != null && ((Integer)tag).equals(1)){
                // Opening a shown image also requires a loaded path, so a slot filled only through
                // showBitmap does not report image clicks.
                if(!TextUtils.isEmpty(imagePath)){
                    listener.onImageClick(this);
                }

            } else  if (listener != null) {
                listener.onAddClick(this);
            }
        } else if(v == deleteView){
            // Reports the creation time so the owner can identify which slot was removed. Clearing
            // the tag makes the next image tap fall through to the add branch.
            listener.onDelete(createTime);
            imageView.setTag(null);
        }
    }

    public boolean isImageSet() {
        return imageSet;
    }

    private String imagePath;

    /**
     * Keeps the path so a retry after failure reloads the same image. imageSet becomes true as
     * soon as loading starts, not when it completes.
     */
    public void loadImage(String path, boolean hideDelete) {
        imagePath = path;
        ImageLoader2.displayImage(path, imageView, buildDisplayOptions(),this);
        if (hideDelete) {
            deleteView.setVisibility(GONE);
        } else {
            deleteView.setVisibility(VISIBLE);
        }
        imageSet = true;
    }

    /**
     * Marks the slot as showing an image right away, without going through the loader callbacks.
     */
    public void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.setTag(1);
        imageView.setOnClickListener(this);
        deleteView.setVisibility(VISIBLE);
        imageSet = true;
    }

    public void setAddEnabled(boolean enable) {
        if (enable) {
            imageView.setImageResource(R.drawable.btn_assignment_add);
            imageView.setOnClickListener(this);
        } else {
            imageView.setImageResource(R.drawable.btn_assignment_add_disable);
            // A disabled slot gets no click handler, so taps are ignored.
            imageView.setOnClickListener(null);
        }
    }
    private DisplayImageOptions buildDisplayOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.photo_loading_failed) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.photo_loading_failed) //设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.photo_loading)
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .considerExifParams(true)   //图片方向控制
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }
}
