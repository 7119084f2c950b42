package com.iflytek.elpmobile.study.locker.permissionguide.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.study.locker.inittialsetting.MiuiGuideWindowActivity;
import com.iflytek.elpmobile.study.locker.inittialsetting.data.PopItem;
import com.iflytek.elpmobile.study.locker.permissionguide.GuideUiUtil;
import com.iflytek.elpmobile.study.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.study.locker.permissionguide.data.GuideItem;
import com.iflytek.elpmobile.study.locker.permissionguide.data.GuideItemHandleType;
import com.iflytek.elpmobile.study.locker.permissionguide.data.GuidePopDataManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one step of the permission guide: opens the step's settings screen for a result (the
 * guide screen checks the setting when it comes back) and, where the ROM needs it, shows the
 * step-by-step pictures over it. A step whose screen can't be opened is reported as done, so the
 * user is not stuck on it.
 */
public class GuideLauncher {

    /** Delay before the picture guide is put over the settings screen. */
    private static final long POP_GUIDE_DELAY_MS = 500;

    private final Activity activity;
    private final GuideItem item;

    private GuideLauncher(Activity activity, GuideItem item) {
        this.activity = activity;
        this.item = item;
    }

    public static GuideLauncher create(Activity activity, GuideItem item) {
        return new GuideLauncher(activity, item);
    }

    /**
     * @param hasFloatFlag    the ROM keeps the float-window right in the application flags
     * @param hasAppOpsSupport the float-window right can be read from app ops
     */
    public void launch(PermissionCallback callback, boolean hasFloatFlag, boolean hasAppOpsSupport) {
        if (activity == null || item == null) {
            return;
        }
        int step = item.getOrder();
        Intent intent = item.getIntent();
        if (intent == null) {
            report(callback, true, step);
            return;
        }
        int requestCode = requestCodeFor(item.getHandleType(), step, hasFloatFlag || hasAppOpsSupport);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            report(callback, true, step);
            return;
        } catch (SecurityException e) {
            report(callback, true, step);
            return;
        }
        showPopGuide();
    }

    private static int requestCodeFor(GuideItemHandleType type, int step, boolean floatCheckable) {
        if (type == null) {
            return PermissionInitActivity.REQUEST_CODE_EXTRA_SETTING;
        }
        switch (type) {
            case FLOATING_WINDOW:
                return floatCheckable ? PermissionInitActivity.REQUEST_CODE_FLOAT_WINDOW
                        : PermissionInitActivity.REQUEST_CODE_FIRST_STEP;
            case SELF_BOOT:
                return PermissionInitActivity.REQUEST_CODE_AUTO_REBOOT;
            case SELF_ROOT_FOR_FLYME:
                return step == 1 ? PermissionInitActivity.REQUEST_CODE_FIRST_STEP
                        : PermissionInitActivity.REQUEST_CODE_AUTO_REBOOT;
            case CLOSE_SYS_LOCKER:
            default:
                return PermissionInitActivity.REQUEST_CODE_LOCK_SETTING;
        }
    }

    /** The picture guide of this step, if the ROM has one. */
    private List<PopItem> popItems() {
        if (item.getPopList() != null && !item.getPopList().isEmpty()) {
            return item.getPopList();
        }
        if (item.getHandleType() == GuideItemHandleType.SELF_BOOT && GuideUiUtil.isMiui()) {
            return GuidePopDataManager.getPopItemList(GuidePopDataManager.KEY_XIAOMI_ANQUAN_DIRECTSTART);
        }
        if (item.getHandleType() == GuideItemHandleType.SELF_ROOT_FOR_FLYME) {
            return GuidePopDataManager.getPopItemList(GuidePopDataManager.KEY_FLYME_SELF_REBOOT);
        }
        return null;
    }

    private void showPopGuide() {
        final List<PopItem> pops = popItems();
        if (pops == null || pops.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent guide = new Intent(activity, MiuiGuideWindowActivity.class);
                guide.putExtra("is_miui", GuideUiUtil.isMiui());
                guide.putExtra("view_data", (Serializable) new ArrayList<PopItem>(pops));
                guide.putExtra("view height", GuidePopDataManager.getPopListTotalHeight(activity, pops));
                guide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(guide);
                } catch (ActivityNotFoundException ignored) {
                    // The guide pictures are only a help.
                }
            }
        }, POP_GUIDE_DELAY_MS);
    }

    private static void report(PermissionCallback callback, boolean isSet, int step) {
        if (callback != null) {
            callback.onResult(isSet, step);
        }
    }
}
