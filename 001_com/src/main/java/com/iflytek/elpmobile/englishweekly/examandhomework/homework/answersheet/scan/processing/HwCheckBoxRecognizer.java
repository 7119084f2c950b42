package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

import com.iflytek.zxuesdk.SDKWrapper;
import com.iflytek.zxuesdk.asp.HWCheckBoxResult;
import com.iflytek.zxuesdk.callback.interfaces.HWCheckBoxRecognizeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the hand-ticked boxes of each cropped topic image, one image after another (the SDK keeps
 * one callback at a time). onSuccess gets a result per topic the SDK answered for; onFailure comes
 * when there were images and none got a result.
 */
public class HwCheckBoxRecognizer {

    public interface ResultListener {
        void onSuccess(HashMap<List<Integer>, HWCheckBoxResult> checkBoxes);

        void onFailure();
    }

    private final SDKWrapper sdk;

    public HwCheckBoxRecognizer(SDKWrapper sdk) {
        this.sdk = sdk;
    }

    public void recognize(HashMap<List<Integer>, String> imgTopics, ResultListener listener) {
        List<Map.Entry<List<Integer>, String>> pending = new ArrayList<>(imgTopics.entrySet());
        next(pending, 0, new HashMap<List<Integer>, HWCheckBoxResult>(), listener);
    }

    private void next(final List<Map.Entry<List<Integer>, String>> pending, final int index,
                      final HashMap<List<Integer>, HWCheckBoxResult> results, final ResultListener listener) {
        if (index >= pending.size()) {
            if (results.isEmpty() && !pending.isEmpty()) {
                listener.onFailure();
            } else {
                listener.onSuccess(results);
            }
            return;
        }
        final Map.Entry<List<Integer>, String> entry = pending.get(index);
        String imagePath = entry.getValue();
        HashMap<String, Object> params = new HashMap<>();
        params.put("CropImagePath", imagePath);
        params.put("OutputImgPath", imagePath + ".hw.jpg");
        params.put("SubjectiveTopicStartIndex", entry.getKey().isEmpty() ? 0 : entry.getKey().get(0));
        sdk.RecognizeHWCheckBox(params, new HWCheckBoxRecognizeCallback() {
            @Override
            public void onResult(List<Integer> choiceNums, HWCheckBoxResult data) {
                if (data != null) {
                    results.put(entry.getKey(), data);
                }
                next(pending, index + 1, results, listener);
            }
        });
    }
}
