/*
 * Embeddable counterpart of the mixed homework centre. It asks AuthorityPresenter which homework
 * centre the user may see and swaps the matching fragment into its own container as a child.
 * initData builds the presenter and reads the back-button flag, and initView binds the load-state
 * widget and makes a tap on it retry. initEvent starts the first load only when UserManager has
 * student info. The showBack flag is forwarded to whichever child is created.
 */
package com.iflytek.elpmobile.assignment.ui.study.hwcenter;

import android.os.Bundle;
import android.view.View;

import com.iflytek.app_student.modules.homepage.fragment.StuHomeWorkFragment;
import com.iflytek.app_student.modules.hwcenter.GetAuthorityResponse;
import com.iflytek.elpmobile.assignment.AssignmentNavigator;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.presenter.AuthorityPresenter;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.view.AuthorityView;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.LoadStateWidget;

public class MixHwCenterFragment extends BaseMvpFragment implements AuthorityView {
    private LoadStateWidget loadStateWidget;

    private AuthorityPresenter authorityPresenter;

    private boolean showBack = false;

    public static final String KEY_BACK = "KEY_BACK";

    /**
     * showBack is kept in the arguments bundle so it survives the framework recreating the
     * fragment. initData reads it back and leaves it false when there are no arguments.
     */
    public static MixHwCenterFragment newInstance(boolean showBack) {
        MixHwCenterFragment fragment = new MixHwCenterFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_mix_hw_center;
    }

    @Override
    public void initData() {
        authorityPresenter = new AuthorityPresenter(this);
        if (getArguments()!=null) {
            showBack = getArguments().getBoolean(KEY_BACK);
        }
    }

    @Override
    public void initView() {
        loadStateWidget = $(R.id.lsw_loadState);
        loadStateWidget.setContextView($(R.id.fl_container));
        // A tap on the widget, for example on its error state, retries the authority request. The
        // null check covers a tap before the presenter exists.
        loadStateWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorityPresenter!= null) {
                    authorityPresenter.loadAuthority();
                }
            }
        });
    }

    @Override
    public void initEvent() {
        UserManager user = UserManager.getInstance();
        // Without a student profile no request is made and the error state is shown. A later tap
        // on the widget can still start a load.
        if (user==null || user.getStudentInfo() == null) {
            loadStateWidget.showError();
        } else {
            if (com.iflytek.xrx.module_user_manager.common.UserManager.INSTANCE.getCurrentUserModel() == null) {
                PlugManager.getInstance().getPlug(2, AssignmentNavigator.class).isRunning();
            }

            loadStateWidget.showEmbedLoading();
            authorityPresenter.loadAuthority();
        }
    }

    @Override
    public void onAuthorityLoaded(GetAuthorityResponse response) {
        // The answer can arrive after the fragment has been removed. Returning early avoids
        // calling getChildFragmentManager on a detached fragment, which throws.
        if (!isAdded()) {
            return;
        }
        // Unlike the activity, a null response or result keeps the screen and shows a failure
        // state that a tap can retry.
        if (response==null || response.getResult() == null) {
            loadStateWidget.showFailError();
        } else {
            BaseMvpFragment hwFragment;
            boolean isNewMode = response.getResult().isNewHomeworkCenter();
            boolean isOldMode = response.getResult().isOldHomeworkCenter();
            // Same choice as the activity, except that the tab index is fixed at 0, an empty
            // homework id is passed, and showBack is forwarded.
            if (isNewMode && isOldMode) {
                hwFragment = StuHomeWorkFragment.newInstance(true, true, 0, showBack);
            } else if (isNewMode) {
                hwFragment = StuHomeWorkFragment.newInstance(true, false, 0, showBack);
            } else if (isOldMode) {
                hwFragment = OldHwCenterFragment.newInstance("", showBack);
            } else {
                hwFragment = OldHwCenterFragment.newInstance("", showBack);
            }

            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, hwFragment).commitAllowingStateLoss();
            loadStateWidget.hideState();
        }
    }

    @Override
    public void onAuthorityError(String errorMsg) {
        loadStateWidget.showError();
    }
}
