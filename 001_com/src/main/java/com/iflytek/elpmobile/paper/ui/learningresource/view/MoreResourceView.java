/*
 * Shows a two-column grid of learning-center menu items under a "more" header and opens the item
 * the user taps. The presenter from providePresenter delivers the menu list through
 * requestDetailConfigSuccess. That method builds a LearningMenuAdapter with this view as its click
 * listener, so taps come back through onMenuSelected into openMenu. openMenu reads the item's
 * otherInfo JSON and either opens a web page through WebDetailActivity or starts a plugin product
 * through PlugManager. The controller set by setCallback is told of every config result, whether
 * or not the list is empty.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.LearningMenuAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LearningCenterMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.LearningResourceClickRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreResourceView extends MvpLinearLayout implements LearningMenuAdapter.LearningMenuClickListener, MoreResourceMvpContract.MoreResourceMvpView, RecommendResourceCallback {

    private RecyclerView recyclerView;

    private LearningMenuAdapter resourceAdapter;

    private View moreLayout;
    private View moreDivider;

    /**
     * Listener supplied through setCallback; it may stay null, so each use is null-checked.
     */
    private ItemViewClickListener controller;

    @Override
    public Presenter createPresenter() {
        return providePresenter();
    }

    public MoreResourceView(Context context) {
        super(context);
        initViews();
    }

    public MoreResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MoreResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void setCallback(ItemViewClickListener callback) {
        this.controller = callback;
    }


    /**
     * Runs from every constructor, so recyclerView, moreLayout and moreDivider are set before any
     * presenter result can arrive. The detail icon and text in the inflated layout are always
     * hidden here.
     */
    private void initViews(){

        LayoutInflater.from(getContext()).inflate(R.layout.rocommend_more_resource_view, this, true);
        findViewById(R.id.detail_iv).setVisibility(GONE);
        findViewById(R.id.detail_txt).setVisibility(GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recommend_resource_recycler_view);
        // Two items per row; five menus fill three rows, and the last row has one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Declares that adapter changes never change the RecyclerView's own size, which lets it
        // skip relayout of itself on item updates.
        recyclerView.setHasFixedSize(true);

        moreLayout = findViewById(R.id.more_layout);
        moreDivider = findViewById(R.id.more_divider);
        // Turned off so the grid does not scroll on its own inside a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

    }

    public MoreResourceMvpContract.MoreResourcePresenter providePresenter() {

        return new MoreResourcePresenter();


    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    @Override
    public void requestDetailConfigSuccess(List<LearningCenterMenu> learningCenterMenus) {

        // The controller is notified before the list is checked, so it also hears about empty
        // results.
        if(controller != null){
            controller.onItemClick(this);
        }

        // A null or empty list hides the grid, the header and the divider together. A non-empty
        // list replaces any earlier adapter with a new one and shows all three.
        if(learningCenterMenus != null && learningCenterMenus.size()>0) {
            resourceAdapter = new LearningMenuAdapter(getContext(), learningCenterMenus);
            resourceAdapter.setOnMenuClickListener(this);
            recyclerView.setAdapter(resourceAdapter);
            recyclerView.setVisibility(VISIBLE);
            moreLayout.setVisibility(VISIBLE);
            moreDivider.setVisibility(VISIBLE);
        }else{
            moreDivider.setVisibility(GONE);
            recyclerView.setVisibility(GONE);
            moreLayout.setVisibility(GONE);
        }

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onMenuSelected(LearningCenterMenu learningCenterMenu) {
        // The click flag in LearningResourceClickRecord is reset on every non-null selection,
        // before openMenu runs.
        if (null != learningCenterMenu) {
            LearningResourceClickRecord.resetClickFlag();
            openMenu(learningCenterMenu);
        }
    }

    /**
     * A disabled menu (useStatus false) only shows a toast. An enabled menu with empty otherInfo
     * does nothing. Otherwise the tap is reported by title and otherInfo is parsed as JSON.
     */
    protected void openMenu(LearningCenterMenu learningCenterMenu) {

        if (!learningCenterMenu.useStatus) {
            CustomToast.showToast(getContext(), "暂不支持此功能", Toast.LENGTH_SHORT);
            return;
        }
        if (!TextUtils.isEmpty(learningCenterMenu.otherInfo)) {

            OperateRecord.reportLearningV2Resource1004(learningCenterMenu.title);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(learningCenterMenu.otherInfo);
                String productInitParams = jsonObject.optString("productParams");
                String openMode = jsonObject.optString("openMode");
                // openMode is compared case-insensitively, so "WEB" and "Web" both open linkUrl as
                // a web page. Any other value, including a missing key, takes the plugin path.
                boolean isWeb =  "web".equalsIgnoreCase(openMode);
                if(isWeb){
                    JSONObject objItem = jsonObject.optJSONObject("productParams");
                    if(objItem != null){

                        WebDetailActivity.startWithAuth(getContext(), learningCenterMenu.linkUrl, learningCenterMenu.title);
                    }else{

                        WebDetailActivity.startWithAuth(getContext(), learningCenterMenu.linkUrl, learningCenterMenu.title);
                    }

                }else{
                    // The plugin is looked up by the menu's name and receives the productParams
                    // text; a false result shows a toast.
                    boolean result = PlugManager.getInstance().startProduct(getContext(), learningCenterMenu.name, productInitParams);
                    if (!result) {
                        CustomToast.showToast(getContext(), "暂不支持该功能", Toast.LENGTH_SHORT);
                    }
                }


            } catch (JSONException e) {
                // Malformed otherInfo is logged, and the tap ends without opening anything.
                Logger.e("MoreResourceView", e.getMessage());
            }


        }
    }

}
