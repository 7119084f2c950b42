/*
 * Pages through main-list items for correction, building a StuCorrectFragment from the shared key
 * and the item at that position on first request. Built fragments stay in a position-keyed
 * SparseArray. The empty destroyItem keeps created pages alive, so revisiting a position returns
 * the same fragment instance.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;

import java.util.List;

public class CorrectFragmentAdapter extends FragmentPagerAdapter {

    private List<CustomTopicResponse.ResultBean.MainListBean> items;
    // 缓存已创建的对象
    private SparseArray<StuCorrectFragment> fragmentCache = new SparseArray<>();
    private String key;

    public CorrectFragmentAdapter(FragmentManager fm, String key, List<CustomTopicResponse.ResultBean.MainListBean> items) {
        super(fm);
        this.items = items;
        this.key = key;
    }

    @Override
    public Fragment getItem(int position) {
        StuCorrectFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = StuCorrectFragment.newInstance(key, items.get(position));
            fragmentCache.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已缓存的 Fragment
    }

    @Override
    public int getCount() {
        // Null or empty items give zero pages, so getItem is never asked for a position.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view is matched to its fragment by identity with the fragment's root view.
        return view == ((Fragment) object).getView();
    }
}
