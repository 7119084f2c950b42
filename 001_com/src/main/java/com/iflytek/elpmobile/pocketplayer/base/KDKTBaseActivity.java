/*
 * Base for activities: onCreate stores the activity as mContext, sets the layout returned by
 * bindLayout and only then calls initView, so subclasses can look up their views inside initView.
 * It also offers RxJava subscription helpers that do work on the io scheduler, deliver on the main
 * thread and end with the activity lifecycle. Further helpers show a blocking progress spinner
 * held in mKProgressHUD and show toasts, one of which also shakes an input field.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Activity的基类
 */
public abstract class KDKTBaseActivity extends RxAppCompatActivity implements
        KDKTIBaseComponent {
    /**
     * Simple name of the concrete subclass, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected KProgressHUD mKProgressHUD;
    protected Context mContext;//定义上下文Context

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass hooks run so that initView can already use it.
        mContext = this;//上下文环境
        // 调用子类中实现绑定视图函数
        setContentView(bindLayout());

        //初始化视图
        initView(savedInstanceState);

    }


    /**
     * 统一订阅并绑定生命周期
     */
    @SuppressLint("CheckResult")
    protected <T> void toSubscribe(Observable<T> ob, Consumer<Disposable> subscribe,
                                   Consumer<? super T> act, Consumer<? super Throwable> separateSub) {
        // Work runs on io, results and errors arrive on the main thread, and bindToLifecycle ends
        // the stream at the matching lifecycle event, which is why the returned Disposable is not
        // kept. The subscribe consumer is called when subscription starts, before any item
        // arrives.
        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe(subscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindToLifecycle())
                .subscribe(act, separateSub);
    }


    /**
     * 统一订阅并绑定生命周期
     */
    @SuppressLint("CheckResult")
    protected <T> void toSubscribe(Observable<T> ob, Consumer<? super T> act,
                                   Consumer<? super Throwable> separateSub) {
        // Same chain as above, without the hook that runs when subscription starts.
        ob.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindToLifecycle())
                .subscribe(act, separateSub);
    }

    //创建KProgressHUD
    protected void showLoading(Context context, String msg) {
        // Each call builds, shows and stores a new spinner; since it is not cancellable, the back
        // key cannot close it and dismissLoading has to be called.
        mKProgressHUD = KProgressHUD
                .create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel(msg)
                .show();
    }

    //结束KProgressHUD
    protected void dismissLoading() {
        // The null check lets this be called even if showLoading never ran.
        if (null != mKProgressHUD) {
            mKProgressHUD.dismiss();
        }
    }

    //KProgressHUD是否正在显示
    protected boolean isLoading() {
        // Reports false when no spinner has been created yet.
        return null == mKProgressHUD ? false : mKProgressHUD.isShowing();
    }

    //Toast并且震动
    protected void showToastAndShakeAnimation(int msg, EditText editText) {
        ToastUtils.showShort(msg);
        // Focus moves to the field first; CycleInterpolator(5) over 1000 ms swings the 10 px
        // offset back and forth on both axes in five cycles of 200 ms each.
        editText.requestFocus();
        //定义平移动画（震动效果）
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        //创建周期为5的周期性插值器
        CycleInterpolator cycleInterpolator = new CycleInterpolator(5);
        //为动画设置插值器
        translateAnimation.setInterpolator(cycleInterpolator);
        //设置动画时长
        translateAnimation.setDuration(1000);
        //将动画放在输入栏上
        editText.startAnimation(translateAnimation);
    }

    //直接Toast
    protected void postToast(String msg) {
        ToastUtils.showShort(msg);
    }

}
