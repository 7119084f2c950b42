package com.iflytek.statssdk.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.sync.IProcessSyncInterface;

/**
 * Broker to connect with remote service, hence we can do any possible
 * operation in different process.
 */
final class LogServiceConnection implements ServiceConnection {

    /**
     * logger host
     */
    final LoggerImpl host;

    /**
     * ctor.
     *
     * @param loggerimpl host
     */
    LogServiceConnection(LoggerImpl loggerimpl) {
        super();
        host = loggerimpl;
    }

    /**
     * when service gets connected, register pending config callbacks
     * and send the queued messages.
     *
     * @param name   connected component name
     * @param binder result from binding
     */
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LoggerImpl", "onServiceConnected()");
        }
        // This locks on the host instance, as LoggerImpl's own methods do.
        synchronized (host) {
            // get remote interface
            host.statsService = IProcessSyncInterface.Stub.asInterface(binder);
            // configCallback is non-null only if a listener was added in multi-process mode.
            // Pending flags are registered after the primary callback.
            if (host.configCallback != null) {
                // register primary callback
                try {
                    host.statsService.registerCallback(host.configCallback);
                    if (host.pendingFlags != null) {
                        for (final String flag : host.pendingFlags) {
                            host.statsService.registerCallback(host.configCallback, flag);
                        }
                        host.pendingFlags.clear();
                        host.pendingFlags = null;
                    }
                } catch (RemoteException ignored) {
                }
            }
        }
        // Runs on every connect, including reconnects after a disconnect.
        LogHandler.init(host.configSource, host.logConfig);
        // process message included in queue
        if (host.pendingMessages != null && !host.pendingMessages.isEmpty()) {
            // A send that fails here is queued again inside sendToService. Only the messages
            // present at the start are polled, so a re-queued message waits for the next connect.
            int count = host.pendingMessages.size();
            while (count-- > 0 && !host.pendingMessages.isEmpty()) {
                final Message message = host.pendingMessages.poll();
                host.sendToService(message);
            }
        }
        // Set only after the drain, so routeMessage keeps queueing until the earlier messages have
        // been handed over.
        host.connected = true;
    }

    /**
     * service disconnected, drop the remote interface.
     *
     * @param name remote component name
     */
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LoggerImpl", "onServiceDisconnected()");
        }
        synchronized (host) {
            // After this, routeMessage queues messages and requests a bind until the service
            // connects again.
            host.statsService = null;
        }
        host.connected = false;
    }
}
