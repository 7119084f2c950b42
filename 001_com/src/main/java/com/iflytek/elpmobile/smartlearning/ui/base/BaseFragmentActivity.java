/*
 * FragmentActivity base that turns lifecycle calls into ActivityCallback hooks. onCreate registers
 * with the MessageEngine under id 0, builds a LoadingDialog with this activity as its dismiss
 * callback, then calls onCreateActivity; resume, pause and destroy call their matching hooks.
 * Dismiss types 1 and 2 cancel the matching StudyEngine request, and low memory clears the image
 * and composition caches.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.iflytek.elpmobile.smartlearning.callback.ActivityCallback;
import com.iflytek.elpmobile.smartlearning.callback.MessageListener;
import com.iflytek.elpmobile.smartlearning.composition.CompositionManager;
import com.iflytek.elpmobile.smartlearning.listener.DismissListener;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements
		ActivityCallback , MessageListener, DismissListener, DismissCallback {
    /**
     * Built before onCreateActivity runs, so subclass setup can already show it.
     */
    protected LoadingDialog mLoadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike BaseActivity, registration happens once here rather than on each resume, and
		// lasts until onDestroy.
		super.onCreate(savedInstanceState);
		((MessageEngine) EngineManager.getInstance().getEngine((byte) 0))
				.addListener(this);
        mLoadingDialog=new LoadingDialog(this);
        mLoadingDialog.setDismissCallback(this);
		onCreateActivity(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumeActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPauseActivity();
	}

	@Override
	protected void onDestroy() {
		((MessageEngine) EngineManager.getInstance().getEngine((byte) 0))
				.removeListener(this);
		// The listener is removed before the subclass hook and the framework teardown run, the
		// reverse of the order in onCreate.
		onDestroyActivity();
		super.onDestroy();
	}

	@Override
	public void onDismiss(int type) {
        // Same rule as BaseActivity: type 1 or 2 goes to cancelRequest on engine id 1, and other
        // types are ignored.
        if (type == 2
                || type == 1) {
            StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine(
                    (byte) 1);
            engine.cancelRequest(type);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        CompositionManager.getInstance().clearCache();
    }
}
