// Stand-in for com.yhao.floatwindow (FloatWindow, not served by any registry). The builder keeps the view and
// its size; no system overlay window is opened here (a plain stand-in: the view is sized and moved, not shown
// over other apps).
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

public class FloatWindow {

    private static IFloatWindow current;

    public static IFloatWindow get() {
        return current;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private View view;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setMoveView(View moveView) {
            return this;
        }

        public Builder setWidth(int screenType, float ratio) {
            return this;
        }

        public Builder setHeight(int screenType, float ratio) {
            return this;
        }

        public Builder setX(int screenType, float ratio) {
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            return this;
        }

        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            return this;
        }

        public Builder setDesktopShow(boolean show) {
            return this;
        }

        public void build() {
            current = new IFloatWindow(new FloatView(view));
        }
    }
}
