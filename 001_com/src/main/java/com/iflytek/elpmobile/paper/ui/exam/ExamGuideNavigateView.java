/*
 * Shows one icon per subject in a horizontal row and pages through it four items at a time by
 * scrolling. setSubjects rebuilds the icons and picks each image from a shared static table keyed
 * by subject name plus pre for the current subject or nor for the others. Item width is only known
 * after layout, so the first onDraw records it and applies the pending page scroll; later page
 * switches scroll right away by the gap between the target offset and the scroll position saved at
 * the last draw. Tapping a different subject notifies the listener and shows a toast.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.toast.ToastHelper;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;

import java.util.HashMap;
import java.util.List;

public class ExamGuideNavigateView extends LinearLayout {

    /**
     * Page size used by nextPage, lastPage and switchPage to turn a page index into the index of
     * its first item.
     */
    public static final int
            ITEM_PER_PAGE = 4;

    private List<SSubjectInfor> mSubjects;
    /**
     * Shared by all instances. A subject with no entry gets an icon view with no image, and some
     * subject names reuse another subject's images.
     */
    private static HashMap<String,Integer> mImageRes = new HashMap<String, Integer>();
    /**
     * Becomes true in the first onDraw that has items; before that, mItemWidth is 0 and page
     * switches wait for that draw.
     */
    private boolean mIsInit;
    private int mItemWidth;
    /**
     * Scroll position saved at the end of each onDraw; getItemStateInScrollView measures offsets
     * from it.
     */
    private int mScrollX;
    private OnExamReportSubjectChangeListener mSubjectChangeListener;

    private int mSelfWidth;
    private String mCurSubject;
    private int mPageIndex;
    private ImageView [] mItems;

    static{
        mImageRes.put("全科nor", AppResources.drawable.exam_guide_all_nor);
        mImageRes.put("全科pre",AppResources.drawable.exam_guide_all_pre);
        mImageRes.put("语文nor",AppResources.drawable.exam_guide_chinese_nor);
        mImageRes.put("语文pre",AppResources.drawable.exam_guide_chinese_pre);
        mImageRes.put("数学nor",AppResources.drawable.exam_guide_mathmatics_nor);
        mImageRes.put("数学pre",AppResources.drawable.exam_guide_mathmatics_pre);
        mImageRes.put("英语nor",AppResources.drawable.exam_guide_english_nor);
        mImageRes.put("英语pre",AppResources.drawable.exam_guide_english_pre);
        mImageRes.put("历史nor",AppResources.drawable.exam_guide_history_nor);
        mImageRes.put("历史pre",AppResources.drawable.exam_guide_history_pre);
        mImageRes.put("地理nor",AppResources.drawable.exam_guide_geogrophy_nor);
        mImageRes.put("地理pre",AppResources.drawable.exam_guide_geogrophy_pre);
        mImageRes.put("政治nor",AppResources.drawable.exam_guide_politics_nor);
        mImageRes.put("政治pre",AppResources.drawable.exam_guide_politics_pre);
        mImageRes.put("物理nor",AppResources.drawable.exam_guide_physics_nor);
        mImageRes.put("物理pre",AppResources.drawable.exam_guide_physics_pre);
        mImageRes.put("化学nor",AppResources.drawable.exam_guide_chemistry_nor);
        mImageRes.put("化学pre",AppResources.drawable.exam_guide_chemistry_pre);
        mImageRes.put("生物nor",AppResources.drawable.exam_guide_biology_nor);
        mImageRes.put("生物pre",AppResources.drawable.exam_guide_biology_pre);
        mImageRes.put("文综nor",AppResources.drawable.exam_guide_liberal_arts_nor);
        mImageRes.put("文综pre",AppResources.drawable.exam_guide_liberal_arts_pre);
        mImageRes.put("理综nor",AppResources.drawable.exam_guide_science_integration_nor);
        mImageRes.put("理综pre",AppResources.drawable.exam_guide_science_integration_pre);
        // 其他科目名称，复用已有图片
        mImageRes.put("社思品nor",AppResources.drawable.exam_guide_politics_nor);
        mImageRes.put("社思品pre",AppResources.drawable.exam_guide_politics_pre);
        mImageRes.put("科学nor",AppResources.drawable.exam_guide_science_nor);
        mImageRes.put("科学pre",AppResources.drawable.exam_guide_science_pre);
        mImageRes.put("历史与社会nor",AppResources.drawable.exam_guide_history_nor);
        mImageRes.put("历史与社会pre",AppResources.drawable.exam_guide_history_pre);
        mImageRes.put("语文2nor",AppResources.drawable.exam_guide_chinese_nor);
        mImageRes.put("语文2pre",AppResources.drawable.exam_guide_chinese_pre);
        mImageRes.put("数学2nor",AppResources.drawable.exam_guide_mathmatics_nor);
        mImageRes.put("数学2pre",AppResources.drawable.exam_guide_mathmatics_pre);
        mImageRes.put("信息技术nor",AppResources.drawable.exam_guide_it_nor);
        mImageRes.put("信息技术pre",AppResources.drawable.exam_guide_it_pre);
    }

    public ExamGuideNavigateView(Context context) {
        this(context, null);
    }

    public ExamGuideNavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOrientation(LinearLayout.HORIZONTAL);
        // Drawing has to stay on, because onDraw is where the item width is measured and the first
        // scroll happens.
        setWillNotDraw(false);
    }

    /**
     * infos and every subject name must be non-null, since size() and equals are called on them.
     * Old views are removed and the view goes back to page 0. mCurSubject is set only here, so the
     * highlighted icon changes only when this method runs again.
     */
    public void setSubjects(List<SSubjectInfor> infos, String currentSubjectName) {
        removeAllViews();

        mSubjects = infos;
        mCurSubject = currentSubjectName;
        mItems = new ImageView[mSubjects.size()];
        for (int i = 0; i < mItems.length; ++i) {
            mItems[i] = new ImageView(getContext());
            mItems[i].setScaleType(ImageView.ScaleType.CENTER);
            // Every icon has the same width from the px145 dimension; onDraw reads the laid-out
            // width of the first icon as the step for every item.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(AppResources.dimen.px145), ViewGroup.LayoutParams.WRAP_CONTENT);
            mItems[i].setLayoutParams(params);
            String subjectName = mSubjects.get(i).getSubjectName();

            if(subjectName.equals(mCurSubject)) {
                if (mImageRes.containsKey(subjectName + "pre")) {
                    mItems[i].setImageResource(mImageRes.get(subjectName + "pre"));
                }
            } else {
                if(mImageRes.containsKey(subjectName + "nor")) {
                    mItems[i].setImageResource(mImageRes.get(subjectName + "nor"));
                }
            }

            addView(mItems[i]);
            final int index = i;

            mItems[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String subjectName = mSubjects.get(index).getSubjectName();
                    // Tapping the subject that is already current does nothing: no callback and no
                    // toast.
                    if (subjectName.equals(mCurSubject))
                        return;

                    // 切换科目
                    if (mSubjectChangeListener != null)
                        mSubjectChangeListener.onSubjectChange(subjectName);
                    ToastHelper.Normal.show(getContext(),subjectName);
                }
            });
        }

        switchPage(0);
    }

    public void nextPage() {
        if(mItems !=null) {
            // Moves on only if the next page has at least one item. With 9 items on page 1, 9 > 8,
            // so page 2 shows item 8; with 8 items, 8 > 8 is false and the page stays.
            if (mItems.length > (mPageIndex + 1) * ITEM_PER_PAGE) {
                switchPage(mPageIndex + 1);
            }
        }
    }

    public void lastPage() {
        if(mItems !=null) {
            if (mPageIndex > 0) {
                switchPage(mPageIndex - 1);
            }
        }
    }

    /**
     * Scrolls right away when the item width is known. Otherwise it only stores the index and asks
     * for a redraw, and onDraw then applies the scroll.
     */
    public void switchPage(int index) {
        mPageIndex = index;

        if (mIsInit) {
            // Moves by the gap to the first item of the page, for example to item 4 on page 1.
            scrollBy(getItemStateInScrollView(mPageIndex * ITEM_PER_PAGE), 0);
        } else {
            invalidate();
        }
    }

    public void setOnSubjectChangeListener(OnExamReportSubjectChangeListener listener) {
        mSubjectChangeListener = listener;
    }

    private int getItemStateInScrollView(int index) {
        int delta = 0;
        // For example, an item width of 100, index 8 and a saved scroll of 400 give a position of
        // 800 and a delta of 400; a negative delta scrolls back to the left.
        int position = mItemWidth * index; // 放在左边界,自然状态，向左为负值
        delta = position - mScrollX;
        return delta;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mItems != null && mItems.length > 0) {
            // Runs once, on the first draw that has items, and uses mPageIndex as left by
            // setSubjects or any earlier switchPage call.
            if (!mIsInit) {
                mSelfWidth = getWidth();
                mItemWidth = mItems[0].getWidth();
                mIsInit = true;
                scrollBy(getItemStateInScrollView(mPageIndex * ITEM_PER_PAGE), 0);
            }
            // Refreshed on every draw so the next page switch is measured from where the row now
            // sits.
            mScrollX = getScrollX();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Also enables or disables each icon, since the click listeners are on the icons, not on
        // this layout.
        super.setEnabled(enabled);
        if (this.mItems != null) {
            for (ImageView select : this.mItems) {
                select.setEnabled(enabled);
            }
        }
    }
}
