/*
 * Shows a two-column picker with provinces on the left and cities on the right. Each list has its
 * own adapter, and the adapters call back into this view. Picking a province hides the city list
 * behind a loading view and reports the province through onAreaCleared. The city list appears
 * again only when setCities is called, and its items are replaced only if the cities belong to the
 * province that is still selected. Picking a city is reported through onAreaSelected.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.CustomLoadingView;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.CityAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.ProvinceAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class LibraryPageAreaFilterView extends LinearLayout implements CityAdapter.OnCitySelectListener, ProvinceAdapter.OnProvinceSelectListener {

    /**
     * May stay null; every callback checks it first, so picks are then dropped.
     */
    private OnAreaSelectListener listener;

    private RecyclerView provinceRecycler;
    private RecyclerView cityRecycler;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CustomLoadingView loadingView;


    /**
     * Chains to the one-argument constructor first, so the views and adapters exist before the
     * listener is stored.
     */
    public LibraryPageAreaFilterView(Context context, OnAreaSelectListener listener) {
        this(context);
        this.listener = listener;

    }


    public LibraryPageAreaFilterView(Context context) {
        super(context);
        initView();
    }


    private void initView() {

        this.setOrientation(HORIZONTAL);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_library_area_filter, this, true);
        provinceRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_province);
        provinceRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        cityRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_city);
        cityRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        cityRecycler.addItemDecoration(new CityItemDecoration());
        loadingView = (CustomLoadingView) view.findViewById(R.id.view_custom_loading);
        provinceAdapter = new ProvinceAdapter(this);
        provinceRecycler.setAdapter(provinceAdapter);
        cityAdapter = new CityAdapter(this);
        cityRecycler.setAdapter(cityAdapter);

    }

    /**
     * Only the province list is filled here; the cities come later through setCities.
     */
    public void setProvinces(List<AreaInfo> areaInfos) {

        provinceAdapter.setData(areaInfos);
    }

    /**
     * Pushes the area into both adapters, then reads the selection back from the province adapter
     * and replays it as a province pick. With a null area the current selection is still replayed;
     * with no selection at all nothing happens.
     */
    public void setSelectedArea(AreaInfo area) {
        if (area != null) {
            provinceAdapter.setSelectedArea(area);
            cityAdapter.setSelectedArea(area);
        }
        AreaInfo info = provinceAdapter.getSelectedArea();
        if (info != null) {
            onProvinceSelected(info);
        }
    }

    /**
     * Ends the loading state even when the cities are dropped. A late reply for a province the
     * user has already left still shows the city list, which then keeps its previous items.
     */
    public void setCities(AreaInfo areaInfo, ArrayList<AreaInfo> cities) {
        loadingView.hide();
        cityRecycler.setVisibility(VISIBLE);
        if (provinceAdapter != null) {
            AreaInfo info = provinceAdapter.getSelectedArea();
            if (info != null) {
                // 只展示当前选中省份的城市
                if (TextUtils.equals(info.getAreaCode(), areaInfo.getAreaCode())) {
                    cityAdapter.setData(cities);
                }
            }
        }
    }

    /**
     * The city list stays GONE and the loading view stays visible until setCities runs.
     */
    @Override
    public void onProvinceSelected(AreaInfo info) {
        loadingView.show();
        loadingView.setTextVisible(false);
        cityRecycler.setVisibility(GONE);
        if (listener != null) {
            listener.onAreaCleared(info);
        }
    }

    @Override
    public void onCitySelected(AreaInfo info) {
        if (listener != null) {
            listener.onAreaSelected(info);
        }
    }

    public interface OnAreaSelectListener {
        void onAreaSelected(AreaInfo area);

        void onAreaCleared(AreaInfo area);
    }

}
