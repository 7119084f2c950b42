/*
 * Home card that hosts a brushing-study header view taken from the plug that PlugManager returns
 * for key 4. It adds the view only when it has the expected type. Refreshes and messages are
 * passed on to that view.
 */
package com.iflytek.elpmobile.paper.ui.home;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.BrushingStudyView;

public class BrushingStudyCardView extends BaseHomeView {

    private BrushingStudyView brushingStudyView;

    public BrushingStudyCardView(Context context, String cardType) {
        super(context, cardType);
    }

    @Override
    public void initView() {
        View view = ((PluginPageLauncher) PlugManager.getInstance().getPlug(
                4)).createPageHeader(mContext);
        // If the plug returns a view of another type or null, nothing is added and
        // brushingStudyView stays null.
        if (view != null && view instanceof BrushingStudyView) {
            brushingStudyView = (BrushingStudyView) view;
            addView(brushingStudyView);
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void onRefresh() {
        // Depends on initView having found a BrushingStudyView.
        brushingStudyView.resetSubjects();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onMessage(Message msg) {
        // Each home message is handed to the wrapped view for its own handling.
        brushingStudyView.handleMessage(msg);
    }
}
