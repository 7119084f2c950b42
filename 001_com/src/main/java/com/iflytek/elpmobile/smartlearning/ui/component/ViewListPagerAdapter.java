package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.view.View;
import java.util.List;

public class ViewListPagerAdapter {
    public ViewListPagerAdapter(Context arg0, List<View> arg1) {
    }
}
