/*
 * Wraps the error-book filter view in a full-screen popup with a dimmed backdrop, sliding the
 * panel in when shown and out before it is dismissed. The view reports filter choices and dismiss
 * requests back to this popup. The popup closes itself with the slide-out animation and forwards
 * month or paper filters to a listener that it holds only weakly. The dismissing flag ties these
 * steps together: it is set when the slide-out starts and cleared just before the real dismiss, so
 * overlapping close requests start only one animation.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider;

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

public class ErrorBookFilterPopupWindow extends PopupWindow implements ErrorBookFilterView.FilterListener, ErrorBookFilterView.DismissListener {

    private ErrorBookFilterView filterView;
    /**
     * Weak, so this popup does not keep the listener alive; once the listener is collected, filter
     * results are dropped without notice.
     */
    private WeakReference<ErrorBookFilterView.FilterListener> listenerRef;
    private boolean dismissing = false;

    public ErrorBookFilterView getFilterView() {
        return filterView;
    }

    public ErrorBookFilterPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initView(context);
    }

    private void initView(Context context) {
        filterView = new ErrorBookFilterView(context);
        filterView.setResultListener(this);
        filterView.setDismissListener(this);
        ViewGroup.LayoutParams bgLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterView.setLayoutParams(bgLp);
        setContentView(filterView);
        // An alpha of 0x99 over black gives a partly transparent backdrop behind the panel across
        // the full-screen window.
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#99000000"));
        setBackgroundDrawable(cd);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The slide-in starts on the panel before the window is shown, so the panel first appears
        // moving in from one panel-width to the right.
        filterView.slideIn();
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setFilterData(int viewMode, String subjectId, ErrorBookMenuTab menuTab, List<ErrorBookTermFilterInfo> list,
                              ErrorBookTermFilterInfo term,
                              ErrorBookMonthFilterInfo month,
                              ErrorBookPaperFilterInfo paper) {
        filterView.setFilterData(viewMode, subjectId, menuTab, list, term, month, paper);
    }

    public void setFilterListener(ErrorBookFilterView.FilterListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onFilterByMonth(ErrorBookTermFilterInfo term, ErrorBookMonthFilterInfo month) {
        // Closing starts before the listener runs, so the listener gets the result while the
        // slide-out is still in progress.
        dismissWithAnimation();
        if (listenerRef != null) {
            ErrorBookFilterView.FilterListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFilterByMonth(term, month);
            }
        }
    }

    @Override
    public void onFilterByPaper(ErrorBookTermFilterInfo term, ErrorBookPaperFilterInfo paper) {
        dismissWithAnimation();
        if (listenerRef != null) {
            ErrorBookFilterView.FilterListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFilterByPaper(term, paper);
            }
        }
    }

    public void dismissWithAnimation() {
        // A repeat call during the 300 ms slide-out returns here, so repeated close requests never
        // start a second animation.
        if (dismissing) {
            return;
        }
        dismissing = true;
        filterView.slideOut(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before dismiss so that the same popup can be shown and closed again
                // later.
                ErrorBookFilterPopupWindow.this.dismissing = false;
                ErrorBookFilterPopupWindow.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onDismiss() {
        // Backdrop clicks and confirmed download selections from the view arrive here and close
        // the popup with the same animation.
        dismissWithAnimation();
    }

    public void setAccountFlags(boolean isTrial, boolean isVip) {
        filterView.setAccountFlags(isTrial, isVip);
    }
}
