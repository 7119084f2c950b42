/*
 * Wraps an inflated BannerView and acts as its image loader, so every banner page is a rounded
 * FIT_XY image filled from a Banner's image URL through Universal Image Loader. The constructor
 * sets up the loader, a negative page margin and GalleryPageTransformer before any list is set, so
 * adapters that setUrlList builds later pick up this loader. The lifecycle and click methods
 * simply forward to the inner view. A shared placeholder bitmap appears for empty URLs, while an
 * image loads and when loading fails.
 */
package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 轻教轻学banner
 */
public class PocketBannerView extends LinearLayout implements BannerImageLoaderInterface<RoundedImageView> {


    private BannerView mBannerView;

    public PocketBannerView(Context context) {
        this(context, null);
    }

    public PocketBannerView(Context context,AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_pocket_banner_view,this);
        mBannerView = (BannerView)findViewById(R.id.inner_banner_view);
        mBannerView.setBannerImageLoaderInterface(this);
        // A negative margin of the px30 dimension pulls neighbouring pages closer by that amount,
        // and GalleryPageTransformer shrinks those side pages to 0.9.
        mBannerView.setPageMargin(-getResources().getDimensionPixelOffset(R.dimen.px30));
        mBannerView.setPageTransformer(false,new GalleryPageTransformer());
    }

    public void setOnBannerClickListener(BannerView.OnBannerClickListener onBannerClickListener) {
        mBannerView.setOnBannerClickListener(onBannerClickListener);
    }

    public void setUrlList(List<Banner> urlList){
        mBannerView.setUrlList(urlList);
    }

    public void onResume() {
        mBannerView.onResume();
    }


    public boolean isRunning(){
        return mBannerView.isRunning();
    }

    public void onPause() {
        mBannerView.onPause();
    }

    /**
     * 在调用此方法后，不要在调用此Banner视图方法
     */
    public void onDestroy() {
        mBannerView.onDestroy();
    }



    @Override
    public void displayImage(Context context, Object imgData, RoundedImageView imageView) {
        // Data that is not a Banner is ignored, so the view keeps its existing image.
        if(imgData instanceof Banner){
            displayImage(imageView,((Banner)imgData).getImage());
        }
    }

    @Override
    public RoundedImageView createImageView(Context context) {
        // Uses this view's context rather than the one passed in; the px14 dimension sets the
        // corner radius.
        int pix = getContext().getResources().getDimensionPixelOffset(R.dimen.px14);
        RoundedImageView imageView = new RoundedImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setCornerRadius(pix);
        return imageView;
    }

    private void displayImage(ImageView imageView, String url){
        try{
            // An empty or null URL skips the network load and shows the shared placeholder
            // directly.
            if(TextUtils.isEmpty(url)){
                imageView.setImageBitmap(MyImageLoadingListener.getDefaultBitmap());
            } else{
               ImageLoader.getInstance().displayImage(url,imageView,new MyImageLoadingListener(imageView));
            }
        }catch(OutOfMemoryError | Exception e){
        }
    }


    /**
     * Holds the image view weakly so the listener does not keep a discarded page alive; each
     * callback does nothing once the view is gone.
     */
    private static class MyImageLoadingListener implements ImageLoadingListener{
        private WeakReference<ImageView> imgRef;
        private static WeakReference<Bitmap> sDefaultBitmapRef;

        MyImageLoadingListener(ImageView imgView){
            this.imgRef = new WeakReference<>(imgView);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ImageView imgView = imgRef.get();
            if (imgView != null) {
                imgView.setImageBitmap(getDefaultBitmap());
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ImageView imgView = imgRef.get();
            if (imgView != null) {
                imgView.setImageBitmap(getDefaultBitmap());
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imgView = imgRef.get();
            // A null result leaves the placeholder from onLoadingStarted in place.
            if (imgView != null && loadedImage!=null) {
                imgView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        /**
         * Decodes img_blank_default and caches it in a static WeakReference, decoding again only
         * after the cached bitmap has been collected, so all listeners share one bitmap.
         */
        static Bitmap getDefaultBitmap(){
            if(sDefaultBitmapRef == null || sDefaultBitmapRef.get() == null){
                sDefaultBitmapRef = new WeakReference<>(ViewBitmapUtils.decodeResourceBitmap(AppEngine.getInstance().getApplication(),R.drawable.img_blank_default));
            }
            return sDefaultBitmapRef.get();
        }
    }



}
