package com.iflytek.common.util.system;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils
{
    public static boolean isBluetoothEnabled()
    {
        // getDefaultAdapter() returns null on devices without Bluetooth, so this returns false
        // there.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
