/*
 * Shows one image in a zoomable PhotoView page and offers to save it. newInstance stores the
 * ImageItem in the arguments; initData reads it back, initView finds the views, initEvent wires
 * the tap and long-press handlers, and onActivityCreated starts loading. When showThumb is set the
 * image loads through ImgLoader; otherwise it loads through Glide, which keeps the decoded Bitmap
 * in mOriImgBitmap. Taps are passed to the registered OnPhotoClickListener. A long press can offer
 * saving, which writes mOriImgBitmap to the public Pictures directory and asks the media scanner
 * to index the file.
 */
package com.iflytek.newclass.hwCommon.icola.lib_imgpreview.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.iflytek.app.zxcorelib.utils.permission.PermissionUtils;
import com.iflytek.newclass.hwCommon.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonDialog;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.SdCardUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片预览详细信息
 */

public class ImageDetailFragment extends BaseMvpFragment {
    /**
     * Argument key that carries the ImageItem for this page.
     */
    private static final String EXTRA_IMAGE_ITEM = "EXTRA_IMAGE_ITEM";
    private ImageItem mImageItem;
    private PhotoView mImageView;
    private ProgressBar mLoadingBar;
    /**
     * Set by the owner through setOnPhotoClickListener; while it is null, taps do nothing.
     */
    private OnPhotoClickListener mOnPhotoClickListener;
    /**
     * Filled only on the Glide path, and only when the result is a GlideBitmapDrawable. It stays
     * null for thumbnails, non-bitmap results and failed loads, and while it is null saving is not
     * offered.
     */
    private Bitmap mOriImgBitmap;

    public static ImageDetailFragment newInstance(ImageItem item) {
        ImageDetailFragment fragment = new ImageDetailFragment();

        Bundle args = new Bundle();
        // The item goes into the arguments rather than a field, so it is still available when the
        // fragment is recreated.
        args.putParcelable(EXTRA_IMAGE_ITEM, item);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.img_preview_fragment_image_detail;
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments, mImageItem stays null.
        if (args != null) {
            mImageItem = args.getParcelable(EXTRA_IMAGE_ITEM);
        }
    }

    @Override
    public void initView() {
        mImageView = (PhotoView) mRootView.findViewById(R.id.image);
        mLoadingBar = (ProgressBar) mRootView.findViewById(R.id.loading);
    }

