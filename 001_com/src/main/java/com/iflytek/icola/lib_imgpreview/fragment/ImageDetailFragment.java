/*
 * Shows one image as a zoomable page inside the preview pager and lets the user save it.
 * newInstance stores the ImageItem in the arguments, initData reads it back, and onActivityCreated
 * loads the optional thumbnail and the original, keeping the loaded original in mOriImgBitmap.
 * Taps on or beside the photo go to the OnPhotoClickListener set from outside. A long press offers
 * a save dialog only once that Bitmap exists, and saveImage writes it to the public Pictures
 * folder and asks the media scanner to index the new file.
 */
package com.iflytek.icola.lib_imgpreview.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.utils.FileUriHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description 每一个图片的的详细界面
 */
public class ImageDetailFragment extends BaseMvpFragment {

    private static final String EXTRA_IMAGE_ITEM = "EXTRA_IMAGE_ITEM";

    private ImageItem mImageItem;
    private PhotoView mImageView;
    private ImageView mImageThumb;
    private ProgressBar mLoadingBar;
    /**
     * Set from outside by the pager adapter and may be null, so both tap handlers check it before
     * calling.
     */
    private OnPhotoClickListener mOnPhotoClickListener;
    //原图bitmap
    private Bitmap mOriImgBitmap;

    /**
     * Passes the item through the arguments Bundle so it is still there when the system recreates
     * the fragment, which a plain field would not be.
     */
    public static ImageDetailFragment newInstance(ImageItem imageItem) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putParcelable(EXTRA_IMAGE_ITEM, imageItem);
        f.setArguments(args);

        return f;
    }

    @Override
    public int layoutId() {
        return R.layout.img_preview_fragment_image_detail;
    }

    @Override
    public void initData() {

        Bundle data = getArguments();
        if (data != null) {
            mImageItem = data.getParcelable(EXTRA_IMAGE_ITEM);
        }
    }

    @Override
    public void initView() {
        mImageView = (PhotoView) mRootView.findViewById(R.id.image);
        mImageThumb = (ImageView) mRootView.findViewById(R.id.image_thumb);
        mLoadingBar = (ProgressBar) mRootView.findViewById(R.id.loading);
    }

    @Override
    public void initEvent() {
        // Taps inside the picture and in the empty area around it both count as a click, so the
        // whole page responds.
        mImageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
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

        //长按保存图片
        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Before the original has loaded, the long press does nothing but still returns
                // true, so the event is consumed.
                if (mOriImgBitmap != null) {
                    BottomDialogFragment bottomDialogFragment = new BottomDialogFragment.Builder()
                            .addDialogItem(new BottomDialogFragment.DialogItem("保存图片", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveImage();
                                }
                            })).build();
                    bottomDialogFragment.show(getChildFragmentManager(), "BottomDialogFragment");
                }
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mImageItem comes from initData, so this must run after the arguments have been read.
        final String imgThumb = mImageItem.getImageThumb();
        final String imgOri = mImageItem.getImageOri();

        // The thumbnail is shown while the original loads; without one, the thumbnail view is
        // hidden and only the progress bar appears.
        if (TextUtils.isEmpty(imgThumb)) {
            mImageThumb.setVisibility(View.GONE);
        } else {
            mImageThumb.setVisibility(View.VISIBLE);
            ImgLoader.INSTANCE.loadImage(imgThumb, mImageThumb);
        }

        ImgLoader.INSTANCE.loadImage(imgOri, mImageView, new ImageLoadListener() {
            @Override
            public void onLoadingStarted() {
                mLoadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(Exception e) {
                mLoadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                // Storing the Bitmap here is what enables the long-press save.
                mOriImgBitmap = loadedImage;
                mLoadingBar.setVisibility(View.GONE);
                // The thumbnail is hidden only on success; if loading fails it stays as the
                // visible image.
                mImageThumb.setVisibility(View.GONE);
                mImageView.setImageBitmap(loadedImage);
                // Refreshes the PhotoView zoom state so scaling matches the size of the newly set
                // bitmap.
                mImageView.getAttacher().update();
            }
        });
    }

    //保存图片
    private void saveImage() {
        final String imgOri = mImageItem.getImageOri();
        String extension = "";
        // Web URLs take their extension from MimeTypeMap, local paths from FileUtil.
        if (StringUtils.isWebUrlString(imgOri)) {
             extension = MimeTypeMap.getFileExtensionFromUrl(imgOri);
        } else {
            extension = FileUtil.getExtension(imgOri);
        }
        // Only a png extension, in any case, keeps PNG; all others are saved as JPEG with a jpg
        // suffix. For example, "a.gif" becomes <md5>.jpg, while "a.PNG" keeps its "PNG" suffix.
        boolean isPng = "png".equalsIgnoreCase(extension);
        if (!isPng){
            extension = "jpg";
        }

        // Naming the file after the MD5 of the source address means saving the same image twice
        // overwrites one file instead of adding copies.
        final String fileNameMD5 = MD5.getMD5Code(imgOri) + "." + extension;
        final File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File file = new File(downloadDir, fileNameMD5);
        final String imgPath = file.getAbsolutePath();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imgPath);
            // Quality 100 is the JPEG maximum; PNG is lossless and ignores this value.
            mOriImgBitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
            // The success toast appears as soon as the bitmap is written; if the scan broadcast
            // below throws, the failure toast follows it.
            ToastHelper.showToast(getActivity(), "图片已保存至" + downloadDir.getAbsolutePath() + "文件夹");

            //扫描图片
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Broadcasting the new file's URI lets the media scanner add it to the device gallery.
            Uri fileContentUri = FileUriHelper.getFileUri(mActivity, new File(imgPath));
            mediaScanIntent.setData(fileContentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            // Any exception from opening, writing or broadcasting is logged and reported with a
            // toast instead of propagating.
            MyLogUtil.e(TAG, "saveImage Exception!", e);
            ToastHelper.showToast(getActivity(), "图片保存失败！");
        } finally {
            // The stream is closed whether or not saving succeeded; a failure while closing is
            // only printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Called by the adapter each time the page is created or reattached, replacing any earlier
     * listener.
     */
    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        mOnPhotoClickListener = listener;
    }

    public interface OnPhotoClickListener {
        void onClick();
    }
}
