/*
 * Hooks that BaseFragment calls from the matching Fragment callbacks; onCreateFragmentView's
 * result becomes the fragment's view, while BaseFragment ignores the View returned by
 * onFragmentDestroyView.
 */
package com.iflytek.elpmobile.framework.ui.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentLifecycle {

	View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	void onFragmentCreate(Bundle savedInstanceState);

	void onFragmentResume();

	void onFragmentPause();

	View onFragmentDestroyView();

	void onFragmentDestroy();

}
