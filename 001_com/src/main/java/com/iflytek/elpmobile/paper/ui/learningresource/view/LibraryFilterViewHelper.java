package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.FilterItemAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.GradeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterData;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.YearBean;

import java.util.ArrayList;

/**
 * Fills the library filter panel with the content of one filter type (subject list, paper type
 * list, year/grade picker, province/city picker) and writes the user's choice into the panel's
 * LibraryFilterData. The content views are made on first use, because the helper is built before
 * the panel has its content layout.
 */
class LibraryFilterViewHelper implements LibraryPageAreaFilterView.OnAreaSelectListener,
        LibraryPageGradeFilterView.OnGradeSelectListener {

    private final LibraryPageFilterView filterView;
    private ArrayList<SubjectBean> subjects;
    private LibraryFilterConditions conditions;

    private RecyclerView subjectRecycler;
    private FilterItemAdapter<SubjectBean> subjectAdapter;
    private RecyclerView paperTypeRecycler;
    private FilterItemAdapter<PaperType> paperTypeAdapter;
    private LibraryPageGradeFilterView gradeView;
    private LibraryPageAreaFilterView areaView;

    LibraryFilterViewHelper(LibraryPageFilterView filterView) {
        this.filterView = filterView;
    }

    void setSubjects(ArrayList<SubjectBean> subjects) {
        this.subjects = subjects;
        if (subjectAdapter != null) {
            subjectAdapter.setData(null, subjects);
        }
    }

    void setFilterConditions(LibraryFilterConditions conditions) {
        this.conditions = conditions;
        if (paperTypeAdapter != null) {
            paperTypeAdapter.setData(null, conditions == null ? null : conditions.getPaperTypeList());
        }
        if (gradeView != null) {
            gradeView.setData(conditions == null ? null : conditions.getGradeList(),
                    conditions == null ? null : conditions.getYearList());
        }
        if (areaView != null) {
            areaView.setProvinces(conditions == null ? null : conditions.getProvinceList());
        }
    }

    /**
     * Puts the content of type into the panel, with the current choice marked.
     */
    void setFilterType(LibraryFilterType type) {
        ViewGroup content = filterView.getContentLayout();
        if (content == null || type == null) {
            return;
        }
        content.removeAllViews();
        LibraryFilterData data = filterView.getFilterData();
        View view;
        switch (type) {
            case SUBJECT:
                view = getSubjectRecycler();
                subjectAdapter.select(data.getCurrentSelectedSubjectBean());
                break;
            case PAPER:
                view = getPaperTypeRecycler();
                paperTypeAdapter.select(data.getCurrentSelectedPaperType());
                break;
            case GRADE:
                view = getGradeView();
                break;
            case AREA:
            default:
                view = getAreaView();
                areaView.setSelectedArea(data.getCurrentSelectedCity());
                break;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private RecyclerView newGrid() {
        RecyclerView recycler = new RecyclerView(filterView.getContext());
        recycler.setLayoutManager(new GridLayoutManager(filterView.getContext(), 4));
        int pad = (int) (8 * filterView.getResources().getDisplayMetrics().density);
        recycler.setPadding(pad, pad, pad, pad);
        return recycler;
    }

    private View getSubjectRecycler() {
        if (subjectRecycler == null) {
            subjectRecycler = newGrid();
            subjectAdapter = new FilterItemAdapter<>();
            subjectAdapter.setData(null, subjects);
            subjectAdapter.setOnItemSelectListener(new FilterItemAdapter.OnItemSelectListener<SubjectBean>() {
                @Override
                public void onItemSelected(SubjectBean item) {
                    filterView.onFilterChosen(filterView.getFilterData().setCurrentSelectedSubjectBean(item));
                }
            });
            subjectRecycler.setAdapter(subjectAdapter);
        }
        return subjectRecycler;
    }

    private View getPaperTypeRecycler() {
        if (paperTypeRecycler == null) {
            paperTypeRecycler = newGrid();
            paperTypeAdapter = new FilterItemAdapter<>();
            paperTypeAdapter.setData(null, conditions == null ? null : conditions.getPaperTypeList());
            paperTypeAdapter.setOnItemSelectListener(new FilterItemAdapter.OnItemSelectListener<PaperType>() {
                @Override
                public void onItemSelected(PaperType item) {
                    filterView.onFilterChosen(filterView.getFilterData().setCurrentSelectedPaperType(item));
                }
            });
            paperTypeRecycler.setAdapter(paperTypeAdapter);
        }
        return paperTypeRecycler;
    }

    private View getGradeView() {
        if (gradeView == null) {
            gradeView = new LibraryPageGradeFilterView(filterView.getContext());
            gradeView.setData(conditions == null ? null : conditions.getGradeList(),
                    conditions == null ? null : conditions.getYearList());
            gradeView.setOnGradeSelectListener(this);
        }
        return gradeView;
    }

    private View getAreaView() {
        if (areaView == null) {
            areaView = new LibraryPageAreaFilterView(filterView.getContext(), this);
            areaView.setProvinces(conditions == null ? null : conditions.getProvinceList());
        }
        return areaView;
    }

    @Override
    public void onGradeSelected(GradeBean grade, YearBean year) {
        LibraryFilterData data = filterView.getFilterData();
        boolean gradeChanged = data.setCurrentSelectedGradeBean(grade);
        boolean yearChanged = data.setCurrentSelectedYearBean(year);
        filterView.onFilterChosen(gradeChanged || yearChanged);
    }

    @Override
    public void onAreaSelected(AreaInfo area) {
        filterView.onFilterChosen(filterView.getFilterData().setCurrentSelectedCity(area));
    }

    /**
     * A province was picked: its cities come from the kept lists, else from the server.
     */
    @Override
    public void onAreaCleared(AreaInfo area) {
        if (area == null) {
            return;
        }
        ArrayList<AreaInfo> cities = conditions == null ? null : conditions.getCityMap().get(area.getAreaCode());
        if (!CollectionUtils.isEmpty(cities)) {
            areaView.setCities(area, cities);
            return;
        }
        Object presenter = filterView.getPresenter();
        if (presenter instanceof LibraryPageFilterMvpContract.LibraryPagePresenter) {
            ((LibraryPageFilterMvpContract.LibraryPagePresenter) presenter).loadCities(filterView.getContext(), area);
        } else {
            showCityLoadResult(area, null, false);
        }
    }

    /**
     * Cities of area arrived: an "不限" (any city) entry goes first, each city is tied to its
     * province, and the list is kept for the next time.
     */
    void showCities(AreaInfo area, ArrayList<AreaInfo> cities) {
        ArrayList<AreaInfo> list = new ArrayList<>();
        AreaInfo any = new AreaInfo();
        any.setAreaId("");
        any.setAreaCode("");
        any.setAreaName("不限");
        any.setAreaParent(area);
        list.add(any);
        if (cities != null) {
            for (AreaInfo city : cities) {
                if (city.getAreaParent() == null) {
                    city.setAreaParent(area);
                }
                list.add(city);
            }
        }
        if (conditions != null && area != null) {
            conditions.getCityMap().put(area.getAreaCode(), list);
        }
        if (areaView != null) {
            areaView.setCities(area, list);
        }
    }

    /**
     * A failed city request: a toast, and the province offers "不限" alone.
     */
    void showCityLoadResult(AreaInfo area, ArrayList<AreaInfo> cities, boolean success) {
        if (success) {
            showCities(area, cities);
            return;
        }
        CustomToast.show(filterView.getContext(), "城市加载失败，请稍后再试", Toast.LENGTH_SHORT);
        if (areaView != null && area != null) {
            ArrayList<AreaInfo> list = new ArrayList<>();
            AreaInfo any = new AreaInfo();
            any.setAreaId("");
            any.setAreaCode("");
            any.setAreaName("不限");
            any.setAreaParent(area);
            list.add(any);
            areaView.setCities(area, list);
        }
    }
}
