package com.iflytek.elpmobile.framework.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

/**
 * A started service that follows the device's network state while it runs; a subclass reacts in
 * onNetworkStateChanged (by default the change is logged).
 */
public class NetworkStateService extends Service {

    private static final String TAG = "NetworkStateService";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkStateChanged(NetworkUtils.isNetworkAvailable(context));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    protected void onNetworkStateChanged(boolean available) {
        Logger.d(TAG, "network available: " + available);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
