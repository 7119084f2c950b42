/*
 * Wraps an ErrorBookFilterView in a full-screen, focusable popup over a translucent black
 * background. The content slides in when the popup is shown and slides out before it is dismissed.
 * The view reports confirmations and background taps back to this window. On a confirmation the
 * window starts its closing slide and forwards the choice to an outer listener that it holds
 * through a weak reference. The dismissing flag means repeated close requests during the slide
 * start only one animation.
 */
package com.iflytek.elpmobile.study.errorbook.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMenuTab;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description:错题本详情-筛选器
 */

public class ErrorBookFilterPopupWindow extends PopupWindow implements
        ErrorBookFilterView.OnFilterConfirmListener, ErrorBookFilterView.OnPopupBackgroundListener {


    private ErrorBookFilterView filterView;
    private boolean dismissing = false;
    public ErrorBookFilterPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        initView(context);
    }

    private void initView(Context context) {
        filterView = new ErrorBookFilterView(context);
        filterView.setFilterListener(this);
        filterView.setPopupListener(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterView.setLayoutParams(layoutParams);
        setContentView(filterView);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The slide-in is started before the window appears, so the content enters from the right
        // as soon as it is drawn.
        filterView.slideInContent();
        super.showAtLocation(parent, gravity, x, y);
    }

    public void bindFilterData(String subjectCode, ErrorBookMenuTab tab, List<ErrorBookTermFilterInfo> filterInfoList,
                               ErrorBookTermFilterInfo selectedTerm, ErrorBookMonthFilterInfo selectedMonthInfo,
                               ErrorBookPaperFilterInfo selectedPaperFilterInfo) {
        // The data goes straight to the view, which rebuilds its list and starts a paper request.
        filterView.bindFilterData(subjectCode, tab, filterInfoList, selectedTerm,
                selectedMonthInfo, selectedPaperFilterInfo);
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener strongly elsewhere. Once
     * the listener is collected, a confirmation still closes the popup but is not forwarded.
     */
    public void setFilterListener(ErrorBookFilterView.OnFilterConfirmListener listener) {
        filterListener = new WeakReference<ErrorBookFilterView.OnFilterConfirmListener>(listener);
    }

    private WeakReference<ErrorBookFilterView.OnFilterConfirmListener> filterListener;


    @Override
    public void onMonthFilterConfirmed(ErrorBookTermFilterInfo termInfo, ErrorBookMonthFilterInfo monthInfo) {
        // The closing slide starts before the listener runs, so the listener's work overlaps the
        // animation.
        dismissWithAnimation();
        if (filterListener != null) {
            ErrorBookFilterView.OnFilterConfirmListener listener = filterListener.get();
            if (listener != null) {
                listener.onMonthFilterConfirmed(termInfo, monthInfo);
            }
        }

    }

    @Override
    public void onPaperFilterConfirmed(ErrorBookTermFilterInfo termInfo, ErrorBookPaperFilterInfo paperInfo) {
        dismissWithAnimation();
        if (filterListener != null) {
            ErrorBookFilterView.OnFilterConfirmListener listener = filterListener.get();
            if (listener != null) {
                listener.onPaperFilterConfirmed(termInfo, paperInfo);
            }
        }
    }

    /**
     * A call made while the slide-out is running is ignored. The flag is reset in onAnimationEnd
     * before dismiss, so after the popup is reopened it can again close with the animation.
     */
    public void dismissWithAnimation(){
        if(!dismissing){
            dismissing = true;
            filterView.slideOutContent(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissing = false;
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onBackgroundClick() {
        // A tap on the dimmed area closes the popup with the same animation as a confirmation.
        dismissWithAnimation();
    }
}
