/*
 * Shows and hides fragments through commitAllowingStateLoss, so a call still commits after the
 * host has saved its state, though that change can be lost if the host is later restored. Showing
 * calls show on a fragment that is already added and adds it otherwise. Hiding leaves the fragment
 * added, so a later show takes the show branch.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseFragment;

public class DialogFragmentHelper {

    public static void showFragmentDialog(Fragment f, FragmentManager manager, String tag) {
        if (f == null || manager == null) return;
        FragmentTransaction transaction = manager.beginTransaction();
        if (f.isAdded())
            transaction.show(f).commitAllowingStateLoss();
        else
            transaction.add(f, tag).commitAllowingStateLoss();
    }

    public static void showFragmentDialog(Fragment f, FragmentManager manager, int id) {
        if (f == null || manager == null) return;
        FragmentTransaction transaction = manager.beginTransaction();
        if (f.isAdded())
            transaction.show(f).commitAllowingStateLoss();
        else
            transaction.add(id, f).commitAllowingStateLoss();
    }

    public static void hideFragmentDialog(Fragment f, FragmentManager manager) {
        if (f == null) return;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.hide(f).commitAllowingStateLoss();
    }

    public static void hideFragmentDialog(BaseFragment f) {
        if (f == null) return;
        // Dismisses through the fragment itself, so the FragmentManager is not needed.
        f.dismissAllowingStateLoss();
    }
}
