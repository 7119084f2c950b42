package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.content.Context;
import android.os.Message;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;

public class HomeHeadView {
    public HomeHeadView(Context arg0) {
    }

    public Object handleMessage(Message arg0) {
        return null;
    }

    public void removeAllViews() {
    }

    public void addHomeView(BaseHomeView arg0, String arg1) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRefresh() {
    }

    public void addHomeView(BaseHomeView arg0) {
    }

    public int getChildCount() {
        return 0;
    }

    public BaseHomeView getChildAt(int arg0) {
        return null;
    }

    public void removeViewAt(int arg0) {
    }
}
