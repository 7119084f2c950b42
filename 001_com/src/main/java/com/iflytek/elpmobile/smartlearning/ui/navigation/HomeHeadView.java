package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.util.AttributeSet;

import android.widget.LinearLayout;

import android.content.Context;
import android.os.Message;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;

public class HomeHeadView extends LinearLayout {
    public HomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHeadView(Context arg0) {
        super(arg0);
    }



    public void addHomeView(BaseHomeView arg0, String arg1) {
    }




    public void onRefresh() {
    }

    public void addHomeView(BaseHomeView arg0) {
    }
    public Object handleMessage(Message arg0) {
        return null;
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
