/*
 * Abstract base fragment that forwards the support Fragment lifecycle to the FragmentLifecycle
 * hooks subclasses implement. onCreate builds a spinning ProgressHUD and then calls
 * onFragmentCreate, and onCreateView returns the view from onCreateFragmentView. Pause, resume,
 * destroy view and destroy each call their hook. onAttach keeps the activity as mContext and, when
 * it implements MessageListener, as mMessageListener. Back key and timeout dismissals from a
 * LoadingDialog are passed to the network manager.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.app.ManagerHub;
import com.iflytek.elpmobile.framework.ui.callback.FragmentLifecycle;
import com.iflytek.elpmobile.framework.ui.callback.MessageListener;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.progresshud.ProgressHUD;

public abstract class BaseFragment extends Fragment implements
        FragmentLifecycle, LoadingDialog.OnDismissListener {

    protected ProgressHUD progressHUD;

    /**
     * Stays null unless the attached activity implements MessageListener, so callers must check it
     * before sending.
     */
    public MessageListener mMessageListener;

    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return onCreateFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity, which is available here because onAttach runs before onCreate in the
        // fragment lifecycle.
        progressHUD = ProgressHUD.create(getActivity()).setStyle(
                ProgressHUD.Style.SPIN_INDETERMINATE);
        onFragmentCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (activity instanceof MessageListener) {
            mMessageListener = (MessageListener) activity;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public void onDestroyView() {
        // Subclass cleanup runs before super here and in onDestroy, the reverse of the pause and
        // resume hooks, which run after super.
        onFragmentDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onDestroy() {
        // The HUD built in onCreate is dismissed before the subclass hook runs.
        progressHUD.dismiss();
        onFragmentDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDismiss(int reason) {
        if (reason == LoadingDialog.REASON_BACK_KEY || reason == LoadingDialog.REASON_TIMEOUT) {
            ManagerHub.getInstance().getNetworkManager().handleDismiss(reason);
        }
    }

    /**
     * The default reports the back press as not consumed; subclasses return true to handle it
     * themselves.
     */
    public boolean onFragmentBackPressed() {
        return false;
    }
}
