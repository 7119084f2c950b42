/*
 * Shows a blank full-screen activity over the keyguard and finishes it on request. A receiver
 * registered in onCreate and unregistered in onDestroy listens for ACTION_FINISH and for
 * system-dialog-close events. A Home or recent-apps press marks the static finished flag. Each
 * resume clears that flag, then asks FakeActivityHelper whether to finish at once or to report the
 * resume to LockerHelper. The static flags are read and written through class-level synchronized
 * accessors, so other classes can query them without holding an instance.
 */
package com.iflytek.elpmobile.study.checkclock.fakeactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.study.locker.LockerHelper;

public class FakeActivity extends Activity {

    /**
     * 伪Activity结束Action，接收改广播finish伪Activity
     */
    public static final String ACTION_FINISH = "LockerConstant.ACTION_FAKE_ACTIVITY_FINISH";

    private static final String TAG = "FakeActivity";

    /**
     * Set true by a Home or recent-apps press and reset to false on every resume and destroy.
     * Being static, it is shared by all instances.
     */
    public static boolean finished = false;
    /**
     * Static flag reached only through isDismissed and setDismissed.
     */
    private static boolean dismissed = false;

    private RelativeLayout rootLayout;
    /**
     * Handles both actions added in registerFinishReceiver. Any other or empty action falls
     * through untouched.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        // Extra key and values that ACTION_CLOSE_SYSTEM_DIALOGS carries to say why system dialogs
        // closed.
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ACTION_FINISH)) {
                    Log.i(TAG, "FakeActivity -- > receive Finish BroadCast");

                    finish();
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                    String reason = intent
                            .getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    // Closes with no reason extra are ignored, so only the reasons named above can
                    // set the finished flag.
                    if (TextUtils.isEmpty(reason)) {
                        return;
                    }

                    Log.e(TAG, "action:" + action + " " + "reason:" + reason);
                    // Both checks are separate ifs. "recentapps" therefore runs onHomeKeyPressed
                    // and then also LockerHelper.onRecentAppsPressed, while "homekey" runs only
                    // the first.
                    if (reason.equalsIgnoreCase(SYSTEM_DIALOG_REASON_HOME_KEY)
                            || reason.equalsIgnoreCase(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // Home键或最近任务列表键
                        onHomeKeyPressed();
                    }
                    if (reason.equalsIgnoreCase(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // 最近任务列表键
                        LockerHelper.onRecentAppsPressed(getApplicationContext());
                    }
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.i(TAG, "FakeActivity -- > onCreate() runs:" + hashCode());

        super.onCreate(savedInstanceState);

        // initLayout calls requestFeature, which must run before any content is set. It also
        // installs the window flags before the view is shown.
        initLayout();
        registerFinishReceiver();
    }

    private void initLayout() {

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // These flags let the window appear over the lock screen and dismiss a non-secure
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);

        initExtras();
    }

    @Override
    protected void onResume() {

        Log.i(TAG, "FakeActivity -- > onResume() runs:" + hashCode());
        super.onResume();

        // The own flag is cleared first. The decision below reads FakeActivityHelper's flag, not
        // this class's.
        setFinished(false);

        if (FakeActivityHelper.isFinished()) {
            Log.i(TAG, "FakeActivity -- > onResume() DistroyFakeActivity.");
            finish();
        } else {
            FakeActivityHelper.setDismissed(false);
            LockerHelper.onFakeActivityResumed(getApplicationContext());
        }
    }

    @Override
    protected void onPause() {

        Log.i(TAG, "FakeActivity -- > onPause() runs:" + hashCode());
        super.onPause();

    }

    @Override
    protected void onDestroy() {

        Log.i(TAG, "FakeActivity -- > onDestroy() runs:" + hashCode());
        super.onDestroy();

        // The flag is cleared again so a destroyed instance leaves no pending finished state.
        setFinished(false);

        unregisterFinishReceiver();
    }

    private void registerFinishReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Paired with unregisterFinishReceiver in onDestroy. Unregistering a receiver that was
        // never registered throws, so the two must stay in onCreate/onDestroy.
        registerReceiver(finishReceiver, filter);
    }

    private void unregisterFinishReceiver() {

        unregisterReceiver(finishReceiver);
    }

    private void onHomeKeyPressed() {

        setFinished(true);

    }

    private void initExtras() {

    }

    /**
     * The static synchronized accessors lock on the FakeActivity class object.
     */
    public static synchronized boolean isFinished() {
        return finished;
    }

    public static synchronized void setFinished(boolean finished) {
        FakeActivity.finished = finished;
    }

    public static synchronized boolean isDismissed() {
        return dismissed;
    }

    public static synchronized void setDismissed(boolean dismissed) {
        FakeActivity.dismissed = dismissed;
    }

}
