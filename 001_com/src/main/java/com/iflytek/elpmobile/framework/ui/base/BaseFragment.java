/*
 * Abstract support Fragment that maps its lifecycle callbacks onto the FragmentLifecycle hooks. It
 * creates a LoadingDialog and a spinning ProgressHUD in onCreate and dismisses both in onDestroy.
 * Dismissing the dialog with type 1 or 2 cancels the network request of that type. When the host
 * activity implements FragmentMessageListener, it is kept in mMessageListener so the fragment can
 * send it messages.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.ui.callback.FragmentLifecycle;
import com.iflytek.elpmobile.framework.ui.callback.FragmentMessageListener;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.progresshud.ProgressHUD;

public abstract class BaseFragment extends Fragment implements FragmentLifecycle, LoadingDialog.OnDismissListener {

    /**
     * Set to the host activity in onAttach.
     */
    protected Context mContext;

    protected LoadingDialog mLoadingDialog;

    protected ProgressHUD progressHUD;

    /**
     * Stays null when the host does not implement FragmentMessageListener.
     */
    public FragmentMessageListener mMessageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The subclass's view is returned; the super call's result is discarded.
        return onCreateFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setDismissListener(this);
        progressHUD = ProgressHUD.create(getActivity()).setStyle(ProgressHUD.Style.SPIN_INDETERMINATE);
        // Called after the dialog and HUD exist, so the subclass can use them.
        onFragmentCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (activity instanceof FragmentMessageListener) {
            mMessageListener = (FragmentMessageListener) activity;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public void onDestroyView() {
        // The View returned by the hook is ignored; the subclass hook runs before the framework
        // tears down the view.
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
        // The dialog and HUD are dismissed before the subclass hook and before super.onDestroy.
        mLoadingDialog.dismiss();
        progressHUD.dismiss();
        onFragmentDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDismiss(int msgType) {
        if (msgType == 2
                || msgType == 1) {
            ManagerRegistry.getInstance().getNetworkManager().cancelRequest(msgType);
        }
    }

    /**
     * Handle the back press event.
     * 
     * @return true to consume the event, false to do nothing
     */
    public boolean onFragmentBackPressed() {
        // By default the back press is not consumed.
        return false;
    }

    /**
     * Receives a message; does nothing by default.
     */
    public void onMessageMsg(Message msg) {
    }

}
