/*
 * Tunes a Camera.Parameters object as soon as it is constructed. It picks the supported landscape
 * preview and picture sizes closest to CameraParamConfig's standard sizes, sets flash from the
 * config, and sets auto focus and JPEG output at quality 100. The chosen sizes are cached in
 * fields, and getCamerParameters returns the same Parameters object for the caller to use.
 */
package com.iflytek.zxuesdk.camera;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

public class CameraAdaption {

    /**
     * This field is stored only through setmFocusAreas and is null until set; this class never
     * writes it into mParameters.
     */
    private List<Camera.Area> mFocusAreas;
    // 预览图像宽与高
    private int mPreviewWidth;
    private int mPreviewHeight;
    // 最终输出图像的宽与高
    private int mOutPutWidth;
    private int mOutPutHeight;

    private CameraParamConfig mCameraParamConfig;

    private Camera.Parameters mParameters;

    public CameraAdaption(Camera.Parameters mParameters) {
        this.mParameters = mParameters;
        mCameraParamConfig = CameraParamConfig.getInstance();
        initParams();
    }

    /**
     * Runs once from the constructor and changes mParameters in place. If every size in a
     * supported list is portrait, the finder returns -1, and get(-1) throws
     * IndexOutOfBoundsException out of the constructor.
     */
    @SuppressLint("NewApi")
    private void initParams() {
        List<Camera.Size> surportPreviewSize = mParameters.getSupportedPreviewSizes();
        List<Camera.Size> surportOutPutSize = mParameters.getSupportedPictureSizes();

        int preViewIndex = findBestPreViewSize(surportPreviewSize, mCameraParamConfig.getStandardPreViewSize());
        int pictureIndex = findBestPictureSize(surportOutPutSize,mCameraParamConfig.getStandardOutSize());

        mPreviewWidth = surportPreviewSize.get(preViewIndex).width;
        mPreviewHeight = surportPreviewSize.get(preViewIndex).height;

        mOutPutWidth = surportOutPutSize.get(pictureIndex).width;
        mOutPutHeight = surportOutPutSize.get(pictureIndex).height;

        mParameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
        mParameters.setPictureSize(mOutPutWidth, mOutPutHeight);
        // Flash is forced on when the config enables it; otherwise the mode is left on auto.
        if (mCameraParamConfig.isEnableFlashLight())
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        else
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        mParameters.setPictureFormat(ImageFormat.JPEG);
        mParameters.setJpegQuality(100);
        mParameters.setJpegThumbnailQuality(100);
    }

    /**
     * Skips portrait sizes and scores the rest, including square ones, by |width - frame.x| +
     * |height - frame.y|. It keeps the lowest score, and the first one wins ties; an exact match
     * returns at once. For a 1280x720 target, 1920x1080 scores 1000 and 1024x768 scores 304, so
     * 1024x768 wins, while 720x1280 is skipped.
     */
    private int findBestPreViewSize(List<Camera.Size> candidate, Point frame) {
        int candidateSize = candidate.size();
        int result = -1;
        int bestSpace = Integer.MAX_VALUE;
        int space = 0;
        for (int i = 0; i < candidateSize; i++) {
            if (candidate.get(i).width < candidate.get(i).height) {
                continue;
            } else {
                space = Math.abs(candidate.get(i).width - frame.x) + Math.abs(candidate.get(i).height - frame.y);
                if (space == 0) {
                    return i;
                } else if (space < bestSpace) {
                    bestSpace = space;
                    result = i;
                }
            }
        }
        return result;
    }

    /**
     * Makes the same landscape-only, smallest-distance choice as findBestPreViewSize, but over the
     * supported picture sizes against the standard output size.
     */
    private int findBestPictureSize(List<Camera.Size> candidate, Point frame) {
        int candidateSize = candidate.size();
        int result = -1;
        int bestSpace = Integer.MAX_VALUE;
        int space = 0;
        for (int i = 0; i < candidateSize; i++) {
            if (candidate.get(i).width < candidate.get(i).height)
                continue;
            else {
                space = Math.abs(candidate.get(i).width - frame.x) + Math.abs(candidate.get(i).height - frame.y);
                if (space == 0) {
                    return i;
                } else if (space < bestSpace) {
                    bestSpace = space;
                    result = i;
                }
            }
        }
        return result;
    }


    public List<Camera.Area> getmFocusAreas() {
        return mFocusAreas;
    }

    public void setmFocusAreas(List<Camera.Area> mFocusAreas) {
        this.mFocusAreas = mFocusAreas;
    }

    public int getmPreviewWidth() {
        return mPreviewWidth;
    }

    /**
     * The size setters only change the cached fields; mParameters keeps the sizes chosen in
     * initParams.
     */
    public void setmPreviewWidth(int mPreviewWidth) {
        this.mPreviewWidth = mPreviewWidth;
    }

    public int getmPreviewHeight() {
        return mPreviewHeight;
    }

    public void setmPreviewHeight(int mPreviewHeight) {
        this.mPreviewHeight = mPreviewHeight;
    }

    public int getmOutPutWidth() {
        return mOutPutWidth;
    }

    public void setmOutPutWidth(int mOutPutWidth) {
        this.mOutPutWidth = mOutPutWidth;
    }

    public int getmOutPutHeight() {
        return mOutPutHeight;
    }

    public void setmOutPutHeight(int mOutPutHeight) {
        this.mOutPutHeight = mOutPutHeight;
    }

    /**
     * Returns the constructor's Parameters object itself, already modified by initParams.
     */
    public Camera.Parameters getCamerParameters() {
        return mParameters;
    }
}
