/*
 * Base fragment for the pocket module that registers with the MessageDispatcher singleton from
 * onCreate until onDestroy, so subclasses can receive dispatched messages by overriding onMessage,
 * which by default returns false. It stores the attached context in mContext and provides empty
 * lifecycle hooks.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.message.MessageHandler;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;

public class BaseFragment extends com.iflytek.elpmobile.framework.ui.base.BaseFragment
        implements MessageHandler {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is used later by subclasses, for example to cancel their network requests.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown, so no message reaches a destroyed fragment.
        MessageDispatcher.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }
}
