/*
 * Shows the homework centre chosen by a server-side authority check in a single screen. initData
 * reads the launch extras (personalised homework id and starting tab) and builds
 * AuthorityPresenter. initView shows an embedded loading state and starts the request, whose
 * answer comes back through onAuthorityLoaded or onAuthorityError. When the result is present, the
 * container gets a StuHomeWorkFragment or an OldHwCenterFragment. A null result or an error shows
 * a toast and closes the screen.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.iflytek.app_student.modules.homepage.fragment.StuHomeWorkFragment;
import com.iflytek.app_student.modules.hwcenter.GetAuthorityResponse;
import com.iflytek.elpmobile.assignment.AssignmentNavigator;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.presenter.AuthorityPresenter;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.view.AuthorityView;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;

public class MixHwCenterActivity extends BaseMvpActivity implements AuthorityView {
    private LoadStateWidget loadStateWidget;

    private AuthorityPresenter authorityPresenter;

    private int initTabIndex;

    private String personalizedHomework;
    /**
     * Static, so it is shared by all instances. It is set before super.onCreate and cleared after
     * super.onDestroy.
     */
    public static boolean isVisible = false;
    /** Whether the mixed homework centre (native and personalised tabs) is switched on. */
    public static boolean enabled = true;

    public static String EXTRA_INIT_TAB_INDEX = "EXTRA_INIT_TAB_INDEX";

    /**
     * Starts the screen only when the plug fetched with id 2 reports running; otherwise the only
     * effect is a toast asking the user to link their account. The homework id goes under the
     * literal key "personalizedhomework", which is the key initData and onNewIntent read back.
     */
    public static void start(Context context, String personalizedHomework, int initTabIndex) {
        if (PlugManager.getInstance().getPlug(2, AssignmentNavigator.class).isRunning()) {
            Intent intent = new Intent();
            intent.setClass(context, MixHwCenterActivity.class);
            intent.putExtra("personalizedhomework", personalizedHomework);
            intent.putExtra(EXTRA_INIT_TAB_INDEX, initTabIndex);
            context.startActivity(intent);
        } else {
            ToastHelper.showToast(context, "暂无权限,请关联您的智学账号!");
        }
    }

    /**
     * Skips the plug check and sends no extras, so the screen opens with a null homework id and
     * tab index 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MixHwCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        isVisible = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isVisible = false;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_mix_hw_center;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A reused instance re-reads both extras and reloads the authority, so the container is
     * replaced again when the answer arrives. The presenter is created here if it does not exist
     * yet.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        personalizedHomework = intent.getStringExtra("personalizedhomework");
        initTabIndex = intent.getIntExtra(EXTRA_INIT_TAB_INDEX, 0);
        if (authorityPresenter == null) {
            authorityPresenter = new AuthorityPresenter(this);
        }
        authorityPresenter.loadAuthority();
    }

    @Override
    public void initData() {
        personalizedHomework = getIntent().getStringExtra("personalizedhomework");
        initTabIndex = getIntent().getIntExtra(EXTRA_INIT_TAB_INDEX, 0);
        authorityPresenter = new AuthorityPresenter(this);

    }

    @Override
    public void initView() {
        loadStateWidget = $(R.id.lsw_loadState);
        loadStateWidget.setContextView($(R.id.fl_container));
        loadStateWidget.showEmbedLoading();
        // Relies on initData having created the presenter.
        authorityPresenter.loadAuthority();
    }

    @Override
    public void onAuthorityLoaded(GetAuthorityResponse response) {
        if (response.getResult() == null) {
            showToast("");
            finish();
        } else {
            BaseMvpFragment hwFragment;
            boolean isNewMode = response.getResult().isNewHomeworkCenter();
            boolean isOldMode = response.getResult().isOldHomeworkCenter();
            // Both flags give StuHomeWorkFragment(true, true, tab), and only the new flag gives
            // (true, false, tab). The old flag alone, or neither flag, falls back to
            // OldHwCenterFragment; for example, new=false and old=false still shows the old
            // centre. Only the StuHomeWorkFragment branches use initTabIndex.
            if (isNewMode && isOldMode) {
                hwFragment = StuHomeWorkFragment.newInstance(true, true, initTabIndex);
            } else if (isNewMode) {
                hwFragment = StuHomeWorkFragment.newInstance(true, false, initTabIndex);
            } else if (isOldMode) {
                hwFragment = OldHwCenterFragment.newInstance(personalizedHomework);
            } else {
                hwFragment = OldHwCenterFragment.newInstance(personalizedHomework);
            }
            loadStateWidget.hideState();
            // replace drops any fragment left from an earlier load, such as one started by
            // onNewIntent. commitAllowingStateLoss lets the commit run even if the answer arrives
            // after the activity saved its state.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, hwFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAuthorityError(String errorMsg) {
        showToast("");
        finish();
    }
}
