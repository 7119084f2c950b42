/*
 * Shows a test screen whose presenter wiring comes from MvpLifecycleAspect, not from a base
 * activity. onCreate and onDestroy each build an AspectJ JoinPoint and call beforeLifecycle. They
 * then pass the real body to aroundLifecycle inside an OnCreateJoinPoint or OnDestroyJoinPoint
 * closure, and call afterLifecycle in a finally block. The closures call the static
 * performOnCreate and performOnDestroy methods. Through MvpDelegateCallback the activity acts as
 * its own view and stores the presenter that is created or set.
 */
package com.iflytek.elpmobile.pocket.ui.mvp.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.Presenter;
import com.iflytek.elpmobile.framework.mvp.aspect.MvpAspectTarget;
import com.iflytek.elpmobile.framework.mvp.aspect.MvpLifecycleAspect;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@MvpAspectTarget
public class TestMvp2Activity extends Activity implements MvpDelegateCallback, TestMvpContract.View2 {
    // Join point descriptions for the lifecycle methods routed through MvpLifecycleAspect.
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    static {
        // Runs when the class loads, so both static parts exist before any onCreate or onDestroy
        // builds a join point from them.
        initStaticParts();
    }

    /**
     * Each signature gives modifiers, name, declaring type, parameter types and names, exceptions
     * and return type, which describes to the aspect which lifecycle method it advises.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("TestMvp2Activity.java", TestMvp2Activity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.iflytek.elpmobile.pocket.ui.mvp.test.TestMvp2Activity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 41);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.iflytek.elpmobile.pocket.ui.mvp.test.TestMvp2Activity", "", "", "", "void"),
                102);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TestMvp2Activity.class));
    }
    @NonNull
    @Override
    public Presenter createPresenter() {
        // Because newPresenter also stores the presenter in the field, getPresenter and the click
        // handler see this same instance.
        return newPresenter();
    }

    @Override
    public MvpView getMvpView() {
        return getTestView();
    }

    @Override
    public Presenter getPresenter() {
        return getTestPresenter();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // A presenter that is not a TestMvpContract.Presenter fails here with a
        // ClassCastException.
        setTestPresenter((TestMvpContract.Presenter)presenter);
    }

    private TestMvpContract.Presenter presenter;

    private TextView dataView;

    protected LoadingDialog loadingDialog;

    /**
     * Body of onCreate, reached only when the closure given to aroundLifecycle runs. It is static
     * and takes the activity explicitly, so it calls the superclass through callSuperOnCreate.
     * That call must come before setContentView and the view lookups.
     */
    static final void performOnCreate(final TestMvp2Activity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.callSuperOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_test_mvp_layout);

        activity.dataView = (TextView) activity.findViewById(R.id.txt_show_data);
        // The layout is shared with TestMvpActivity, and its button that opens this screen is
        // hidden here.
        activity.findViewById(R.id.txt_go_to_test2).setVisibility(View.GONE);

        // showLoading and hideLoading use this dialog, so they work only after this body has run.
        activity.loadingDialog = new LoadingDialog(activity);
        activity.loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);

        activity.findViewById(R.id.txt_get_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whichever presenter createPresenter or setPresenter last stored, and the
                // field is null if neither ran.
                activity.getTestPresenter().requestData2(activity, "112212");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            try {
                MvpLifecycleAspect.aspectOf().beforeLifecycle(joinPoint);
                MvpLifecycleAspect aspect = MvpLifecycleAspect.aspectOf();
                Object[] args = {this, savedInstanceState, joinPoint};
                // The state array is ordered activity, Bundle, JoinPoint to match the casts in
                // OnCreateJoinPoint.run.
                aspect.aroundLifecycle(new OnCreateJoinPoint(args).linkClosureAndJoinPoint(69648));
            } finally {
                // Sits in finally, so afterLifecycle runs even when the body or the around advice
                // throws.
                MvpLifecycleAspect.aspectOf().afterLifecycle(joinPoint);
            }
        } catch (Throwable throwable) {
            // rethrow never returns, so this throw only satisfies Java's reachability rules, and
            // checked throwables pass out unwrapped.
            throw rethrow(throwable);
        }
    }

    @NonNull
    public TestMvpContract.Presenter newPresenter() {
        presenter = new TestMvpPresenter();
        return presenter;
    }

    public TestMvpContract.Presenter getTestPresenter() {
        return presenter;
    }

    public void setTestPresenter(TestMvpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public TestMvpContract.View2 getTestView() {
        return this;
    }

    @Override
    public void showLoading() {
        loadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        loadingDialog.show("数据获取中...");
    }

    @Override
    public void showData(String data) {
        dataView.setText(data);
        dataView.setTextColor(getResources().getColor(R.color.subject_color));
    }

    @Override
    public void showError(int errorCode, String data) {
        dataView.setText(data);
        dataView.setTextColor(Color.RED);
        CommonUtils.showToast(getBaseContext(), data);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    static final void performOnDestroy(TestMvp2Activity activity, JoinPoint joinPoint) {
        activity.callSuperOnDestroy();
    }

    @Override
    protected void onDestroy() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
            try {
                MvpLifecycleAspect.aspectOf().beforeLifecycle(joinPoint);
                MvpLifecycleAspect aspect = MvpLifecycleAspect.aspectOf();
                Object[] args = {this, joinPoint};
                aspect.aroundLifecycle(new OnDestroyJoinPoint(args).linkClosureAndJoinPoint(69648));
            } finally {
                MvpLifecycleAspect.aspectOf().afterLifecycle(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * An instance helper is needed because the static performOnCreate cannot call super on the
     * activity it receives.
     */
    private void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void callSuperOnDestroy() {
        super.onDestroy();
    }
}
