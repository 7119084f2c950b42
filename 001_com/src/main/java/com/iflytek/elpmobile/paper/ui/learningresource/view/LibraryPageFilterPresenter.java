package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.ArrayList;

/**
 * Loads the cities of a province for the paper library's area filter and hands them to the view.
 */
public class LibraryPageFilterPresenter extends LibraryPageFilterMvpContract.LibraryPagePresenter
        implements LibraryPageFilterMvpContract.CityListener {

    private final LibraryPageFilterMvpContract.ILibraryPageFilterModel model = new LibraryPageFilterModel(this);

    @Override
    public void loadCities(Context context, AreaInfo areaInfo) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        model.getCityList(areaInfo, String.valueOf(context == null ? 0 : context.hashCode()));
    }

    @Override
    public void onCitiesLoaded(AreaInfo area, ArrayList<AreaInfo> cities) {
        if (isViewAttached()) {
            getView().hideLoading();
            getView().onCitiesLoaded(area, cities);
        }
    }

    @Override
    public void onCitiesFailed(AreaInfo area, ArrayList<AreaInfo> cities) {
        if (isViewAttached()) {
            getView().hideLoading();
            getView().onCitiesFailed(area, cities);
        }
    }
}
