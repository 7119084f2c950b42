/*
 * Holds a single process-wide instance that wraps one ASPWrapper engine and exposes image checks,
 * correction, OMR, cropping and check-box recognition. Most methods unpack a string-keyed
 * parameter map, cast each value to the type the engine call expects, and forward it with the
 * caller's callbacks. The map can be shared between calls: imageValid and imageCorrection store
 * the raw image bytes back into it. reset discards the instance and releases the engine, so the
 * next getInstance builds a fresh one.
 */
package com.iflytek.zxuesdk;

import android.content.Context;

import com.iflytek.zxuesdk.asp.ASPImage;
import com.iflytek.zxuesdk.asp.FillGapInfo;
import com.iflytek.zxuesdk.callback.interfaces.CropCallback;
import com.iflytek.zxuesdk.callback.interfaces.HWCheckBoxRecognizeCallback;
import com.iflytek.zxuesdk.callback.interfaces.ImageCorrectionCallback;
import com.iflytek.zxuesdk.callback.interfaces.ImageValidCallback;
import com.iflytek.zxuesdk.callback.interfaces.OMRCallback;
import com.iflytek.zxuesdk.callback.interfaces.PictureSaveCallback;
import com.iflytek.zxuesdk.engine.ASPWrapper;
import com.iflytek.zxuesdk.util.FileManager;

import java.util.HashMap;

public class SDKWrapper {

    /**
     * The instance is created by the first getInstance call and set back to null by reset.
     */
    private static SDKWrapper mSDKWrapper = null;
    private ASPWrapper mASPWrapper = null;

    /**
     * The context is used only when the instance is first built; later calls ignore their argument
     * and return the existing instance.
     */
    public static SDKWrapper getInstance(Context context) {
        if (mSDKWrapper == null)
            mSDKWrapper = new SDKWrapper(context);

        return mSDKWrapper;
    }

    private SDKWrapper(Context context) {
        mASPWrapper = new ASPWrapper(context);
    }

    public void setTemplate(String jsonStr) {
        mASPWrapper.parseTemplate(jsonStr);
    }


    /**
     * The map must hold PageIndex as an Integer, because the cast unboxes it and a missing key
     * throws. The path keys may hold null and are passed on as they are.
     */
    public void imageValid(HashMap<String, Object> params, ImageValidCallback imageValidCallback) {
        String rawImagePath = (String) params.get("RawImagePath");
        String correctedImagePath = (String) params.get("CorrectedImagePath");
        int pageIndex = (int) params.get("PageIndex");
        byte[] buff = (byte[]) params.get("RawImageByteArray");
        // When no bytes are supplied, or the array is empty, the image is read from OrgImagePath
        // and written back into the map. A later call on the same map, such as imageCorrection,
        // then reuses the bytes without reading the file again.
        if (buff == null || buff.length == 0) {
            String orgImagePath = (String) params.get("OrgImagePath");
            buff = FileManager.getBuffer(orgImagePath);
            params.put("RawImageByteArray", buff);
        }
        mASPWrapper.imageValid(rawImagePath, buff, correctedImagePath, pageIndex, imageValidCallback);
    }

    /**
     * This unpacks the same keys as imageValid and applies the same byte fallback, and it also
     * passes a picture-save callback to the engine.
     */
    public void imageCorrection(HashMap<String, Object> params, ImageCorrectionCallback imageCorrectionCallback, PictureSaveCallback pictureSaveCallback) {
        String rawImagePath = (String) params.get("RawImagePath");
        String correctedImagePath = (String) params.get("CorrectedImagePath");
        int pageIndex = (int) params.get("PageIndex");
        byte[] buff = (byte[]) params.get("RawImageByteArray");
        if (buff == null || buff.length == 0) {
            String orgImagePath = (String) params.get("OrgImagePath");
            buff = FileManager.getBuffer(orgImagePath);
            params.put("RawImageByteArray", buff);
        }
        mASPWrapper.imageCorrection(rawImagePath, buff, correctedImagePath, pageIndex, imageCorrectionCallback, pictureSaveCallback);
    }

    public String OMRPagination(ASPImage aspImage) {
        return mASPWrapper.OMRPagination(aspImage);
    }

    public String OMRAdmissionTicket(ASPImage aspImage, int index) {
        return mASPWrapper.DetectAdmTicket(aspImage, index);
    }

    public void OMRRecognition(HashMap<String, Object> params, OMRCallback omrCallback, PictureSaveCallback pictureSaveCallback) {
        // OMR works on the already-corrected ASPImage taken from the map rather than on raw bytes,
        // so a corrected image must be placed under CorrectedAspImage first.
        ASPImage aspImage = (ASPImage) params.get("CorrectedAspImage");
        String correctedImagePath = (String) params.get("CorrectedImagePath");
        String OMRRecognizedImagePath = (String) params.get("OMRRecognizedImagePath");
        int pageIndex = (int) params.get("PageIndex");
        mASPWrapper.OMRRecognition(correctedImagePath, aspImage, OMRRecognizedImagePath, pageIndex, omrCallback, pictureSaveCallback);
    }

    /**
     * CropFillBlank and CropComposition read the same three keys and differ only in which engine
     * method receives them.
     */
    public void CropFillBlank(HashMap params, CropCallback cropCallback) {
        ASPImage aspImage = (ASPImage) params.get("CorrectedAspImage");
        FillGapInfo fillGapInfo = (FillGapInfo) params.get("Fill_Gap_Info");
        String cropImagePath = (String) params.get("CropImagePath");
        mASPWrapper.CropFillBlank(cropImagePath, fillGapInfo, aspImage, cropCallback);

    }

    public void CropComposition(HashMap params, CropCallback cropCallback) {
        ASPImage aspImage = (ASPImage) params.get("CorrectedAspImage");
        FillGapInfo blankInfo = (FillGapInfo) params.get("Fill_Gap_Info");
        String cropOutImagePath = (String) params.get("CropImagePath");
        mASPWrapper.CropComposition(cropOutImagePath, blankInfo, aspImage, cropCallback);
    }

    public void RecognizeHWCheckBox(HashMap params, HWCheckBoxRecognizeCallback hwCheckBoxRecognizeCallback) {
        String imagePath = (String) params.get("CropImagePath");
        String outputImagePath = (String) params.get("OutputImgPath");
        // SubjectiveTopicStartIndex is unboxed by the cast, so it must be present in the map as an
        // Integer.
        int subjectiveTopicStartIndex = (int) params.get("SubjectiveTopicStartIndex");
        mASPWrapper.RecognizeHWCheckBox(imagePath, subjectiveTopicStartIndex, outputImagePath, hwCheckBoxRecognizeCallback);
    }

    public void reset() {
        // The static reference is cleared before the engine is released, so any later getInstance
        // call builds a new SDKWrapper with its own ASPWrapper instead of returning this one.
        mSDKWrapper = null;
        mASPWrapper.releaseEngine();
    }

}
