package com.iflytek.elpmobile.smartlearning.locker.permissionguide.data;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The setup steps this device needs. MIUI V5/V6: floating window (4097), auto start (4098), system
 * lock screen off (4099). Older MIUI: auto start (4101) and system lock screen (4099). Others: the
 * system lock screen only (4099). The request codes are those the setup screen's results expect.
 */
public final class PermissionItemFactory {

    private PermissionItemFactory() {
    }

    public static List<PermissionItem> createItems(Context context) {
        List<PermissionItem> items = new ArrayList<PermissionItem>();
        PermissionItem lock;
        if (DeviceUtils.isMiuiV5() || DeviceUtils.isMiuiV6()) {
            items.add(new PermissionItem(1, PermissionItem.Kind.FLOAT_WINDOW, "开启悬浮窗",
                    "允许显示悬浮窗，锁屏界面才能显示", 4097));
            items.add(new PermissionItem(2, PermissionItem.Kind.AUTO_START, "允许自启动",
                    "开机后锁屏自动生效", 4098));
            lock = new PermissionItem(3, PermissionItem.Kind.SYSTEM_LOCK, "关闭系统锁屏",
                    "避免出现两层锁屏", 4099);
        } else if (DeviceUtils.isMiuiOld()) {
            items.add(new PermissionItem(1, PermissionItem.Kind.AUTO_START, "允许自启动",
                    "开机后锁屏自动生效", 4101));
            lock = new PermissionItem(2, PermissionItem.Kind.SYSTEM_LOCK, "关闭系统锁屏",
                    "避免出现两层锁屏", 4099);
        } else {
            lock = new PermissionItem(1, PermissionItem.Kind.SYSTEM_LOCK, "关闭系统锁屏",
                    "避免出现两层锁屏", 4099);
        }
        items.add(lock);
        return items;
    }
}
