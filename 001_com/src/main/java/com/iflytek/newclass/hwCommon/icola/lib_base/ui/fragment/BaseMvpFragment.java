package com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.icola.lib_base.ui.fragment.IMvpFragment;
import com.iflytek.newclass.hwCommon.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IAddPresenterView;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseMvpFragment extends BaseFragment implements IAddPresenterView, IMvpFragment {

    protected View mRootView;
    private Set<BasePresenter> mPresenters;

    @Override
    public void addPresenter(BasePresenter presenter) {

        if (mPresenters == null) {
            mPresenters = new HashSet<>();
        }
        mPresenters.add(presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //有保存的状态时先恢复状态
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }

        // Runs in onCreate, before any view exists, so initData must not touch views.
        initData();
    }

    /**
     * 数据恢复方法
     */
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = LayoutInflater.from(mActivity).inflate(layoutId(), container, false);
        initView();
        initEvent();
        loadDataAsync();
        return mRootView;
    }

    /**
     * Only valid after onCreateView; before then mRootView is null.
     */
    public <T extends View> T $(@IdRes int resId) {
        return mRootView.findViewById(resId);
    }
}
