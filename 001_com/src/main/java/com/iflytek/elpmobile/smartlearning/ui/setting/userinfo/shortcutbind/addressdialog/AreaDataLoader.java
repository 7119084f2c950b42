/*
 * Loads a list of provinces and, for each province, a list of lower-level areas as AreaInfo lists.
 * It reads JSON from a named on-device cache first and asks the network manager only when the
 * cache has nothing for that key. Downloaded JSON is parsed with Gson; a non-empty list is stored
 * raw under the same key with a one-day expiry, so the next call within that day makes no request.
 * Results reach the caller through AreaDataCallback. The list handed over is the loader's own
 * provinces or areas field, which each load replaces.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog;

import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaDataLoader {
    private final String areaCacheName = "area_cache";
    private final String provinceCacheKey = "province_cache";
    /**
     * 24 * 60 * 60 = 86400 seconds, so a cached list is served for one day after it is written.
     */
    public static final int CACHE_EXPIRE_SECONDS = 24 * 60 * 60;

    private ArrayList<AreaInfo> provinces;
    private ArrayList<AreaInfo> areas;

    private NetworkManager networkManager;

    public AreaDataLoader(){
        // The network manager is fetched from the application engine once per loader, and both
        // load methods send their requests through it.
        networkManager = (NetworkManager) AppEngine.getInstance().getManager(Byte.valueOf((byte) 1));
    }

    /**
     * 加载省级数据
     *
     * @param context
     * @param callback
     */
    public void loadProvinces(final Context context, final AreaDataCallback callback) {
        final CacheManager cacheManager = CacheManager.get(context, areaCacheName);
        // Any stored string skips the request, even one that later fails to parse.
        String proviceJson = cacheManager.getString(provinceCacheKey);
        if (!TextUtils.isEmpty(proviceJson)) {
            final Gson gson = new Gson();
            try {
                provinces = gson.fromJson(proviceJson, new TypeToken<List<AreaInfo>>(){}.getType());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // If the cached JSON parses to an empty list, neither onLoaded nor onEmpty is called.
            // If parsing throws, the outcome depends on what provinces already held from an
            // earlier load.
            if (!CollectionUtils.isEmpty(provinces)) {
                callback.onLoaded(provinces);
            }
        } else {
            networkManager.requestProvinces(context, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object object) {
                    final Gson gson = new Gson();
                    String json = (String) object;
                    try {
                        provinces = gson.fromJson(json, new TypeToken<List<AreaInfo>>(){}.getType());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    if(!CollectionUtils.isEmpty(provinces)){
                        // Only a non-empty result is cached, so an empty response leads to a fresh
                        // request on the next call instead of being served for a day.
                        CacheManager.get(context, areaCacheName).put(provinceCacheKey, json, CACHE_EXPIRE_SECONDS);
                        callback.onLoaded(provinces);
                    }else {
                        callback.onEmpty();
                    }
                }

                @Override
                public void onFailed(int code, String desc) {
                    callback.onEmpty();
                }
            });
        }
    }

    /**
     * 获取地级市数据
     *
     * @param provinceId        省级行政区域ID
     */
    public void loadAreas(final Context context, final String provinceId, final AreaDataCallback callback){
        final CacheManager cacheManager = CacheManager.get(context, areaCacheName);
        // Each province's areas are cached under the province ID itself, in the same cache that
        // holds the province list.
        String areaJson = cacheManager.getString(provinceId);
        if (!TextUtils.isEmpty(areaJson)){
            final Gson gson = new Gson();
            try {
                areas = gson.fromJson(areaJson, new TypeToken<List<AreaInfo>>(){}.getType());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // Unlike loadProvinces, a parse error on a cached entry reports onEmpty and stops.
                callback.onEmpty();
                return;
            }

            // A cached entry that parses without error is passed on as is, whether or not it holds
            // any items.
            callback.onLoaded(areas);
        }else {
            networkManager.requestAreas(context, provinceId, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object object) {
                    final Gson gson = new Gson();
                    String json = (String) object;
                    try {
                        areas = gson.fromJson(json, new TypeToken<List<AreaInfo>>(){}.getType());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        callback.onEmpty();
                        return;
                    }

                    if(!CollectionUtils.isEmpty(areas)){
                        // As with provinces, an empty result is never written to the cache.
                        CacheManager.get(context, areaCacheName).put(provinceId, json, CACHE_EXPIRE_SECONDS);
                    }

                    // onLoaded is called even when the parse produced nothing. onEmpty is reached
                    // only when the request itself fails or the response cannot be parsed.
                    callback.onLoaded(areas);
                }

                @Override
                public void onFailed(int code, String desc) {
                    callback.onEmpty();
                }
            });
        }
    }

    /**
     * onLoaded carries the parsed list, and onEmpty reports the failure cases that each load
     * method defines.
     */
    public interface AreaDataCallback {
        void onLoaded(ArrayList<AreaInfo> datas);
        void onEmpty();
    }


}
