/*
 * Throttles clicks on one view so that only the first click in any two-second window reaches the
 * listener set through `setOnClickListener`. The constructor turns the view's clicks into an
 * RxJava stream and hands the subscription's `Disposable` to a `NoMultiClickFragment`, which it
 * attaches to the host Activity. When no Activity can be found from the view's context, clicks go
 * straight to the listener without throttling.
 */
package com.iflytek.icola.lib_base.views;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.util.Log;
import android.view.View;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AntiShakeView {

    private static final String TAG = "Anti-Shake";

    private Fragment mFragment;
    private View mView;
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public AntiShakeView(final View mView) {
        this.mView = mView;

        // Each click is pushed into the emitter; `throttleFirst` passes one click and drops the
        // rest for two seconds, and `observeOn` brings delivery back to the main thread because
        // timed throttling runs on another scheduler.
        Disposable di = Flowable.create(new FlowableOnSubscribe<View>() {
            @Override
            public void subscribe(final FlowableEmitter<View> emitter) throws Exception {
                //观察点击事件
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emitter.onNext(v);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View v) throws Exception {
                        Log.d(TAG, "accept: 响应点击事件");
                        // The field is read at click time, so the listener can be set after
                        // construction, as long as it is set before the first click.
                        mOnClickListener.onClick(v);
                    }
                });
        // The subscription is handed to this fragment, which is attached to the Activity found in
        // the branches below.
        mFragment = new NoMultiClickFragment(di);
        Context context = mView.getContext();
        if (context instanceof Activity) {
            attachFragment((Activity) context);
        } else if (TintContextWrapper.class.isInstance(context)) {
            attachFragment((Activity) ((TintContextWrapper) context).getBaseContext());
        } else {
            // Replaces the view's listener installed by the stream, so in this branch clicks are
            // not throttled.
            this.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickListener.onClick(v);
                }
            });
        }
    }

    private void attachFragment(Activity activity) {
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        // The fragment is tagged with the view's string form, and `commitAllowingStateLoss` lets
        // attaching succeed even after the Activity has saved its state.
        fragmentTransaction.add(mFragment, mView.toString());
        fragmentTransaction.commitAllowingStateLoss();
    }

}
