/*
 * Keeps anchor resources fetched from the network in one shared in-memory map keyed by the topic's
 * anchor point id. loadAnchorRes answers from the map when it can; otherwise it requests the
 * resource, stores the parsed result and hands it to the callback. Entries are never removed in
 * this class, so one fetch serves every later request for the same anchor.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.content.Context;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AnchorRes;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

import java.util.HashMap;
import java.util.Map;

/**
 * Class :
 * <p>
 * Description : 锚点资源缓存
 * <p>
 */

public class AnchorResCache {

    /**
     * Created lazily in getInstance; it is volatile so the unlocked null check there sees a fully
     * built instance.
     */
    private static volatile AnchorResCache instance = null;

    private Map<String, AnchorRes> anchorResMap = null;

    public AnchorResCache() {
        anchorResMap = new HashMap<>();
    }

    public static synchronized AnchorResCache getInstance() {
        if (instance == null) {
            synchronized (AppEngine.class) {
                if (instance == null) {
                    instance = new AnchorResCache();
                }
            }
        }

        return instance;
    }

    public void loadAnchorRes(Context context, CommonTopic commonTopic, AnchorResCallback callback) {
        // A missing topic or anchor point returns without calling the callback.
        if (commonTopic == null || commonTopic.getAnchorPoint() == null) {
            return;
        }
        final String anchorId = commonTopic.getAnchorPoint().getId();
        // A cached entry is used only when there is a callback; with a null callback the request
        // still goes to the network and fills the map.
        if (anchorResMap.containsKey(anchorId) && callback != null) {
            callback.onAnchorResLoaded(anchorResMap.get(anchorId));
            return;
        }
        AppEngine.getInstance().getNetworkManager().requestAnchorRes(context, anchorId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    AnchorRes anchorRes = AnchorRes.getAnchorResFormJson(object.toString());
                    // The first stored result for an id wins; a later response for the same id is
                    // passed on but not stored, and whatever the parser returned is what gets
                    // stored.
                    if (!anchorResMap.containsKey(anchorId)) {
                        anchorResMap.put(anchorId, anchorRes);
                    }
                    if (null != callback) {
                        callback.onAnchorResLoaded(anchorRes);
                    }
                }
            }

            // On failure the callback is never called, so the caller gets no result at all.
            @Override
            public void onFailed(int key, String message) {

            }
        });

    }


    public interface AnchorResCallback {
        void onAnchorResLoaded(AnchorRes anchorRes);
    }


}
