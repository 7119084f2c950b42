package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.SubjTopicLocationInfo;
import com.iflytek.zxuesdk.SDKWrapper;
import com.iflytek.zxuesdk.asp.ASPImage;
import com.iflytek.zxuesdk.callback.interfaces.CropCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cuts the subjective topics (fill-blank and composition areas) out of the corrected sheet image,
 * one after another (the SDK keeps one crop callback at a time), each into its path from
 * croppedPaths. The listener hears once: success when every crop reported error code 0.
 */
public class TopicImageCropper {

    public interface CropListener {
        void onCropFinished(boolean success, HashMap<List<Integer>, String> result);
    }

    private final SDKWrapper sdk;
    private final ASPImage correctedImage;
    private final List<Map.Entry<List<Integer>, SubjTopicLocationInfo>> pending;
    private final HashMap<List<Integer>, String> croppedPaths;
    private final CropListener listener;
    private boolean allSucceeded = true;

    public TopicImageCropper(SDKWrapper sdk, ASPImage correctedImage,
                             HashMap<List<Integer>, SubjTopicLocationInfo> locations,
                             HashMap<List<Integer>, String> croppedPaths, CropListener listener) {
        this.sdk = sdk;
        this.correctedImage = correctedImage;
        this.pending = new ArrayList<>(locations.entrySet());
        this.croppedPaths = croppedPaths;
        this.listener = listener;
    }

    public void cropAll() {
        cropNext(0);
    }

    private void cropNext(final int index) {
        if (index >= pending.size()) {
            listener.onCropFinished(allSucceeded, croppedPaths);
            return;
        }
        Map.Entry<List<Integer>, SubjTopicLocationInfo> entry = pending.get(index);
        HashMap<String, Object> params = new HashMap<>();
        params.put("CorrectedAspImage", correctedImage);
        params.put("Fill_Gap_Info", entry.getValue().fillGapInfo);
        params.put("CropImagePath", croppedPaths.get(entry.getKey()));
        CropCallback callback = new CropCallback() {
            @Override
            public void onResult(int errorCode) {
                if (errorCode != 0) {
                    allSucceeded = false;
                }
                cropNext(index + 1);
            }
        };
        if ("Composition".equals(entry.getValue().sheetTopicType)) {
            sdk.CropComposition(params, callback);
        } else {
            sdk.CropFillBlank(params, callback);
        }
    }
}
