package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.view.View;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.MyPostRecyclerAdapter;

public interface PostPopupWindow {
    void setMenuListener(MyPostRecyclerAdapter arg0);

    void setOnDismissListener(MyPostRecyclerAdapter.DismissListener arg0);

    void setPrimaryText(String arg0);

    void setSecondText(String arg0);

    void dismiss();

    void showAtLocation(View arg0, int arg1, int arg2, int arg3);

    boolean isShowing();

    public interface MenuListener {
    }
}
