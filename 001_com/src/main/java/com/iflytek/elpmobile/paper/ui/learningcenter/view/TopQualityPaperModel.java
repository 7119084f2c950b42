/*
 * Model half of the top-quality paper MVP. It requests secret paper volumes by key through the
 * paper manager, parses the response body into VolumeInfos with Gson and keeps the result for
 * getPaperVolumeInfos. The listener is told only success or failure, so callers read the data from
 * this model afterwards.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

import java.lang.reflect.Modifier;

/**
 * 顶级优质试卷M层实现
 */
public class TopQualityPaperModel implements TopQualityPaperMvpConstract.ITopQualityPaperModel{

    /**
     * Holds the last successfully parsed result. A failed request or a parse error leaves the
     * earlier value in place.
     */
    private VolumeInfos mVolumeInfos;

    @Override
    public void getTopQualityPaperFromService(String key, final ConfigGetter.BaseConfigListener listener) {

        PaperEngine.getInstance().getPaperManager().requestSecretPapers(key, 1, 3, new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object response) {

                // A null or blank response is routed to onFailed, the same as a request failure.
                if (response != null && !TextUtils.isEmpty(response.toString())) {

                    try {

                        // Final, transient and static fields are skipped during parsing.
                        Gson gson = new GsonBuilder()
                                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                                .serializeNulls()
                                .create();

                        mVolumeInfos = gson.fromJson(response.toString(), VolumeInfos.class);

                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } catch (JsonParseException e) {
                        ThrowableExtension.printStackTrace(e);
                        // Parse errors take the same onFailed path, so the listener receives a
                        // single failure callback. The code and message are not passed on to it.
                        onFailed(-1, "data analysis error");
                    }

                } else {
                    onFailed(-1, "empty data error");
                }

            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }, "Tag_LearningCenterFragment");
    }

    @Override
    public VolumeInfos getPaperVolumeInfos() {
        return mVolumeInfos;
    }
}
