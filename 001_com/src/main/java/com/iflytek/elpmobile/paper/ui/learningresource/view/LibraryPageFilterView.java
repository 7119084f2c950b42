/*
 * Hosts the library page's filter panel as an overlay: tapping the outside area closes it, and a
 * helper fills the content area according to the active filter type. The content area is capped at
 * 60 percent of the screen height. The selections live in one LibraryFilterData object that
 * outside code reads through getFilterData. Showing and hiding fade the whole view while the
 * content plays its own enter or exit animation, and a hiding flag lets show interrupt a fade-out.
 * City results arrive through the CityListener callbacks and are passed on to the helper.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpRelativeLayout;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterData;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;

import java.util.ArrayList;

public class LibraryPageFilterView extends MvpRelativeLayout implements LibraryPageFilterMvpContract.ILibraryPageFilterView {


    public void setHideListener(HideListener hideListener) {
        this.hideListener = hideListener;
    }

    private HideListener hideListener;
    private OnDismissListener dismissListener;

    public LibraryFilterData getFilterData() {
        return filterData;
    }

    private LibraryFilterData filterData = new LibraryFilterData();

    private MaxHeightLinearLayout contentLayout;
    /**
     * Receives the filter type, the subjects and the conditions set on this view, and also the
     * city results.
     */
    private LibraryFilterViewHelper helper = new LibraryFilterViewHelper(this);
    private ArrayList<SubjectBean> subjectBeans;
    private LoadingDialog loadingDialog;
    /**
     * True only from the start of a fade-out until its end action runs. show checks it because the
     * view still counts as showing while it fades.
     */
    private boolean hiding;

    @Override
    public MvpPresenter createPresenter() {
        // Delegates to buildPresenter, which is public and can be overridden to supply another
        // presenter.
        return buildPresenter();
    }

    public LibraryPageFilterView(Context context) {
        this(context, null);
    }

    public LibraryPageFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibraryPageFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private LibraryFilterType filterType;

    public LibraryFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(LibraryFilterType type) {
        filterType = type;
        helper.setFilterType(type);
    }

    /**
     * Returns the same field as getFilterType.
     */
    public LibraryFilterType getCurrentFilterType() {

        return filterType;
    }


    /**
     * subjectBeans must not be empty: when subjectCode is empty or matches no code, the first
     * subject becomes the selection. Otherwise the first subject whose code matches is selected
     * and the method returns at once.
     */
    public void setSubjects(ArrayList<SubjectBean> subjectBeans, String subjectCode) {
        this.subjectBeans = subjectBeans;
        helper.setSubjects(subjectBeans);
        if (!TextUtils.isEmpty(subjectCode)) {
            for (SubjectBean subjectBean : this.subjectBeans) {
                if (TextUtils.equals(subjectBean.getCode(), subjectCode)) {
                    filterData.setCurrentSelectedSubjectBean(subjectBean);
                    return;
                }
            }
        }

        filterData.setCurrentSelectedSubjectBean(subjectBeans.get(0));
    }

    public LibraryPageFilterMvpContract.LibraryPagePresenter buildPresenter() {
        return new LibraryPageFilterPresenter();
    }

    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_new_tab_library_page_filter, this);
        view.findViewById(R.id.view_outside).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        contentLayout = (MaxHeightLinearLayout) view.findViewById(R.id.ll_max_height);
        // The cast truncates: a 1920-pixel screen gives a cap of 1152 pixels.
        int maxHeight = (int) (OSUtils.getScreenHeight() * 0.6);
        contentLayout.setMaxHeight(maxHeight);
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }


    /**
     * Does nothing if already visible and not fading out. Otherwise it starts fully transparent and fades in over the
     * medium animation time while the content plays its enter animation.
     */
    public void show() {
        // The hiding test lets a call made during a fade-out reverse it. Cancelling the running
        // animation also keeps its end action from setting the view GONE.
        if (!isShowing() || hiding) {
            animate().cancel();
            hiding = false;
            setVisibility(VISIBLE);
            setAlpha(0);
            animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime)).withStartAction(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tab_subject_enter_in);
                    contentLayout.startAnimation(animation);
                }
            });
        }
    }

    /**
     * Both listeners are told on every call, even when the panel is already hidden; the fade-out
     * itself starts only while the view is visible.
     */
    public void hide() {
        if (hideListener != null) {
            hideListener.onHide();
        }
        if (filterCloseListener != null) {
            filterCloseListener.clearSelectedFilter();
        }
        if (isShowing()) {
            hiding = true;
            // Visibility stays VISIBLE during the fade, so isShowing stays true until the end
            // action runs.
            animate().alpha(0f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).withEndAction(new Runnable() {
                @Override
                public void run() {
                    hiding = false;
                    setVisibility(GONE);
                }
            }).withStartAction(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.tab_subject_enter_out);
                    contentLayout.startAnimation(animation);
                }
            });
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void showLoading() {
        // Created on first use and reused afterwards.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show("正在加载数据", false);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.hideDialog();
        }
    }

    @Override
    public void onCitiesLoaded(AreaInfo area, ArrayList<AreaInfo> cities) {
        helper.showCities(area, cities);
    }

    @Override
    public void onCitiesFailed(AreaInfo area, ArrayList<AreaInfo> cities) {
        // Failures go to the helper's result method with a false flag instead of to showCities.
        helper.showCityLoadResult(area, cities, false);

    }

    /**
     * Hands the conditions to the helper first. When the user's province ID equals the area ID of
     * a listed province, a placeholder city with an empty ID and code is made with that province
     * as its parent and stored as the current city. With no match, no user province or no
     * provinces, the stored city is left as it was.
     */
    public void setFilterConditions(LibraryFilterConditions conditions) {
        helper.setFilterConditions(conditions);
        String provinceID = UserManager.getInstance().getProvinceID();
        // 默认选中用户所在省份下的“不限”城市
        if (!TextUtils.isEmpty(provinceID) && conditions != null && !CollectionUtils.isEmpty(conditions.getProvinceList())) {
            for (AreaInfo area : conditions.getProvinceList()) {
                if (TextUtils.equals(provinceID, area.getAreaId())) {
                    AreaInfo subArea = new AreaInfo();
                    subArea.setAreaId("");
                    subArea.setAreaCode("");
                    subArea.setAreaName("不限");
                    subArea.setAreaParent(area);
                    filterData.setCurrentSelectedCity(subArea);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consumes every touch that reaches the panel, so touches do not pass to the views
        // beneath.
        return true;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    public void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private OnFilterSelectListener filterSelectListener;
    private OnFilterCloseListener filterCloseListener;

    /**
     * Overloaded by listener type: this one is told to reload after a choice that changed the
     * filter, and the other one is told when the panel hides.
     */
    public void setFilterListener(OnFilterSelectListener listener) {
        filterSelectListener = listener;
    }

    public void setFilterListener(OnFilterCloseListener listener) {
        filterCloseListener = listener;
    }

    /**
     * Fills the panel with the content of type and shows it.
     */
    public void showFilter(LibraryFilterType type) {
        // The type goes to the helper before show starts the animations.
        setFilterType(type);
        show();
    }

    public void hideFilter() {
        hide();
    }

    /**
     * A choice was made in the panel: it closes, and the list reloads when the choice changed
     * the filter data.
     */
    void onFilterChosen(boolean changed) {
        // hide runs first, so the close listener clears the tab selection before refreshAll is
        // called.
        hide();
        if (changed && filterSelectListener != null) {
            filterSelectListener.refreshAll();
        }
    }

    /**
     * Told when a choice changed the filter data.
     */
    public interface OnFilterSelectListener {
        void refreshAll();
    }

    /**
     * Told when the panel closes, so the filter tabs lose their selection.
     */
    public interface OnFilterCloseListener {
        void clearSelectedFilter();
    }

    public interface HideListener {
        void onHide();
    }
    public interface OnDismissListener {
        void onDismiss();
    }
}
