package com.iflytek.elpmobile.zhijiaofu.ui.base;

import android.os.Bundle;

import com.iflytek.elpmobile.zhijiaofu.modules.webshadow.basefragment.XZXWebBaseFragment;

/**
 * 处理返回键的Fragment：显示时告诉宿主Activity（BackHandledInterface）由自己处理返回键
 */
public abstract class BackHandledFragment extends XZXWebBaseFragment {

    protected BackHandledInterface mBackHandledInterface;

    /**
     * 返回键是否已被处理
     *
     * @return true 已处理，宿主不再处理
     */
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandledInterface) {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mBackHandledInterface != null) {
            mBackHandledInterface.setSelectedFragment(this);
        }
    }
}
