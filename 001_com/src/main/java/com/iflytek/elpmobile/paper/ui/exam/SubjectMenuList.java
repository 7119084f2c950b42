/*
 * A horizontally scrolling strip of equal-width subject tabs. setContent rebuilds one item per
 * list entry, shows an optional VIP badge on one index and selects the first item. setSelected
 * restyles the items and scrolls so the chosen one is in view. A click only reports the item's
 * index to the listener; changing the highlight is left to the caller via setSelected.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.TextStyleUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.ArrayList;
import java.util.List;

public class SubjectMenuList extends HorizontalScrollView implements View.OnClickListener {
    private LinearLayout mLinearLayout;
    /**
     * Elements are untyped; subjectNameOf decides how each one becomes a label.
     */
    private List<?> mSubjectList=new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * Item width is set by setContent and reused by setSelected's scroll arithmetic, so both must
     * agree.
     */
    private int mWidth=0;
    /**
     * -1 matches no item index, so no badge is shown until setContent passes a real index.
     */
    private int mShowVipIndex=-1;

    public SubjectMenuList(Context context) {
        super(context);
        initView();
    }

    public SubjectMenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mLinearLayout=new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The HorizontalScrollView holds this single row, and all items go inside it.
        addView(mLinearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The list holds exam subjects (SingleSubjectExamInfo, exam report) or prepare-exam subjects
     * (SSubjectInfor); the item shows its subject name.
     */
    public void setContent(List<?> list, int showVipIndex) {
        mSubjectList=list;
        mShowVipIndex=showVipIndex;
        // More than four items get screen/4.5 each, so a partial fifth tab hints at scrolling.
        // Fewer share the screen equally: on a 1080px screen, 6 items are 240px and 3 are 360px.
        // An empty list must not be passed, since the integer division by size() throws
        // ArithmeticException.
        mWidth=mSubjectList.size()>4 ? (int) (TextStyleUtils.getScreenWidth()/4.5f) : (TextStyleUtils.getScreenWidth()/mSubjectList.size());
        mLinearLayout.removeAllViews();
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i=0; i<mSubjectList.size(); i++) {
            mLinearLayout.addView(createItemView(i), lp);
        }
        // Selecting index 0 also brings the scroll position back to the first tab if it was
        // scrolled past.
        setSelected(0);
    }

    public View createItemView(int index) {
        Object subject=mSubjectList.get(index);
        View v= LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_item_subject_menu, null);
        TextView menuText=(TextView) v.findViewById(AppResources.Id.menu_text);
        menuText.setText(subjectNameOf(subject));
        v.findViewById(AppResources.Id.img_experience_vip).setVisibility(index==mShowVipIndex ? VISIBLE : GONE);
        // The tag stores the index that onClick reads back and reports.
        v.setTag(index);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * Unknown types fall back to String.valueOf; a null entry gives an empty label.
     */
    private static String subjectNameOf(Object subject) {
        if (subject instanceof SingleSubjectExamInfo) {
            return ((SingleSubjectExamInfo) subject).getSubjectName();
        }
        if (subject instanceof com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor) {
            return ((com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor) subject).getSubjectName();
        }
        return subject == null ? "" : String.valueOf(subject);
    }

    public void setSelected(int index) {
        for (int i=0; i<mLinearLayout.getChildCount(); i++) {
            View v=mLinearLayout.getChildAt(i);
            TextView menuText=(TextView) v.findViewById(AppResources.Id.menu_text);
            TextPaint tp=menuText.getPaint();
            if (i==index) {
                menuText.setTextColor(Color.parseColor("#05C1AE"));
                tp.setFakeBoldText(true);
                v.findViewById(AppResources.Id.menu_line).setVisibility(View.VISIBLE);
            } else {
                menuText.setTextColor(Color.parseColor("#57595b"));
                tp.setFakeBoldText(false);
                v.findViewById(AppResources.Id.menu_line).setVisibility(View.INVISIBLE);
            }
        }
        // scroll so that the selected item is fully visible
        int left=mWidth*index;
        int right=mWidth*(index+1);
        // The arithmetic assumes the strip spans the screen width. For example, with 240px items,
        // index 5 has a right edge of 1440, beyond 0 + 1080, so the strip scrolls to 360. A tab
        // left of the current scroll position scrolls to its left edge instead.
        if (getScrollX()+TextStyleUtils.getScreenWidth()<right) {
            smoothScrollTo(right - TextStyleUtils.getScreenWidth(), 0);
        } else if (getScrollX()>left) {
            smoothScrollTo(left, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is unboxed from the Integer set in createItemView. With no listener registered,
        // clicks do nothing.
        if (null!=mListener) mListener.onItemClick(view, (int) view.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener=listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int index);
    }
}
