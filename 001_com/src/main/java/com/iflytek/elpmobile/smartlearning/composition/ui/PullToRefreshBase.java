package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshBase<T> {
    public PullToRefreshBase(Context arg0) {
    }

    public static Object Mode;

    public static Object State;

    public View createRefreshableView(Context context, AttributeSet attrs) {
        return null;
    }

    public Orientation getOrientation() {
        return null;
    }

    public boolean isReadyForPullEnd() {
        return false;
    }

    public boolean isReadyForPullStart() {
        return false;
    }

    public static class OnRefreshListener<T> {
    }

    public enum Mode {
    }

    public enum State {
    }
}
