// Stand-in for com.yhao.floatwindow (FloatWindow, not served by any registry): the built floating window.
package com.yhao.floatwindow;

public class IFloatWindow {

    private final FloatView floatView;

    IFloatWindow(FloatView floatView) {
        this.floatView = floatView;
    }

    public FloatView getFloatView() {
        return floatView;
    }

    public void updateX(int x, int y) {
        floatView.moveTo(x, y);
    }
}
