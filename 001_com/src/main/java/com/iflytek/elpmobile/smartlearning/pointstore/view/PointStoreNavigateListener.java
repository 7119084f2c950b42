package com.iflytek.elpmobile.smartlearning.pointstore.view;

import android.view.View;

public interface PointStoreNavigateListener {
    void onNavigationItemClick(int arg0);
}
