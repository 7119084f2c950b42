/*
 * Shows a closable card holding a list seeded with a single recommended special course. The first
 * call to setSpecialCourseInfo with a non-null course creates the list adapter. After that, every
 * call empties that adapter instead of replacing its content. The close icon only forwards to a
 * listener, which decides what closing means, because the view never hides itself.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.SpecialCourseListAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class DailyQuestionRecView extends LinearLayout {
    private ImageView mImgStop;
    private ListView mLvRecommend;
    private DailyQuestionRecViewListener mDailyQuestionRecViewListener;

    public DailyQuestionRecView(Context context) {
        this(context,null);
    }

    public DailyQuestionRecView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_dialy_question_recommend_layout, this, true);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_p_daily_ques_rec);
        mLvRecommend = (ListView) findViewById(R.id.lv_recommend);
        mImgStop = (ImageView) findViewById(R.id.img_stop);
        mImgStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, a tap on the close icon does nothing.
                if (mDailyQuestionRecViewListener != null) {
                    mDailyQuestionRecViewListener.onClose(DailyQuestionRecView.this);
                }
            }
        });
    }

    public interface DailyQuestionRecViewListener {
        void onClose(DailyQuestionRecView dailyQuestionRecView);
    }

    public void setDailyQuestionRecViewListener(DailyQuestionRecViewListener dailyQuestionRecViewListener) {
        mDailyQuestionRecViewListener = dailyQuestionRecViewListener;
    }

    public void setSpecialCourseInfo(SpecialCourseInfo specialCourseInfo) {
        SpecialCourseListAdapter adapter = getAdapter();
        // A null course with no adapter yet leaves the list empty and unchanged.
        if (specialCourseInfo != null && adapter == null) {
            adapter = new RecAdapter(getContext());
            List<SpecialCourseInfo> list = new ArrayList<>();
            list.add(specialCourseInfo);
            adapter.setList(list);
            mLvRecommend.setAdapter(adapter);
        } else if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Configures the base adapter with the three flags shown and the special-course item layout,
     * then clears the background of each row.
     */
    private static class RecAdapter extends SpecialCourseListAdapter{
        public RecAdapter(Context context) {
            super(true);
            setRecommend(true);
            setDailyQuesRecommend(true);
            setContext(context,R.layout.item_pocket_special_course);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Runs after the base adapter has built or reused the row, so this transparent
            // background overrides any background it set and lets the card drawable show through.
            view.setBackgroundColor(Color.TRANSPARENT);
            return view;
        }
    }

    /**
     * Returns null until setSpecialCourseInfo has run with a non-null course.
     */
    public SpecialCourseListAdapter getAdapter() {
        return (SpecialCourseListAdapter) mLvRecommend.getAdapter();
    }
}
