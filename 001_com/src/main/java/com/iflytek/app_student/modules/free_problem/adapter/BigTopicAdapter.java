/*
 * Pages through the big-topic list, creating one TopicAnswerFragment per main-list entry the first
 * time its position is asked for. Each fragment is built with the same topicKey and readOnly flag.
 * Built fragments are kept in a SparseArray keyed by position. destroyItem is overridden to do
 * nothing, so pages that scroll out of the pager's window are neither detached nor dropped from
 * the cache.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.modules.free_problem.fragment.TopicAnswerFragment;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;

import java.util.List;

public class BigTopicAdapter extends FragmentPagerAdapter {

    // 大题列表
    private List<CustomTopicResponse.ResultBean.MainListBean> mainList;
    private String topicKey;
    private boolean readOnly;

    /**
     * Entries are keyed by page position and never removed, so each position builds its fragment
     * at most once for this adapter's life.
     */
    private SparseArray<TopicAnswerFragment> fragmentCache = new SparseArray<>();

    public BigTopicAdapter(FragmentManager fm, String topicKey, boolean readOnly, List<CustomTopicResponse.ResultBean.MainListBean> mainList) {
        super(fm);
        this.mainList = mainList;
        this.topicKey = topicKey;
        this.readOnly = readOnly;
    }

    @Override
    public Fragment getItem(int position) {
        TopicAnswerFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            fragment = TopicAnswerFragment.newInstance(topicKey, readOnly, mainList.get(position));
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
        // A null list and an empty list both give zero pages.
        return mainList != null && mainList.size() > 0 ? mainList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view is matched to its fragment by identity with that fragment's root view.
        return view == ((Fragment) object).getView();
    }
}
