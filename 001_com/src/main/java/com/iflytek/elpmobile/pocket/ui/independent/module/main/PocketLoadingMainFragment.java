/*
 * Container fragment that makes sure a login sign exists before adding a PocketMainTabFragment
 * into its own layout. initSign runs the first time the fragment is both resumed and not hidden,
 * guarded by isInitSign. Presenter messages arrive through onMessage and end in
 * showPocketMainFragment, a network-error view whose retry calls requestSign, or
 * removePocketMainFragment. Removing the child resets the guard, so the next resume or show runs
 * the sign check again.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.main;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.main.PocketMainTabFragment;

public class PocketLoadingMainFragment extends BaseMvpLoadingFragment<IndependentMainContract.IIndependentMainMvpView,
        IndependentMainContract.IndependentMainMvpBasePresenter> implements IndependentMainContract.IIndependentMainMvpView {

    //是否已经请求过签名
    private boolean isInitSign = false;
    /**
     * Set each time showPocketMainFragment runs; removePocketMainFragment only acts on this
     * reference.
     */
    private PocketMainTabFragment mPocketMainTabFragment;

    /**
     * Kept from onHiddenChanged so onResume skips the sign check while the fragment is hidden.
     */
    private boolean isHidden = false;

    public static PocketLoadingMainFragment newInstance() {
        Bundle args = new Bundle();
        PocketLoadingMainFragment fragment = new PocketLoadingMainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden) {
            // mRoot comes from the base class; until it is set, becoming visible starts nothing
            // and onResume gets the next chance.
            if (mRoot != null && !isInitSign) {
                isInitSign = true;
                getPresenter().initSign(mContext);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same guard as in onHiddenChanged; whichever path runs first sets isInitSign, so initSign
        // runs once per cycle.
        if (mRoot != null && !isInitSign && !isHidden) {
            isInitSign = true;
            getPresenter().initSign(mContext);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pocket_independent_main, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void showPocketMainFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A new child is created on every call, with no back button and the main tab marked shown.
        mPocketMainTabFragment = PocketMainTabFragment.newInstanceWithTab(false, true);
        transaction.add(R.id.fl_load_container, mPocketMainTabFragment);
        // State loss is allowed, so a commit after the host's state is saved does not throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void removePocketMainFragment() {
        if (mPocketMainTabFragment != null && mPocketMainTabFragment.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(mPocketMainTabFragment);
            transaction.commitAllowingStateLoss();
            // The guard is cleared only when a child was actually removed; otherwise a later
            // resume will not ask for a sign again.
            isInitSign = false;
        }
    }


    @Override
    public void onTryRefreshAgain() {
        // Retry goes straight to the sign request and skips initSign's needSign check and the
        // loading view.
        getPresenter().requestSign(mContext);
    }

    @NonNull
    @Override
    public IndependentMainContract.IndependentMainMvpBasePresenter createPresenter() {
        return new IndependentMainMvpPresenter();
    }

    @Override
    public boolean onMessage(Message msg) {
        getPresenter().onMessage(msg);
        // Every message is reported as handled, whatever its code.
        return true;
    }
}
