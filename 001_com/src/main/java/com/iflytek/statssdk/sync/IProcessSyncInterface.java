package com.iflytek.statssdk.sync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * 业务进程与日志服务进程之间的同步接口。
 */
public interface IProcessSyncInterface extends IInterface {

    /** 把一条日志消息交给服务进程处理 */
    void sendMessage(Message msg) throws RemoteException;

    /** 服务进程的 uid */
    String getProcessInfo() throws RemoteException;

    /** 服务进程是否正在同步配置 */
    boolean isSyncing() throws RemoteException;

    void registerCallback(IConfigChangeCallback callback) throws RemoteException;

    void unregisterCallback(IConfigChangeCallback callback) throws RemoteException;

    /** 为已注册的回调增加关注的 flag */
    void registerCallback(IConfigChangeCallback callback, String flag) throws RemoteException;

    /** 为已注册的回调去掉关注的 flag */
    void unregisterCallback(IConfigChangeCallback callback, String flag) throws RemoteException;

    /** 查询 flag 下的配置 */
    List<Map> querySyncData(String flag) throws RemoteException;

    abstract class Stub extends Binder implements IProcessSyncInterface {
        private static final String DESCRIPTOR = "com.iflytek.statssdk.sync.IProcessSyncInterface";
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getProcessInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isSyncing = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_registerCallbackFlag = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_unregisterCallbackFlag = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_querySyncData = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProcessSyncInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IProcessSyncInterface) {
                return (IProcessSyncInterface) local;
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
            switch (code) {
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    Message msg = data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null;
                    sendMessage(msg);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProcessInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String info = getProcessInfo();
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
                }
                case TRANSACTION_isSyncing: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean syncing = isSyncing();
                    reply.writeNoException();
                    reply.writeInt(syncing ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(IConfigChangeCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback(IConfigChangeCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallbackFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    IConfigChangeCallback callback = IConfigChangeCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(callback, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallbackFlag: {
                    data.enforceInterface(DESCRIPTOR);
                    IConfigChangeCallback callback = IConfigChangeCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback, data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_querySyncData: {
                    data.enforceInterface(DESCRIPTOR);
                    List<Map> result = querySyncData(data.readString());
                    reply.writeNoException();
                    reply.writeList(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IProcessSyncInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void sendMessage(Message msg) throws RemoteException {
                Parcel data = start();
                if (msg != null) {
                    data.writeInt(1);
                    msg.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_sendMessage, data).recycle();
            }

            @Override
            public String getProcessInfo() throws RemoteException {
                Parcel reply = call(TRANSACTION_getProcessInfo, start());
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isSyncing() throws RemoteException {
                Parcel reply = call(TRANSACTION_isSyncing, start());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void registerCallback(IConfigChangeCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, data).recycle();
            }

            @Override
            public void unregisterCallback(IConfigChangeCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_unregisterCallback, data).recycle();
            }

            @Override
            public void registerCallback(IConfigChangeCallback callback, String flag) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeString(flag);
                call(TRANSACTION_registerCallbackFlag, data).recycle();
            }

            @Override
            public void unregisterCallback(IConfigChangeCallback callback, String flag) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                data.writeString(flag);
                call(TRANSACTION_unregisterCallbackFlag, data).recycle();
            }

            @Override
            public List<Map> querySyncData(String flag) throws RemoteException {
                Parcel data = start();
                data.writeString(flag);
                Parcel reply = call(TRANSACTION_querySyncData, data);
                try {
                    return reply.readArrayList(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
