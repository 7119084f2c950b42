/*
 * Static helpers that show or hide fragments used as dialogs through the support FragmentManager.
 * Showing either unhides a fragment that is already added or adds it, by tag alone or into a
 * container view id. Hiding either runs a hide transaction or dismisses a BaseFragment. Each
 * transaction commits with commitAllowingStateLoss, so it does not throw after the host saved its
 * state, though that change may be lost on restore.
 */
package com.iflytek.icola.lib_base.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.icola.lib_base.ui.fragment.BaseFragment;

public class DialogFragmentHelper {

    /**
     * 显示对话框
     *
     * @param fragment        fragment对象
     * @param fragmentManager fragment管理器
     * @param tag             tag
     */
    public static void showFragmentDialog(Fragment fragment, FragmentManager fragmentManager, String tag) {
        if (fragment != null && fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // An added fragment cannot be added a second time, so it is only shown again. A null
            // fragment or manager makes the call a no-op.
            if (fragment.isAdded()) {
                ft.show(fragment).commitAllowingStateLoss();
            } else {
                ft.add(fragment, tag).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 显示对话框
     *
     * @param fragment        fragment对象
     * @param fragmentManager fragment管理器
     * @param tag             容器视图id
     */
    public static void showFragmentDialog(Fragment fragment, FragmentManager fragmentManager, int tag) {
        if (fragment != null && fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                ft.show(fragment).commitAllowingStateLoss();
            } else {
                // Here tag is a container view id, so the fragment's view goes inside that
                // container rather than being added without a parent view.
                ft.add(tag, fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 隐藏对话框
     *
     * @param fragment        需要隐藏的fragment对象
     * @param fragmentManager fragment管理器
     */
    public static void hideFragmentDialog(Fragment fragment, FragmentManager fragmentManager) {
        if (fragment != null) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏对话框
     *
     * @param fragment 需要隐藏的fragment对象
     */
    public static void hideFragmentDialog(BaseFragment fragment) {
        if (fragment != null)
            fragment.dismissAllowingStateLoss();
    }
}
