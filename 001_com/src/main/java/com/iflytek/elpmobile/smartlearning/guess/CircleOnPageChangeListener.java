/*
 * Extends the carousel styling with two separate preview views showing the students two pages to
 * each side of the selection. On each selection it takes the pager's adapter on first use and
 * works out both positions. It then binds the previews with the adapter's exam data and slides
 * them in at 1.5 times the base offset.
 */
package com.iflytek.elpmobile.smartlearning.guess;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.fb.util.Log;

public class CircleOnPageChangeListener extends CCOnPageChangeListener {
    private GuessPageAdapter mGuessPageAdapter = null;
    private GuessPageView leftView = null;
    private GuessPageView rightView = null;

    private int mRightPostion = 0;
    private int mLeftPostion = 0;

    public CircleOnPageChangeListener(View parent, ViewPager viewPager) {
        super(parent, viewPager);
    }

    /**
     * Both views are faded to 0.2 alpha. They must be set before the first page selection, because
     * onPageSelected binds them.
     */
    public void setBottomViews(GuessPageView mLeftView, GuessPageView mRightView) {
        this.leftView = mLeftView;
        this.rightView = mRightView;

        ViewHelper.setAlpha(leftView, 0.2f);
        ViewHelper.setAlpha(rightView, 0.2f);

    }

    private void setBottomViewDatas() {
        rightView.bind((StudentInfo) mGuessPageAdapter.getItem(mRightPostion), mGuessPageAdapter.getDisplayImageOptions(), mGuessPageAdapter.getExamId(), mGuessPageAdapter.getExamName(), mGuessPageAdapter.getMyTotalSocre(), mRightPostion);
        leftView.bind((StudentInfo) mGuessPageAdapter.getItem(mLeftPostion), mGuessPageAdapter.getDisplayImageOptions(), mGuessPageAdapter.getExamId(), mGuessPageAdapter.getExamName(), mGuessPageAdapter.getMyTotalSocre(), mLeftPostion);
    }

    public void onPageSelected(int arg0) {
        super.onPageSelected(arg0);

        if (mGuessPageAdapter == null) {
            // The pager's adapter must be a GuessPageAdapter, or this cast fails.
            mGuessPageAdapter = (GuessPageAdapter) mViewPager.getAdapter();
        }
        mRightPostion = arg0 + 2;
        mLeftPostion = arg0 - 2;
        // The size check keeps the modulo below from dividing by zero, and any exception inside
        // the block is caught and logged.
        if (mGuessPageAdapter.getDataSize() != 0) {
            try {
                // When the add-view flag is set, an index that is an exact multiple of the size
                // moves one step outward. With 6 items and selection 6004, the right index 6006
                // becomes 6007 while the left index 6002 stays. Java's % keeps the sign, so a
                // negative left index shifts only when it is an exact multiple.
                if (mRightPostion % mGuessPageAdapter.getDataSize() == 0 && mGuessPageAdapter.getAddViewFlag()) {
                    mRightPostion++;
                }

                if (mLeftPostion % mGuessPageAdapter.getDataSize() == 0 && mGuessPageAdapter.getAddViewFlag()) {
                    mLeftPostion--;
                }
                setBottomViewDatas();

                // Plus or minus 150 pixels, taken from the mMoveDis set by the superclass.
                translationView(rightView, mMoveDis * 1.5f);
                translationView(leftView, mMoveDis * 1.5f);
            } catch (Exception e) {
                Log.d("jdoe", "ArithmeticException", e);
            }
        }

    }
}
