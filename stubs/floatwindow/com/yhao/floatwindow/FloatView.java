// Stand-in for com.yhao.floatwindow (FloatWindow, not served by any registry): a floating view's size and place.
package com.yhao.floatwindow;

import android.view.View;
import android.view.ViewGroup;

public class FloatView {

    private final View view;
    private int x;
    private int y;

    FloatView(View view) {
        this.view = view;
    }

    public void setSize(int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
        view.setTranslationX(x);
        view.setTranslationY(y);
    }
}
