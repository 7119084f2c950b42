/*
 * Activity base for MVP screens: it keeps strong references to the presenters that register with
 * it and runs a fixed creation sequence of plug hook, beforeSetContentView, layout, title bar,
 * status bar color, then initData, initView and initEvent. A static flag detects the first
 * onCreate with saved state in a fresh process, and onRestoreInstanceState then opens the user
 * module page for the role named in the package.
 */
package com.iflytek.icola.lib_base.ui.activity;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.IBaseMvpActivity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseMvpActivity extends BaseActivity implements IAddPresenterView, IBaseMvpActivity {

    /**
     * Presenters hold this activity weakly, so this set is what keeps them alive; a HashSet
     * ignores a second add of the same presenter.
     */
    private Set<BasePresenter> mPresenters;

    protected BaseHeader mHeader;
    protected TextView baseTitleView;// 标题
    protected View baseBackView;// 返回
    @ColorInt
    private int mStatusBarColor;
    private int DEFAULT_STATUS_BAR_COLOR ;
    // Static, so it is reset only when the process itself is recreated.
    private static boolean sProcessStarted;
    private boolean mRestoredAfterProcessDeath;

    @Override
    public void addPresenter(BasePresenter presenter) {

        if (mPresenters == null) {
            mPresenters = new HashSet<>();
        }
        mPresenters.add(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (PlugManager.getInstance().getExtPlug() != null) {
            PlugManager.getInstance().getExtPlug().onActivityCreate();
        }
        // Read before the flag is set: only the first activity created with saved state in a new
        // process sees true, and later ones in the same process see false.
        mRestoredAfterProcessDeath = savedInstanceState != null && !sProcessStarted;
        sProcessStarted = true;
        super.onCreate(savedInstanceState);
        //生命周期回调
        beforeSetContentView();
        int layoutId = layoutId();
        if (layoutId != 0 && layoutId != -1) {
            // Must run before initTitleBar, whose view lookups need the inflated layout.
            setContentView(layoutId);
        }
        initTitleBar();
        // EBEN机型不修改状态栏颜色
        if (needSetStatusBar()) {
            mStatusBarColor = getResources().getColor(R.color.color_app_status_bar);
            StatusBarCompat.setStatusBarColor(this, mStatusBarColor);
        }
        // Each step is skipped once an earlier one has called finish, so later setup never runs
        // for a closing screen.
        if (!isFinishing()) {
            initData();
        }
        if (!isFinishing()) {
            initView();
        }
        if (!isFinishing()) {
            initEvent();
        }

    }

    public void initTitleBar() {

        View view = $(R.id.ib_itv_title);
        // The title is taken only when the id resolves to a TextView; otherwise setTitle does
        // nothing.
        if (view instanceof TextView) {
            baseTitleView = (TextView) view;
        }
        baseBackView = $(R.id.ib_itv_back);
        if (baseBackView != null) {
            baseBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (baseTitleView != null && title != null)
            baseTitleView.setText(title);
    }

    @Override
    public void initEvent() {

        // mHeader is never assigned here, so the listeners are attached only if a subclass sets it
        // before initEvent runs.
        if (mHeader != null) {

            mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onRightClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 根据机型决定是否需要设置状态栏颜色，EBEN机型不设置
     */
    protected boolean needSetStatusBar() {
        String mode = Build.MODEL;
        return !mode.contains("EBEN");
    }

    /**
     * 状态栏颜色，子类可重写
     */
    @ColorInt
    public int setStatusBarColorIfSupport() {
        return DEFAULT_STATUS_BAR_COLOR;
    }

    /**
     * 进程被杀后恢复时，根据包名打开对应角色的用户模块页面
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Recreation within a running process, such as after rotation, leaves the flag false and
        // returns without routing.
        if (!mRestoredAfterProcessDeath) {
            return;
        }
        String packageName = getPackageName();
        // teacher is tested first, so a package name containing both words routes to the teacher
        // role.
        if (packageName.contains("teacher")){
            UIRouterManager.getInstance().openUri(this, "module_user://user?role=teacher", null);
        }else if (packageName.contains("student")){
            UIRouterManager.getInstance().openUri(this, "module_user://user?role=student", null);
        }
    }
}