    @Override
    public void initEvent() {
        mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // Taps on the image and taps beside it both report the same click.
                if (mOnPhotoClickListener != null) {
                    mOnPhotoClickListener.onClick();
                }
            }
        });
        mImageView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                if (mOnPhotoClickListener != null) {
                    mOnPhotoClickListener.onClick();
                }
            }
        });
        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Saving is offered only when all three hold: the full image was requested, its
                // bitmap has been decoded, and getImageOri does not name a file that exists
                // locally. Images already on the device therefore get no menu.
                if (!mImageItem.showThumb && mOriImgBitmap != null && !(new File(mImageItem
                        .getImageOri())).exists()) {
                    new BottomDialogFragment.Builder()
                            .addDialogItem(new BottomDialogFragment.DialogItem("保存图片", new View
                                    .OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveImage();
                                }
                            }))
                            .build()
                            .show(getChildFragmentManager(), "BottomDialogFragment");
                }
                // Returns true even when no menu is shown, so the long press is always consumed.
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after initView has found mImageView and mLoadingBar.
        String imageOri = mImageItem.getImageOri();
        if (mImageItem.showThumb) {
            ImgLoader.INSTANCE.loadImage(imageOri, mImageView);
        } else {
            // Glide is bound to mActivity, so the request follows that activity's lifecycle.
            Glide.with(mActivity).load(imageOri).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable
                                                            bitmap, GlideAnimation<? super GlideDrawable> transition) {
                    // Only bitmap-backed results are kept for saving. Any other drawable is still
                    // displayed below.
                    if (bitmap instanceof GlideBitmapDrawable) {
                        mOriImgBitmap = ((GlideBitmapDrawable) bitmap).getBitmap();
                    }
                    mImageView.setImageDrawable(bitmap);

                    // Hides the spinner and shows the image. update() then recomputes PhotoView's
                    // zoom state for the new drawable.
                    mLoadingBar.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.getAttacher().update();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // On failure a default placeholder is shown and the bitmap stays null.
                    mImageView.setImageResource(R.mipmap.hw_plugin_img_load_def);

                    mLoadingBar.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.getAttacher().update();
                }
            });
        }
    }

    private void saveImage() {
        // Guards against a save before the Glide load has finished.
        if (mOriImgBitmap == null) {
            ToastHelper.showToast(getActivity(), "原图未加载完成，请重新加载");
            dismissAllowingStateLoss();
            return;
        }
        // Without write permission a dialog explains the problem and nothing is written.
        if (!PermissionUtils.hasPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            ToastHelper.showToast(getActivity(), "");
            //没有写扩展存储空间权限
            DialogFragmentHelper.showFragmentDialog(CommonDialog.newInstance("无法保存图片", "您可以在“设置”中管理访问权限", "", "确定", true)
                    , getChildFragmentManager(), "permission");
            return;
        }
        // The raw pixel byte count is used as the required space; for example, a 1000×1000
        // ARGB_8888 bitmap needs 4,000,000 bytes.
        if (SdCardUtil.canWriteData(mOriImgBitmap.getByteCount())) {
            FileOutputStream fos = null;
            String imageOri = mImageItem.getImageOri();
            String extension = null;
            // Web URLs get their extension from MimeTypeMap; local paths get it from FileUtil.
            if (StringUtils.isWebUrlString(imageOri)) {
                extension = MimeTypeMap.getFileExtensionFromUrl(imageOri);
            } else {
                extension = FileUtil.getExtension(imageOri);
            }
            // Only png keeps its format. Every other extension, including a missing one, is
            // re-encoded as JPEG and named .jpg.
            boolean isPng = "png".equalsIgnoreCase(extension);
            if (!isPng) {
                extension = "jpg";
            }
            // The name is the MD5 code of the source path, so saving the same image again reuses
            // the same file name in Pictures.
            String fileName = MD5.getMD5Code(imageOri) + "." + extension;
            File dir = Environment.getExternalStoragePublicDirectory(Environment
                    .DIRECTORY_PICTURES);

            String filePath = (new File(dir, fileName)).getAbsolutePath();
            try {
                fos = new FileOutputStream(filePath);
                // Quality 100 gives the best JPEG quality; PNG ignores the quality value.
                mOriImgBitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat
                        .JPEG, 100, fos);
                ToastHelper.showToast(getActivity(), "图片已保存至" + dir.getAbsolutePath() + "文件夹");

                //通知系统扫描新保存的图片
                Intent intentBc = new Intent(android.content.Intent
                        .ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The media scanner broadcast makes the new file visible to gallery apps.
                Uri uri = Uri.fromFile(new File(filePath));
                intentBc.setData(uri);
                getActivity().sendBroadcast(intentBc);
            } catch (Exception e) {
                // Any failure, from opening the stream through compression, is logged and reported
                // with a toast.
                MyLogUtil.e(TAG, "saveImage Exception!", e);
                ToastHelper.showToast(getActivity(), "图片保存失败！");
            } finally {
                // The stream is closed whether or not the write succeeded.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            //可用空间不足
            DialogFragmentHelper.showFragmentDialog(CommonDialog.newInstance("存储容量几乎已满", "您可以在“设置”中管理存储容量", "", "确定", true)
                    , getChildFragmentManager(), "permission");
        }

    }

    //图片点击回调
    public interface OnPhotoClickListener {
        /**
         * Called on any tap on or beside the image.
         */
        void onClick();
    }

    /**
     * Stored for the tap listeners that initEvent wires up.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        mOnPhotoClickListener = onPhotoClickListener;
    }
}
