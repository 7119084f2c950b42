/*
 * Groups the interfaces of the filter panel's model, view and presenter. ILibraryPageFilterView
 * extends CityListener, so the view itself can act as the listener that a model reports city
 * results to, while the presenter base class binds to that view type.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.ArrayList;

public class LibraryPageFilterMvpContract {


    public interface CityListener {

        void onCitiesLoaded(AreaInfo area, ArrayList<AreaInfo> cities);

        /**
         * Failure keeps the same shape as success, so the failed area can be identified; the model
         * in this document always passes null cities here.
         */
        void onCitiesFailed(AreaInfo area, ArrayList<AreaInfo> cities);

    }

    public static abstract class LibraryPagePresenter extends BasePresenter<ILibraryPageFilterView> {

        public abstract void loadCities(Context context, AreaInfo areaInfo);

    }

    public interface ILibraryPageFilterModel {

        void getCityList(AreaInfo areaInfo, String tag);

        void getFilterConditions(String tag);

    }

    public interface ILibraryPageFilterView extends MvpView, CityListener {

        void hideLoading();

        void showLoading();

    }

}
