/*
 * Base screen for a study navigation list. It inflates a layout that holds a list and an
 * empty-state text, hides the header's right view, and sends header and list-item clicks to the
 * subclass. On every resume it shows a loading dialog and calls the subclass's loadData to fill
 * the list.
 */
package com.iflytek.elpmobile.study.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

abstract public class BaseStudyNavigationActivity extends BaseActivitywithTitle implements AdapterView.OnItemClickListener, HeadView.HeadViewListener {

    protected ListView listView;

    protected TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate; the lookups inside use headView and the inflated layout.
        initViews();
    }

    @Override
    protected void loadDataBeforeView() {
    }

    @Override
    protected View loadContentView() {
        return LayoutInflater.from(this).inflate(AppResources.LayoutRes.study_lib_study_nav_homework_navigation, null);
    }

    private void initViews() {
        // The right header view takes no space.
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadViewListener(this);

        listView = (ListView) this.findViewById(AppResources.IdRes.week_study_list);
        listView.setOnItemClickListener(this);
        noDataView = (TextView) this.findViewById(AppResources.IdRes.week_study_nodata);

    }

    @Override
    protected void onResume() {
        super.onResume();

        mLoadingDialog.show("正在获取试题……");

        // This is called on each resume, not once in onCreate, so the list reloads whenever the
        // screen returns to the front.
        loadData();
    }

    /**
     * Subclasses fetch and bind their list here, and the loading dialog is already showing when it
     * is called.
     */
    abstract protected void loadData();

}
