package com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IBaseView;
import com.iflytek.icola.lib_base.ui.fragment.IBaseFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment base that registers with EventBus for its lifetime and forwards progress and toast
 * calls to a hosting BaseActivity.
 */
public abstract class BaseFragment extends DialogFragment implements IBaseView, IBaseFragment {

    protected final String TAG = this.getClass().getSimpleName();
    protected FragmentActivity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Paired with unregister in onDestroy. The empty eventBusDefault subscriber keeps
        // registration from failing for subclasses without subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获得成功添加到Activity的Fragment，并且没有被移除（isAdded() && !isRemoving()）
     */
    private boolean getStatus() {
        return isAdded() && !isRemoving();
    }

    @Override
    public void showProgress(boolean cancel, String str) {

        // Calls made while detached, being removed, or hosted by a non-BaseActivity are dropped
        // silently.
        if (getStatus()) {
            Activity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                if(baseActivity instanceof BaseActivity) {
                    ((BaseActivity) baseActivity).showProgress(cancel, str);
                }
            }
        }
    }

    @Override
    public void showProgress(String str) {
        showProgress(true, str);
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    @Override
    public void showProgress(boolean cancel) {
        showProgress(cancel, "正在处理，请稍后...");
    }

    @Override
    public void hideProgress() {

        if (getStatus()) {
            Activity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                if(baseActivity instanceof BaseActivity) {
                    ((BaseActivity) baseActivity).hideProgress();
                }
            }
        }
    }

    @Override
    public void showToast(int resId) {

        if (getStatus()) {
            Activity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                if(baseActivity instanceof BaseActivity) {
                    ((BaseActivity) baseActivity).showToast(resId);
                }
            }
        }
    }

    @Override
    public void showToast(String msg) {

        if (getStatus()) {
            Activity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                if(baseActivity instanceof BaseActivity) {
                    ((BaseActivity) baseActivity).showToast(msg);
                }
            }
        }
    }

    @Override
    public void showLongToast(String msg) {

        if (getStatus()) {
            Activity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                if(baseActivity instanceof BaseActivity) {
                    ((BaseActivity) baseActivity).showLongToast(msg);
                }
            }
        }
    }

    /**
     * Caches the first non-null activity, so after detach this can still return the old host.
     */
    public Activity getBaseActivity() {
        if(mActivity == null) {
            mActivity = getActivity();
        }

        return mActivity;
    }

    /**
     * 异步加载数据，子类通过重写实现加载
     */
    protected void loadDataAsync() {

    }

    @Override
    public void close() {

    }

    @Override
    public Context getAppContext() {
        Activity activity = getBaseActivity();
        // Null before the fragment has an activity.
        return activity == null ? null : activity.getApplicationContext();
    }

    @Subscribe
    public void eventBusDefault(Object event) {
    }
}
