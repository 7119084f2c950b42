/*
 * Shows the user's diplomas. onCreate finds the views, posts a LoadingRunnable to start the
 * loading animation, shows the loading view and calls loadDiplomas. loadDiplomas creates
 * diplomaAdapter and asks the StudyEngine for the current user's diplomas, passing a
 * DiplomaCallback bound to this activity. hideLoading stops the animation and hides the loading
 * view. cacheDiplomas writes every diploma of every group through DiplomaInfo.cacheDiploma. The
 * fields are package-private, so other classes in this package can reach them.
 */
package com.iflytek.elpmobile.smartlearning.ui.diploma;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaGroup;
import com.iflytek.elpmobile.smartlearning.ui.diploma.model.DiplomaInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖状界面
 *
 */
public class DiplomaActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backView;
    View loadingView;
    AnimationDrawable loadingAnimation;
    ListView listView = null;
    VideoLengthTask diplomaAdapter = null;
    PlayHandler groupAdapter = null;
    /**
     * Starts as an empty list, so code reading it never sees null.
     */
    List<DiplomaGroup> diplomaGroups = new ArrayList<DiplomaGroup>();
    ImageView emptyImage = null;

    // 将每个分组中的奖状写入缓存
    static void cacheDiplomas(List<DiplomaGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getDiplomas().size(); j++) {
                DiplomaInfo.cacheDiploma(groups.get(i).getDiplomas().get(j));
            }
        }
    }

    /**
     * Needs onCreate to have run first; before that loadingAnimation and loadingView are null.
     */
    final void hideLoading() {
        loadingAnimation.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diploma);
        emptyImage = (ImageView) findViewById(R.id.id_iv_empty);
        backView = (LinearLayout) findViewById(R.id.id_back_view);
        backView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.id_listview);
        loadingView = findViewById(R.id.id_rl_diploma_loading);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) ((ImageView) loadingView.findViewById(R.id.id_riv_loading)).getBackground();
        // The runnable goes onto the view's message queue, so it runs after onCreate returns
        // rather than here.
        loadingView.post(new LoadingRunnable(this));
        loadingView.setVisibility(View.VISIBLE);
        // Runs after the views are found and the loading view is shown, so the screen shows
        // loading while the request is pending.
        loadDiplomas();

        MobclickAgent.onEvent(this, "FD04001");
    }

    final void loadDiplomas() {
        // diplomaAdapter is created before the request is sent. groupAdapter stays null here, so
        // onResume refreshes nothing until something else sets it. The engine returned for key 1
        // is cast to StudyEngine; any other type throws ClassCastException.
        diplomaAdapter = new VideoLengthTask(this);
        ((StudyEngine) EngineManager.getInstance().getEngine(
                (byte) 1)).requestDiplomas(UserInfo.getInstanceToken(), new DiplomaCallback(this));
    }

    @Override
    public byte activityId() {
        return 19;
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.id_back_view:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DiplomaActivity");
        MobclickAgent.onResume(this);
        // Both adapters must exist. On the first resume after onCreate, groupAdapter is still
        // null, so no refresh happens.
        if (diplomaAdapter != null && groupAdapter != null) {
            diplomaAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiplomaActivity");
        MobclickAgent.onPause(this);
    }
}
