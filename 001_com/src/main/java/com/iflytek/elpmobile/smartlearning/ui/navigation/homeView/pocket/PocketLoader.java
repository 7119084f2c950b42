package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.PopularView;

public interface PocketLoader {
    void setListener(PopularView arg0);

    void load(Context arg0);

    public interface LoadListener {
    }
}
