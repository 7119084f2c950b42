/*
 * Hooks a fragment implements to receive its lifecycle; BaseFragment calls each one from the
 * matching callback.
 */
package com.iflytek.elpmobile.framework.ui.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentLifecycle {

    public void onFragmentCreate(Bundle savedInstanceState);

    public void onFragmentResume();

    public void onFragmentPause();

    public void onFragmentDestroy();

    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * BaseFragment ignores the returned view.
     */
    public View onFragmentDestroyView();
}
