/*
 * Parcelable.Creator for InterfaceMonitorLog: createFromParcel takes an instance from
 * InterfaceMonitorLog.obtain and fills it with readFromParcel, and newArray returns an
 * InterfaceMonitorLog array of the requested length.
 */
package com.iflytek.statssdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class InterfaceMonitorLogCreator implements Parcelable.Creator {

    InterfaceMonitorLogCreator() {
        super();
    }

    @Override
    public final Object[] newArray(int param) {
        Object[] objArr = new InterfaceMonitorLog[param];
        return objArr;
    }

    @Override
    public final Object createFromParcel(Parcel paramParcel) {
        InterfaceMonitorLog interfaceMonitorLog = InterfaceMonitorLog.obtain();
        interfaceMonitorLog.readFromParcel(paramParcel);
        return interfaceMonitorLog;
    }
}
