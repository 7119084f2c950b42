package com.iflytek.statssdk.sync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * 跨进程的配置变化回调（日志服务进程 -> 各业务进程）。
 */
public interface IConfigChangeCallback extends IInterface {

    /**
     * @param configurations flag -> 该 flag 下的配置列表（List&lt;Map&gt;）
     */
    void onConfigChanged(Map configurations) throws RemoteException;

    abstract class Stub extends Binder implements IConfigChangeCallback {
        private static final String DESCRIPTOR = "com.iflytek.statssdk.sync.IConfigChangeCallback";
        static final int TRANSACTION_onConfigChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IConfigChangeCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IConfigChangeCallback) {
                return (IConfigChangeCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onConfigChanged) {
                data.enforceInterface(DESCRIPTOR);
                Map configurations = data.readHashMap(getClass().getClassLoader());
                onConfigChanged(configurations);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IConfigChangeCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConfigChanged(Map configurations) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(configurations);
                    remote.transact(TRANSACTION_onConfigChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
