/*
 * Bound service that hands out a process-sync binder: remote callers post Messages to a
 * LogHandler, read the uid, and register IConfigChangeCallback listeners whose broadcast cookie is
 * a set of flags. When onComplete is called, each listener gets the configurations that
 * LogConfigurationController returns for its own flags. Every access to the RemoteCallbackList
 * runs under BROADCAST_LOCK, because the list allows only one beginBroadcast/finishBroadcast pass
 * at a time. The list itself is created on first registration and dropped when the last listener
 * leaves.
 */
package com.iflytek.statssdk.control;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.callback.IStatsLifecycle;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.sync.IConfigChangeCallback;
import com.iflytek.statssdk.sync.IProcessSyncInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogService
        extends Service
        implements IStatsLifecycle
{
    private ConfigBinder binder;

    private RemoteCallbackList<IConfigChangeCallback> callbackList;

    private LogHandler messageHandler;

    /**
     * Zero-length array used only as a monitor, so broadcasts and registration changes never
     * overlap.
     */
    private static final byte[] BROADCAST_LOCK = new byte[0];

    @Override
    public void onCreate()
    {
        super.onCreate();
        if (messageHandler == null)
        {
            // The service passes itself to AllowAllController, which builds the handler once per
            // service instance.
            messageHandler = new AllowAllController(getApplicationContext(), this);
        }
        binder = new ConfigBinder();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * @see com.iflytek.statssdk.callback.IStatsLifecycle#onComplete()
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void onComplete()
    {
        Map configs;
        synchronized (BROADCAST_LOCK){
            if (callbackList == null) return;
            // beginBroadcast returns the live callback count and holds the list until
            // finishBroadcast; each item's cookie is that listener's flag set.
            int size = callbackList.beginBroadcast();
            int i = 0;
            while (i < size){
                IConfigChangeCallback callback = callbackList.getBroadcastItem(i);
                if (callback != null){
                    // Only listeners with non-empty matching configs are notified, and an
                    // exception from one listener is swallowed so the others are still served.
                    configs = LogConfigurationController.getLogsByFlags(
                            (Set) callbackList.getBroadcastCookie(i)
                    );
                    if (configs != null && !configs.isEmpty()){
                        try {
                            callback.onConfigChanged(configs);
                        }catch (Exception e){
                        }
                    }
                }
                ++i;
            }
            callbackList.finishBroadcast();
        }
    }

    private final class ConfigBinder
            extends IProcessSyncInterface.Stub
    {
        @Override
        public final void sendMessage(Message msg){
            messageHandler.sendMessage(msg);
        }

        @Override
        public final String getProcessInfo(){
            return UidManager.getInstance().getUid();
        }

        @Override
        public final boolean isSyncing(){
            return messageHandler.isInitialized();
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void registerCallback(IConfigChangeCallback callback)
        {
            synchronized (BROADCAST_LOCK)
            {
                if (callbackList == null)
                {
                    callbackList = new RemoteCallbackList<>();
                }
                // Starts with an empty flag set, so onComplete sends this listener nothing until
                // the two-argument overload adds a flag.
                callbackList.register(callback, new HashSet());
                if (StatsLog.isEnabled())
                {
                    // An empty begin/finish pair is used only to read the registered count.
                    int i = callbackList.beginBroadcast();
                    callbackList.finishBroadcast();

                    if (StatsLog.isEnabled())
                        StatsLog.logInfo("CFGListener", "registerConfigChangeCallback: service listener size: " + i);
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void unregisterCallback(IConfigChangeCallback callback)
        {
            synchronized (BROADCAST_LOCK)
            {
                if (callbackList != null)
                {
                    callbackList.unregister(callback);
                    int i = callbackList.beginBroadcast();
                    callbackList.finishBroadcast();
                    // Dropping the list once the last listener leaves makes onComplete return at
                    // once; the next registerCallback creates a new one.
                    if (i == 0) callbackList = null;
                    if (StatsLog.isEnabled())
                    {
                        StatsLog.logInfo("CFGListener", "unregisterConfigChangeCallback: service  listener size: " + i);
                    }
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void registerCallback(IConfigChangeCallback callback,String flag) throws RemoteException{
            synchronized (BROADCAST_LOCK){
                int size = callbackList.beginBroadcast();
                try {
                    int i = 0;
                    while (i < size) {
                        IConfigChangeCallback item = callbackList.getBroadcastItem(i);
                        // Listeners are matched by binder identity, because two proxy objects for
                        // the same remote callback need not be equal.
                        if (item.asBinder() == callback.asBinder())
                        {
                            Set flags = (Set) callbackList.getBroadcastCookie(i);
                            flags.add(flag);
                            if (StatsLog.isEnabled())
                                StatsLog.logInfo("CFGListener", "addCallbackFocusFlag: flag list : " + flags);
                            // Sends only the configs for the newly added flag right away, so the
                            // listener does not wait for the next onComplete.
                            HashSet newFlags = new HashSet();
                            newFlags.add(flag);
                            Map configs = LogConfigurationController.getLogsByFlags(((Set) newFlags));
                            if ((configs != null) && (!configs.isEmpty())) {
                                callback.onConfigChanged(configs);
                            }
                            break;
                        }
                        ++i;
                    }
                } finally {
                    // finally makes sure finishBroadcast runs even when onConfigChanged throws,
                    // since another beginBroadcast cannot start before it.
                    callbackList.finishBroadcast();
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void unregisterCallback(IConfigChangeCallback callback, String flag)
        {
            synchronized (BROADCAST_LOCK)
            {
                int i = callbackList.beginBroadcast();
                for (int j = 0; j < i; j++)
                {
                    IConfigChangeCallback item = callbackList.getBroadcastItem(j);
                    if (item.asBinder() != callback.asBinder()) continue;
                    Set flags = (Set) callbackList.getBroadcastCookie(j);
                    // Removing a flag the listener never had does nothing, and the listener stays
                    // registered either way.
                    if ((flags != null) && (flags.contains(flag)))
                    {
                        flags.remove(flag);
                        if (StatsLog.isEnabled())
                            StatsLog.logInfo("CFGListener", "removeCallbackFocusFlag: flag list : " + flags);
                    }
                    break;
                }

                callbackList.finishBroadcast();
            }
        }

        @Override
        @SuppressWarnings("rawtypes")
        public final List<Map> querySyncData(String flag)
        {
            return LogConfigurationController.searchLogsByFlag(flag);
        }
    }
}
