/*
 * Shows one recommended special course in a list, with a header view that stays hidden until a
 * course is supplied. setSpecialCourseInfo wraps the course in a one-item list and sets the list
 * padding. On first use it builds a recommend-mode SpecialCourseListAdapter; after that it refills
 * the existing one. getRecommendCourseId and getAdapter read back through the ListView's adapter.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName RecommendCourseView
 * @Description 课程推荐
 */

public class RecommendCourseView extends LinearLayout {

    private ListView mLvRecommend;
    private View mRecommendHead;

    public RecommendCourseView(Context context) {
        this(context, null);
    }

    public RecommendCourseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recommend_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mRecommendHead = findViewById(R.id.recommend_head);
        mLvRecommend = (ListView) findViewById(R.id.lv_recommend);
        // Hidden at construction; setSpecialCourseInfo shows it when it creates or refills the
        // adapter.
        mRecommendHead.setVisibility(View.GONE);
    }

    public void setSpecialCourseInfo(SpecialCourseInfo info){
        SpecialCourseListAdapter adapter = getAdapter();
        List<SpecialCourseInfo> list = new ArrayList<>();
        list.add(info);
        // Side padding uses the 40 dp value; bottom padding uses the 20 dp value whenever the list
        // holds an item.
        int offest20 = OSUtils.dip2px(20.0F);
        int offest40 = OSUtils.dip2px(40.0F);
        if (ListUtils.isEmpty(list)){
            mLvRecommend.setPadding(offest40,0,offest40,0);
        }else {
            mLvRecommend.setPadding(offest40,0,offest40,offest20);
        }

        // With a null info and no adapter yet, only the padding changes. The adapter is created
        // for the first non-null course, and every later call takes the reuse branch.
        if (info != null && adapter == null){
            if (ListUtils.isEmpty(list)) {
                mRecommendHead.setVisibility(View.GONE);
            }else {
                mRecommendHead.setVisibility(View.VISIBLE);
            }
            SpecialCourseListAdapter special2 = new SpecialCourseListAdapter(true);
            special2.setRecommend(true);
            special2.setContext(getContext(), R.layout.item_pocket_special_course);
            special2.setList(list);
            mLvRecommend.setAdapter(special2);
        }else if (adapter != null){
            if (ListUtils.isEmpty(list)) {
                mRecommendHead.setVisibility(View.GONE);
            }else {
                mRecommendHead.setVisibility(View.VISIBLE);
            }
            // Clearing before setList and then notifying redraws the list with only the new
            // course.
            adapter.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Requires setSpecialCourseInfo to have installed an adapter first, because getAdapter returns
     * the ListView's adapter, which is null until then. Returns null when the adapter has no
     * items, else the first item's id.
     */
    public String getRecommendCourseId(){
        SpecialCourseListAdapter adapter = getAdapter();
        return adapter.isEmpty() ? null : adapter.getItem(0).getId();
    }
    public SpecialCourseListAdapter getAdapter(){
        return  (SpecialCourseListAdapter) mLvRecommend.getAdapter();
    }
}
