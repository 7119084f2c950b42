/*
 * Requests the city list of a province through the engine's HTTP callbacks and reports the result
 * to the CityListener given at construction. A non-null reply is parsed with Gson into a list of
 * AreaInfo. A null reply, a failed request or a list that CollectionUtils.isEmpty reports as empty
 * all go to onCitiesFailed with null cities. Only the other case reaches onCitiesLoaded. The
 * province passed in is handed back in both callbacks, so the receiver can tell which request
 * answered.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LibraryPageFilterModel implements LibraryPageFilterMvpContract.ILibraryPageFilterModel {

    private LibraryPageFilterMvpContract.CityListener listener;

    public LibraryPageFilterModel(LibraryPageFilterMvpContract.CityListener listener) {

        this.listener = listener;
    }

    /**
     * Sends the province's area code with an empty second argument, and passes tag unchanged to
     * the request. areaInfo must not be null, because its code is read before the request starts.
     */
    @Override
    public void getCityList(final AreaInfo areaInfo, String tag) {

        PaperEngine.getInstance().getHttpCallbacks().getCitiesByArea(areaInfo.getAreaCode(), "", new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object o) {

                if (o == null) {
                    // 接口错误
                    if (listener != null) {
                        listener.onCitiesFailed(areaInfo, null);
                    }
                } else {
                    ArrayList<AreaInfo> cities = null;
                    try {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds AreaInfo items instead of untyped maps.
                        Type type = new TypeToken<ArrayList<AreaInfo>>() {
                        }.getType();
                        cities = gson.fromJson(o.toString(), type);
                    } catch (Exception e) {
                        // 数据解析错误
                    }
                    // A parse exception skips the assignment and leaves cities null before this
                    // check; an empty list that parsed correctly still counts as a failure.
                    if (listener != null) {
                        if (CollectionUtils.isEmpty(cities)) {
                            listener.onCitiesFailed(areaInfo, null);
                        } else {
                            listener.onCitiesLoaded(areaInfo, cities);
                        }
                    }
                }

            }

            @Override
            public void onFailed(int i, String s) {
                // The error code and message are not passed on; the listener only learns which
                // province failed.
                if (listener != null) {
                    listener.onCitiesFailed(areaInfo, null);
                }
            }
        }, tag);
    }

    @Override
    public void getFilterConditions(String tag) {
        PaperEngine.getInstance().getHttpCallbacks().getFilterConditions(new HttpCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<LibraryFilterConditions>() {
                        }.getType();
                        LibraryFilterConditions list = gson.fromJson(o.toString(), type);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {

            }
        }, tag);
    }
}
