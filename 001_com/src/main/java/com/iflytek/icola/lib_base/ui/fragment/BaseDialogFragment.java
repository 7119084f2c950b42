package com.iflytek.icola.lib_base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 对话框形式的 Fragment：无标题栏，onCreate 时 initData，建立视图时按 layoutId 填充后 initView、initEvent
 */
public abstract class BaseDialogFragment extends BaseFragment {

    protected View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(layoutId(), container, false);
        initView();
        initEvent();
        return mRootView;
    }

    public <T extends View> T $(@IdRes int resId) {
        return mRootView.findViewById(resId);
    }
}
