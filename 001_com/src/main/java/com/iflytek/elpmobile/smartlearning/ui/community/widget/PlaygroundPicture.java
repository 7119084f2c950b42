/*
 * Shows one remote picture, loaded through Universal Image Loader, in a frame with a second image
 * view stacked on top. The frame reveals itself and the preview when loading completes, and shows
 * the overlay when the URI ends in ".gif". Grey stands in while loading, on an empty URI, and on
 * failure. The loaded image fades in over 500 ms and is cached in memory and on disk. Tapping the
 * frame opens `ImagePagerActivity` with a one-item URL list at index 0. `setImageUrl` starts the
 * load and stores the URL the tap uses.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class PlaygroundPicture extends FrameLayout {

    private Context context;
    private ImageView imageView;
    // 加载完成后，如果是 gif，则显示此 imageView
    private ImageView gifImageView;
    /**
     * Null until `setImageUrl` is called; taps are ignored while it is null.
     */
    private String imageUrl;

    public PlaygroundPicture(Context context) {
        this(context, null);
    }

    public PlaygroundPicture(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.context = context;
        imageView = new ImageView(this.context);
        imageView.setAdjustViewBounds(true);
        // The preview keeps its aspect ratio, capped at `px270` high and never smaller than
        // `px140` on either side.
        int maxHeight = (int) this.context.getResources().getDimension(R.dimen.px270);
        int minWidth = (int) this.context.getResources().getDimension(R.dimen.px140);
        int minHeight = (int) this.context.getResources().getDimension(R.dimen.px140);
        imageView.setMaxHeight(maxHeight);
        imageView.setMinimumWidth(minWidth);
        imageView.setMinimumHeight(minHeight);

        // 加载完成后，会通过设置该 view 的 visibility 属性，来决定是否显示在 UI 上
        gifImageView = new ImageView(this.context);
        // Hidden until a completed load shows it; it takes no room away from the preview in the
        // frame.
        gifImageView.setVisibility(View.INVISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != imageUrl) {
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(PlaygroundPicture.this.imageUrl);
                    Intent intent = new Intent(PlaygroundPicture.this.context, ImagePagerActivity.class);
                    // The pager receives a list holding only this picture, selected at index 0.
                    intent.putStringArrayListExtra("intentKeyImageUrlList", imageUrls);
                    intent.putExtra("intentKeySelectedImageIndex", 0);
                    PlaygroundPicture.this.context.startActivity(intent);
                }
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the preview, so it draws on top of it.
        addView(gifImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        loadImage(this.imageUrl, imageView, gifImageView);
    }

    private void loadImage(String url, final ImageView imagePreview, final ImageView imageGifTag) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.grey)	//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.color.grey)	//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.color.grey)		//设置图片加载/解码过程中错误时候显示的图片
                .displayer(new FadeInBitmapDisplayer(500))	//会渐显的形式显示
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        // Only the completion callback does anything; a failed or cancelled load leaves the
        // visibility unchanged.
        ImageLoader.getInstance().displayImage(url, imagePreview, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {}
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imagePreview.setVisibility(View.VISIBLE);
                // The suffix test is case-sensitive and checks the URI string as given, so "a.GIF"
                // or "a.gif?x=1" does not match.
                if (imageUri.endsWith(".gif")) {
                    imageGifTag.setVisibility(View.VISIBLE);
                }
                // The whole frame becomes visible here, so a caller can keep it hidden until a
                // picture has actually loaded.
                PlaygroundPicture.this.setVisibility(View.VISIBLE);
            }
            @Override
            public void onLoadingCancelled(String s, View view) {}
        });
    }

}
