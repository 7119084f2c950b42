/*
 * Base for presenters: each keeps its view inside a WeakReferenceHelper and registers itself with
 * that view through addPresenter, and isDetached lets async work check whether the view has since
 * been collected.
 */
package com.iflytek.icola.lib_base.presenter;

import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public abstract class BasePresenter<T extends IAddPresenterView> {

    protected WeakReferenceHelper<T> mView;

    public BasePresenter(T view) {
        mView = new WeakReferenceHelper<>(view, view.getAppContext());
        //更改生命周期调用关系为View->Presenter，Presenter持有View的弱引用，View持有Presenter的强引用
        if (view != null) {
            view.addPresenter(this);
        }
    }

    /**
     * 有些时候防止Presenter执行异步操作或其他事件时，用此方法返回判断
     * Presenter是否已经被销毁
     */
    public boolean isDetached(){
        return mView.mWeakReference.get() == null;
    }
}
