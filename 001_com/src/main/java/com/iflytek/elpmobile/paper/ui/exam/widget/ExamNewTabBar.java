/*
 * Horizontally scrolling strip of subject tabs, one per SingleSubjectExamInfo, held in a single
 * horizontal LinearLayout. setContent rebuilds a tab for each subject and highlights the first,
 * and each tab carries its list index as its tag. A tap reports the index, topic set id and
 * subject name to the OnItemClickListener but does not change the highlight; only setSelected
 * changes it. setSelected also scrolls so the chosen tab comes fully into view.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.ArrayList;
import java.util.List;

public class ExamNewTabBar extends HorizontalScrollView implements  View.OnClickListener{
    private List<SingleSubjectExamInfo> mSubjectList = new ArrayList();
    private LinearLayout mLinearLayout ;

    private OnItemClickListener mListener;
    public ExamNewTabBar(Context context) {
        super(context);
        initView();
    }

    public ExamNewTabBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView();
    }

    private void initView() {
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLinearLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setContent(final List<SingleSubjectExamInfo> list){
        // The rebuild is posted to the view's queue, so it runs later on the UI thread rather than
        // during the caller's pass.
        post(new Runnable() {
            @Override
            public void run() {
                mSubjectList = list;
                if(list!=null){
                    mLinearLayout.removeAllViews();
                    mLinearLayout.setPadding(0, 0, 20, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The margins and padding here are raw pixels: 10 to the left of each tab and
                    // 20 after the last one.
                    params.leftMargin=10;
                    for(int i=0;i< mSubjectList.size();i++){
                        View view = createItemView(i);
                        mLinearLayout.addView(view, params);
                    }
                    setSelected(0);
                }
            }
        });

    }

    public View createItemView(int position){
        SingleSubjectExamInfo item = mSubjectList.get(position);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_exam_scroll_bar, null);
        ((ExamTextView)view.findViewById(R.id.exam_bar_text)).setText(item.getSubjectName());
        // The tag is the index into mSubjectList that onClick reads back.
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Every tab's text is recolored, the chosen one in the highlight color and the rest in the
     * default color. An out-of-range position leaves all tabs in the default color.
     */
    public void setSelected(int position) {
        for(int i=0;i< mLinearLayout.getChildCount();i++){
            View view = mLinearLayout.getChildAt(i);
            ExamTextView text = (ExamTextView) view.findViewById(R.id.exam_bar_text);
            if(i==position){
                text.setTextColor(Color.parseColor("#05C1AE"));
            }else{
                text.setTextColor(Color.parseColor("#262729"));

            }
        }

        // no tab at this position (e.g. empty subject list): nothing to scroll to
        if(position < 0 || position >= mLinearLayout.getChildCount()){
            return;
        }

      // 到点击位置的左侧
        if(getScrollX()>mLinearLayout.getChildAt(position).getLeft()){
            if(position>0)
            smoothScrollTo(mLinearLayout.getChildAt(position).getLeft()-
                    (mLinearLayout.getChildAt(position-1).getWidth()+mLinearLayout.getPaddingLeft())/2,0);
            else{
                smoothScrollTo(mLinearLayout.getChildAt(position).getLeft(),0);
            }
        // 右侧
        }else if(getScrollX()+getBarWidth()< mLinearLayout.getChildAt(position).getRight()){
           if(position+1< mLinearLayout.getChildCount()){
               smoothScrollTo(mLinearLayout.getChildAt(position).getRight() - getBarWidth()+
                mLinearLayout.getPaddingRight()/2+ mLinearLayout.getChildAt(position+1).getWidth()/2,0);
           }else{
               smoothScrollTo(mLinearLayout.getChildAt(position).getRight() - getBarWidth()+
                       mLinearLayout.getPaddingRight(),0);
           }
        }
    }
    /**
     * This is the measured width, so it is 0 until the bar has been measured.
     */
    private int getBarWidth(){
        return getMeasuredWidth();
    }

    @Override
    public void onClick(View v) {
        if(mListener != null){
            // The tag set in createItemView picks the subject, so this depends on mSubjectList
            // still matching the tabs on screen.
            mListener.onItemClick(v,(Integer)v.getTag(),mSubjectList.get((Integer)v.getTag()).getTopicSetId(),mSubjectList.get((Integer)v.getTag()).getSubjectName());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){

        mListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position,String topicSetId,String subjName);
    }
}
