/*
 * Hooks that BaseAppCompatActivity calls from its onCreate, onResume, onPause and onDestroy.
 */
package com.iflytek.elpmobile.framework.ui.callback;

import android.os.Bundle;

public interface ActivityLifecycle {

	void onCreateActivity(Bundle savedInstanceState);

	void onResumeActivity();

	void onPauseActivity();

	void onDestroyActivity();
}
