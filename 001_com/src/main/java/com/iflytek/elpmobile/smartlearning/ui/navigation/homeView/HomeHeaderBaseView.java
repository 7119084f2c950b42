/*
 * Base for home header sections. The constructor stores the context and then calls initView and
 * loadCachedData. handleMessage maps codes 101, 102 and 103 to refreshData, onResume and onPause
 * and ignores any other code.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView;

import android.content.Context;
import android.os.Message;
import android.widget.LinearLayout;

public abstract class HomeHeaderBaseView extends LinearLayout {
    protected Context context;

    public HomeHeaderBaseView(Context context) {
        super(context);
        this.context = context;
        // Both calls run before subclass constructor bodies and non-constant field initializers,
        // so implementations cannot rely on those fields here.
        initView();
        loadCachedData();
    };

    public abstract void initView();
    public abstract void loadCachedData();

    public abstract void refreshData();

    public abstract void onResume();

    public abstract void onPause();

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                refreshData();
                break;
            case 102:
                onResume();
                break;
            case 103:
                onPause();
                break;
            default:
                break;
        }
    };
}
