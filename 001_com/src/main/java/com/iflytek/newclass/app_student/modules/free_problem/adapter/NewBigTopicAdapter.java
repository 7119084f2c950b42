/*
 * Gives a pager one NewTopicAnswerFragment per topic, built on first request from the paper id,
 * the edit flag and that topic. Each fragment is held in a position-keyed cache, so later requests
 * return the same instance. destroyItem is empty, so pages stay attached after leaving the window.
 * isViewFromObject ties a page to its fragment by the fragment's root view.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.newclass.app_student.modules.free_problem.fragment.NewTopicAnswerFragment;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;

import java.util.List;

public class NewBigTopicAdapter extends FragmentPagerAdapter {

    private List<CustomTopicResponse.ResultBean.MainListBean> topics;
    /**
     * Filled lazily by getItem and never cleared, so it holds at most one fragment per topic.
     */
    private SparseArray<NewTopicAnswerFragment> fragments = new SparseArray<>();
    private String paperId;
    private boolean editable;

    public NewBigTopicAdapter(FragmentManager fm, String paperId, boolean editable, List<CustomTopicResponse.ResultBean.MainListBean> topics) {
        super(fm);
        this.topics = topics;
        this.paperId = paperId;
        this.editable = editable;
    }

    @Override
    public Fragment getItem(int position) {
        NewTopicAnswerFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = NewTopicAnswerFragment.newInstance(paperId, editable, topics.get(position));
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null or empty topic list yields zero pages.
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
