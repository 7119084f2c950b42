/*
 * Shows a three-column grid of feature entries, each made of an icon, a title and the Activity
 * class it opens. The root view is inflated and filled only once, then reused while it is still
 * held; onDestroyView drops it, so the next view creation rebuilds the data and the grid. A tap
 * starts the Activity stored in the tapped cell's tag and records an analytics event for the
 * practice entry.
 */
package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.composition.ui.CompositionActivity;
import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingActivity;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseFragment;
import com.iflytek.elpmobile.smartlearning.ui.constellation.ConstellationQuestionActivity;
import com.iflytek.elpmobile.smartlearning.ui.homework.HomeworkActivity;
import com.iflytek.elpmobile.smartlearning.ui.view.adapter.DiscoveryGridAdapter;
import com.iflytek.elpmobile.smartlearning.ui.view.adapter.DiscoveryItem;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoStudyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：发现
 */
public class DiscoveryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * This cached root view is returned again on later calls until onDestroyView clears it.
     */
    private View mRootView = null;
    private GridView mGridView = null;
    private DiscoveryGridAdapter mAdapter = null;
    private List<DiscoveryItem> mDatalist = null;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, then the data, then the view is a required order, because initView hands
        // mDatalist to the adapter.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_discovery, container, false);

            initData();
            initView();
        }
        // A reused root view may still be attached to its old container, and it must be detached
        // before the framework can add it again.
        ViewGroup mParent = (ViewGroup) mRootView.getParent();
        if (mParent != null) {
            mParent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The order of these adds is the order of the cells in the grid, left to right, three per
        // row.
        mDatalist = new ArrayList<DiscoveryItem>();
        mDatalist.add(new DiscoveryItem(R.drawable.fd_main_synchronize, "同步练习", StudyActivity.class));
        mDatalist.add(new DiscoveryItem(R.drawable.fd_main_homework, "作业中心", HomeworkActivity.class));
        mDatalist.add(new DiscoveryItem(R.drawable.fd_main_video_study, "智讲堂", VideoStudyActivity.class));
        mDatalist.add(new DiscoveryItem(R.drawable.fd_main_composition, "智作文", CompositionActivity.class));
        mDatalist.add(new DiscoveryItem(R.drawable.fd_main_constellation, "星座习题", ConstellationQuestionActivity.class));
        mDatalist.add(new DiscoveryItem(R.drawable.fd_main_lock_screen, "习题锁屏", LockerSettingActivity.class));
    }

    /**
     * 初始化View
     */
    private void initView(){
        mGridView = (GridView)mRootView.findViewById(R.id.gridview);
        mGridView.setNumColumns(3);
        mAdapter = new DiscoveryGridAdapter(getActivity(), mDatalist);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped cell's tag is expected to hold the Activity class; a tag of another type
        // makes this cast throw.
        Class activtiyClass = (Class)view.getTag();
        // Any failure while building the Intent or starting the Activity is printed, and the click
        // goes on to logging.
        try {
            Intent intent = new Intent(getActivity(), activtiyClass);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logging runs even when starting the Activity failed.
        recordLog(activtiyClass);
    }

    private void startActivity(Class activtiyClass) {
        Intent intent;
        try {
            intent = new Intent(getActivity(), activtiyClass);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordLog(Class activtiyClass){
        // Only the StudyActivity entry is logged. It sends event "FD01010" with a "from" attribute
        // naming that entry.
        if (activtiyClass == StudyActivity.class){
            Map<String, String> event = new HashMap<String, String>();
            event.put("from", "同步练习入口");
            MobclickAgent.onEvent(getActivity(), "FD01010", event);
        }
    }

    @Override
    public void onDestroyView() {
        // With the references cleared, the next onCreateFragmentView inflates a new view and
        // rebuilds the list and adapter.
        super.onDestroyView();
        mRootView = null;
        mGridView = null;
        mAdapter = null;
        mDatalist = null;
    }

    private void release(){
        mRootView = null;
        mGridView = null;
        mAdapter = null;
        mDatalist = null;
    }
}
