/*
 * Base for MVP screens that tracks the presenters registering with it and destroys them all before
 * its own teardown. onCreate runs a fixed sequence: plugin hook, super, beforeSetContentView,
 * layout from layoutId, title bar wiring, then status bar color. It then runs initData, initView
 * and initEvent in that order, skipping each once the activity is finishing.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.iflytek.newclass.hwCommon.HwCommonPlugin;
import com.iflytek.newclass.hwCommon.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseMvpActivity extends BaseActivity  implements IAddPresenterView,  IBaseMvpActivity {



    protected BaseHeader mHeader;

    @ColorInt
    private int mStatusBarColor;
    private int DEFAULT_STATUS_BAR_COLOR;
    protected View baseBackView;
    protected TextView baseTitleView;

    /**
     * This activity will be destroyed, need to detach all view and clear presenter
     */
    private Set<BasePresenter> mPresenters;

    @Override
    public void addPresenter(BasePresenter presenter) {
        // A set, so a presenter added twice is destroyed once; it is created on the first
        // registration.
        if (mPresenters == null) {
            mPresenters = new HashSet<>();
        }
        mPresenters.add(presenter);
    }

    @Override
    protected void onDestroy() {
        // Presenters are released before super.onDestroy, while the activity is still intact.
        if(mPresenters != null){
            for(BasePresenter presenter : mPresenters) {
                presenter.onDestroy();
            }
            mPresenters.clear();
        }
        super.onDestroy();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The plugin hook runs before super.onCreate, ahead of any activity setup.
        HwCommonPlugin.getInstance().onBeforeActivityCreate();
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        int layoutId = layoutId();
        // 0 or -1 means no layout to set
        if (layoutId != 0 && layoutId != -1) {
            setContentView(layoutId);
        }
        // Runs after setContentView so the title and back views can be found in the new layout.
        initTitleBar();
        if (needSetStatusBar()) {
            mStatusBarColor = getResources().getColor(R.color.color_app_status_bar);
            StatusBarCompat.setStatusBarColor(this, mStatusBarColor);
        }

        // Each step checks isFinishing again, so if initData calls finish, initView and initEvent
        // are skipped.
        if(!isFinishing()){
            initData();
        }
        if(!isFinishing()){
            initView();
        }
        if(!isFinishing()){
            initEvent();
        }
    }


    public void initTitleBar(){
        View titleView = $(R.id.ib_itv_title);
        // The instanceof check leaves baseTitleView null when the id is absent or is not a
        // TextView, and setTitle then does nothing.
        if (titleView instanceof TextView) {
            baseTitleView = (TextView) titleView;
        }
        baseBackView = $(R.id.ib_itv_back);

        if (baseBackView != null){
            baseBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

    }

    public void setTitle(String title) {
        if (baseTitleView != null && title != null) {
            baseTitleView.setText(title);
        }
    }

    @Override
    public void initEvent() {
        // mHeader is not assigned in this class and is left to subclasses; both header buttons
        // just finish the activity.
        if (mHeader != null){
            mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
                @Override
                public void onLeftClick(View view) {
                    finish();
                }

                @Override
                public void onRightClick(View view) {
                    finish();
                }
            });
        }
    }

    protected boolean needSetStatusBar(){
        return !Build.MODEL.contains("EBEN");  // EBEN devices skip status bar coloring
    }



    @ColorInt
    public int setStatusBarColorIfSupport(){
        return DEFAULT_STATUS_BAR_COLOR;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
