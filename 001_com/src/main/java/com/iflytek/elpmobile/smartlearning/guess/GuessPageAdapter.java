/*
 * Pages the classmates for guessing in an endless loop. The adapter reports Integer.MAX_VALUE
 * pages and maps every position onto the inherited list by modulo. createView chooses between a
 * GuessPageAddView and a GuessPageView and tags the view with its list index. setView binds only
 * GuessPageView pages, using the exam info stored by setExamInfo, and mAddFlag reserves list index
 * 0 of each cycle for the add view.
 */
package com.iflytek.elpmobile.smartlearning.guess;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.grade.entity.PagerAdapterEx;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.iflytek.elpmobile.smartlearning.utils.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GuessPageAdapter extends PagerAdapterEx<StudentInfo> {

    private DisplayImageOptions mDisplayImageOptions = null;
    private String mExamId = null;
    private String mExamName = null;
    private float mMyScore = 0.0f;
    /**
     * One-shot flag for the single-item case: only the first createView call returns an add view.
     */
    private boolean mInit = true;
    private boolean mAddFlag = false;
    private GuessPageAdapterListener mListener = null;

    public void setGuessPageAdapterListener(GuessPageAdapterListener listener) {
        mListener = listener;
    }

    public void setExamInfo(String examId, String examName, float myScore) {
        mExamId = examId;
        mExamName = examName;
        mMyScore = myScore;
    }

    public void setAddViewFlag(boolean value) {
        mAddFlag = value;
    }

    public String getExamId() {
        return mExamId;
    }

    public String getExamName() {
        return mExamName;
    }

    public float getMyTotalSocre() {
        return mMyScore;
    }

    public int getDataSize() {
        return mList.size();
    }

    public boolean getAddViewFlag() {
        return mAddFlag;
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return mDisplayImageOptions;
    }

    public GuessPageAdapter(Context context) {
        super(context);

        mContext = context;

        mDisplayImageOptions = ImageOptionsFactory.createOptions(R.drawable.icon_info_avatar_default, false, true);
    }

    @Override
    public int getCount() {
        // Effectively unbounded, so the pager can scroll forward indefinitely; real indices come
        // from the position modulo the list size.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || mList.size() == 0) {
            return null;
        }

        // For example, with 3 students, position 7 maps to index 1.
        position %= mList.size();

        return mList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public View createView(int position) {
        if (mList.size() == 0) {
            return null;
        }
        // With one entry, the first call yields the add view and later calls yield null, whatever
        // the position.
        if (mList.size() == 1) {
            if (mInit) {
                GuessPageAddView view = new GuessPageAddView(mContext);
                mInit = false;
                return view;
            } else {
                return null;
            }
        }
        View view;
        // With the flag set, index 0 of each cycle becomes the add view; for example, size 4 gives
        // add views at positions 0, 4 and 8.
        if (position % mList.size() == 0 && mAddFlag) {
            view = new GuessPageAddView(mContext);
        } else {
            view = new GuessPageView(mContext);
        }
        view.setTag(position % mList.size());
        if (mListener != null) {
            // The listener gets the raw pager position, while the tag holds the list index.
            mListener.onPageCreated(view, position);
        }
        return view;
    }

    @Override
    public void setView(View view, StudentInfo obj, int position) {
        if (mList.size() == 0) {
            return;
        }
        // Add-view slots are skipped with the same test as in createView, so no student is bound
        // to them.
        if (mAddFlag && position % mList.size() == 0) {
            return;
        }
        if (!(view instanceof GuessPageView)) {
            return;
        }
        GuessPageView guessPageView = (GuessPageView) view;
        // The page receives the list index, which it later passes as "postion" to
        // GuessGradeActivity.
        guessPageView.bind(obj, mDisplayImageOptions, mExamId, mExamName, mMyScore, position % mList.size());
    }
}
