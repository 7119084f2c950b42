/*
 * Pages through topics in the correcting view, creating one StuCorrectFragment per position from
 * the paper id and that topic. Each fragment is kept in a position-keyed cache for later calls.
 * The no-op destroyItem leaves pages in place once created, so the cache and the pager keep the
 * same fragment for a position for the adapter's lifetime.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.newclass.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;

import java.util.List;

public class CorrectFragmentAdapter extends FragmentPagerAdapter {
    private List<CustomTopicResponse.ResultBean.MainListBean> topics;
    private SparseArray<StuCorrectFragment> fragments = new SparseArray<>();
    private String paperId;

    public CorrectFragmentAdapter(FragmentManager fm, String paperId, List<CustomTopicResponse.ResultBean.MainListBean> topics) {
        super(fm);
        this.topics = topics;
        this.paperId = paperId;
    }

    @Override
    public Fragment getItem(int position) {
        // A cache hit returns the same instance. On a miss the topic at this position must exist,
        // so position must be below getCount().
        StuCorrectFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = StuCorrectFragment.newInstance(paperId, topics.get(position));
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return topics != null && topics.size() > 0 ? topics.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((Fragment) arg1).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; the cached fragments are never destroyed
    }
}
