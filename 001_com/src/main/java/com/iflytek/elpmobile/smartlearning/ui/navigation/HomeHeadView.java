package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The top of the home screen: the modules' home views (banner, menus, course and paper cards ...)
 * one under the other, in the order added. Resume, stop, destroy, refresh and messages are passed
 * to each of them.
 */
public class HomeHeadView extends LinearLayout {

    public HomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public HomeHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Adds a module's home view under the ones already shown (its tag names it). */
    public void addHomeView(BaseHomeView view, String tag) {
        addHomeView(view);
    }

    public void addHomeView(BaseHomeView view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private List<BaseHomeView> homeViews() {
        List<BaseHomeView> views = new ArrayList<BaseHomeView>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseHomeView) {
                views.add((BaseHomeView) child);
            }
        }
        return views;
    }

    public void onRefresh() {
        for (BaseHomeView view : homeViews()) {
            view.onRefresh();
        }
    }

    /** Passes the message to every home view; the message itself is returned. */
    public Object handleMessage(Message msg) {
        for (BaseHomeView view : homeViews()) {
            view.onMessage(msg);
        }
        return msg;
    }

    public void onResume() {
        for (BaseHomeView view : homeViews()) {
            view.onResume();
        }
    }

    public void onStop() {
        for (BaseHomeView view : homeViews()) {
            view.onStop();
        }
    }

    public void onDestroy() {
        for (BaseHomeView view : homeViews()) {
            view.onDestory();
        }
    }
}
