/*
 * Runs a lock screen service that, while the persisted LOCKER_SWITCH_ON setting is true, shows its
 * own view and disables the system keyguard. Screen broadcasts, call state and action strings
 * arriving through onStartCommand are turned into message codes. These codes are posted to a
 * handler on a private background thread, where LockerHandler calls back into the service to
 * change lockerStatus and drive LockerRootViewController. A static instance, guarded by a lock and
 * condition, lets other code block until onCreate has published the service. initHandlerThread
 * must run before any message is sent, since every send goes through handler.
 */
package com.iflytek.elpmobile.study.locker;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.study.AppConstants;
import com.iflytek.elpmobile.study.checkclock.CheckClockManager;
import com.iflytek.elpmobile.study.checkclock.business.CheckClockScanner;
import com.iflytek.elpmobile.study.checkclock.fakeactivity.FakeActivity;
import com.iflytek.elpmobile.study.checkclock.fakeactivity.FakeActivityHelper;
import com.iflytek.elpmobile.study.locker.support.LockCallReceiver;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class LockerService extends Service {

    private static final String TAG = "LockerService";
    private static final boolean DEBUG = true;

    private static final String HANDLER_THREAD_NAME = "LockerService_HandlerThread";

    private static final int MSG_HANDLE_SCREEN_ON = 0x1001;
    private static final int MSG_HANDLE_SCREEN_OFF = 0x1002;
    private static final int MSG_UNLOCK = 0x1003;
    private static final int MSG_START_FAKE_ACTIVITY = 0x1006;
    private static final int MSG_HIDE_VIEW = 0x1007;
    private static final int MSG_SHOW_VIEW = 0x1008;
    private static final int MSG_HOME_LONG_PRESS = 0x1010;
    private static final int MSG_REMOVE_KEYGUARD = 0x1012;
    private static final int MSG_FALSE_UNLOCK = 0x1016;
    private static final int MSG_LIGHT_SCREEN_ON = 0x101A;
    private static final int MSG_FALSE_LOCK = 0x1020;
    private static final int MSG_CHECK_VIEW = 0x1023;
    private static final int MSG_QUIT = 0x1065;


    /**
     * Shared across instances: getInstance waits on instanceReady until setInstance stores a
     * non-null service.
     */
    private static ReentrantLock lock = new ReentrantLock();
    private static Condition instanceReady = lock.newCondition();
    private static LockerService instance = null;


    private HandlerThread handlerThread;
    private LockerHandler handler;
    private LockerRootViewController rootViewController;
    private KeyguardManager.KeyguardLock keyguardLock;

    private ScreenReceiver screenReceiver;
    private LockCallReceiver callReceiver;

    /**
     * Starts as Bogus until handleAfterBoot, startExperience or a screen-off sets Locked;
     * ScreenReceiver, onStartCommand and handler-thread methods all read or write it.
     */
    private LockerStatus lockerStatus = LockerStatus.Bogus;
    private ScreenState screenStatus = ScreenState.Bogus;
    /**
     * Set by the LIGHT_SCREEN_ON broadcast and cleared as soon as sendLightScreenOnMessage2 posts
     * the matching message.
     */
    private volatile boolean lightScreenOnPending;



    /**
     * Blocks until onCreate has published the service, and returns null only if the waiting thread
     * is interrupted. After onDestroy clears the instance, callers wait again for the next
     * creation. Calling it on the main thread before onCreate runs would block the very thread
     * onCreate needs.
     */
    public static LockerService getInstance(){
        lock.lock();

        try {
            while (instance == null)
                instanceReady.await();
            return instance;
        } catch (InterruptedException e) {
            Log.i(TAG,"Get interrupted");
            return null;
        }finally {
            lock.unlock();
        }
    }

    /**
     * With null, the woken waiters find instance still null and go back to waiting, so clearing
     * never hands out a destroyed service.
     */
    private static void setInstance(LockerService predecessor)
            throws InterruptedException{
        lock.lockInterruptibly();
        try {
            instance = predecessor;
            instanceReady.signalAll();
        }finally {
            lock.unlock();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // initChain runs before publishing, so anyone getting the instance already finds handler
        // created.
        initChain();
        try {
            setInstance(this);
        } catch (InterruptedException e) {
            Log.i(TAG, "Get interrupted!");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand runs");
        parseIntent(intent);
        // With START_STICKY the system may restart the service with a null intent, which
        // parseIntent ignores.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy() runs");

        try {
            setInstance(null);
        } catch (InterruptedException e) {
            Log.i(TAG, "Cancelled !");
        }

        // MSG_QUIT is queued behind messages already pending, so they are still handled before the
        // looper stops.
        handler.sendEmptyMessage(MSG_QUIT);

        unregisterScreenReceiver();

        unregisterCallReceiver();
    }



    /**
     * The handler thread is always created, so sendMessage works even while the switch is off. The
     * view and receivers are only built when the switch is on; otherwise startLocker builds them
     * later.
     */
    private void initChain(){

        if (DEBUG)
            Log.d(TAG, "initChain run");

        initHandlerThread();

        if(!SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false)){
            return;
        }

        initRootView();

        registerHomeBroadcast();

        registerScreenReceiver();

        registerCallReceiver();


    }

    private void initHandlerThread(){
        handlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        handlerThread.start();

        handler = new LockerHandler(handlerThread.getLooper(), this);
    }

    private void initRootView() {
        rootViewController = new LockerRootViewController(this);
    }


    private void registerScreenReceiver(){
        Log.i(TAG, "regLockerReceiver runs");
        screenReceiver = new ScreenReceiver(this);

        IntentFilter screenFilter = new IntentFilter();
        // ACTION_SCREEN_ON and ACTION_SCREEN_OFF are only delivered to receivers registered at
        // runtime, so this has to be done here and not in a manifest.
        screenFilter.setPriority(Integer.MAX_VALUE);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction("LIGHT_SCREEN_ON");

        registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * screenReceiver is not cleared after unregistering, so stopLocker followed by onDestroy
     * unregisters twice; the second call's IllegalArgumentException is swallowed here.
     */
    private void unregisterScreenReceiver(){
        if (screenReceiver != null){
            try {
                unregisterReceiver(screenReceiver);
            } catch (IllegalArgumentException ignore) {
            }
        }
    }

    /**
     * Listens for the standard phone-state and outgoing-call actions plus dual-SIM variants.
     * ScreenReceiver reads this receiver's call state to ignore screen events during a call.
     */
    private void registerCallReceiver() {
        callReceiver = new LockCallReceiver();
        IntentFilter callFilter = new IntentFilter();
        callFilter.setPriority(Integer.MAX_VALUE);
        callFilter.addAction("android.intent.action.PHONE_STATE");
        callFilter.addAction("android.intent.action.PHONE_STATE_2");
        callFilter.addAction("android.intent.action.PHONE_STATE2");
        callFilter.addAction("android.intent.action.DUAL_PHONE_STATE");
        callFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");


        registerReceiver(callReceiver, callFilter);
        callReceiver.startListening(this);
    }

    private void unregisterCallReceiver() {
        if (callReceiver != null) {
            try {
                unregisterReceiver(callReceiver);
            } catch (IllegalArgumentException ignore) {
            }

            callReceiver.stopListening(this);
        }

    }

    private void registerHomeBroadcast() {
        Log.i(TAG, "resigisterHomeBroadcast runs");
    }

    private void unregisterHomeBroadcast() {
    }

    /**
     * Runs on the main thread. It records the screen state and closes CheckClockManager, then
     * hands the locking work to the handler thread via MSG_HANDLE_SCREEN_OFF. When Build.MODEL
     * equals exactly "M040", it also queues the close-system-dialogs sequence.
     */
    private void handleScreenOff2(){
        Log.i(TAG, "handleScreenOff() runs");
        screenStatus = ScreenState.Off;

        FakeActivity.setDismissed(false);

        CheckClockManager.getInstance().close();

        handler.sendEmptyMessage(MSG_HANDLE_SCREEN_OFF);

        if (Build.MODEL.equals("M040")){
            handler.sendEmptyMessage(MSG_HOME_LONG_PRESS);
        }

    }

    /**
     * Any pending light-screen message is flushed first. The drag start is only requested when the
     * locker is Locked, so an unlocked or false-unlocked state does not redisplay the view.
     */
    private void handleScreenOn2(){
        Log.i(TAG, "handleScreenOn() runs");

        sendLightScreenOnMessage2();

        screenStatus = ScreenState.On;

        //屏幕已打开
        if (lockerStatus == LockerStatus.Locked) {
            handler.sendEmptyMessage(MSG_HANDLE_SCREEN_ON);
        }

        FakeActivity.setDismissed(true);

        startScanning();

    }

    /**
     * Each call that passes the isScanning check starts a new thread for CheckClockScanner.scan,
     * so the screen-on broadcast returns without waiting for the scan.
     */
    private void startScanning() {
        Log.i(TAG, "Start Scaning in a thread. Is switch on: ");

        if (CheckClockScanner.isScanning()){
            Log.e(TAG, "is scaning.....");

            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckClockScanner.scan();
            }
        }).start();


    }

    /**
     * Sends at most one MSG_LIGHT_SCREEN_ON per time the flag is raised, then lowers the flag.
     */
    private void sendLightScreenOnMessage2(){
        Log.i(TAG, "sendLightScreenOnMessage() runs");

        if (lightScreenOnPending){
            handler.sendEmptyMessage(MSG_LIGHT_SCREEN_ON);
            lightScreenOnPending = false;
        }
    }

    private void sendUnlockMessage2(){
        Log.i(TAG, "sendUnlockMessage() runs");
        handler.sendEmptyMessage(MSG_UNLOCK);
    }

    private void sendHideMessage2(){
        Log.i(TAG, "sendHideMessage() runs");
        handler.sendEmptyMessage(MSG_HIDE_VIEW);
    }

    private void sendShowMessage2(){
        Log.i(TAG, "sendShowMessage() runs");
        handler.sendEmptyMessage(MSG_SHOW_VIEW);
    }

    private void sendCheckMessage2() {
        Log.i(TAG, "sendCheckMessage() runs");
        handler.sendEmptyMessage(MSG_CHECK_VIEW);
    }

    private void handleScreenOnInProxy2() {
        Log.i(TAG, "handleScreenOnInProxy() runs");
        rootViewController.requestDragStart();
    }

    /**
     * Runs on the handler thread. Locked is set first because MSG_SHOW_VIEW and MSG_CHECK_VIEW
     * only show the view in that state. The activity is started and the keyguard disabled before
     * the view's initial show is requested.
     */
    private void handleScreenOffInProxy2(){
        Log.i(TAG, "handleScreenOffInProxy() runs");

        lockerStatus = LockerStatus.Locked;

        startFakeActivity();

        removeKeyguard();

        rootViewController.requestInitialShow();

    }

    /**
     * Handles MSG_UNLOCK on the handler thread. Unlike falseUnlockInProxy, it also closes
     * CheckClockManager, and it moves to Unlocked from any prior state.
     */
    public void unlockInProxy() {
        if (DEBUG)
            Log.i(TAG, "unlockInProxy");

        lockerStatus = LockerStatus.Unlocked;

        finishFakeActivity();

        CheckClockManager.getInstance().close();

        rootViewController.requestSettle();
    }

    /**
     * Acts only from Locked. FalseUnlocked is the single state from which handleFalseLock2 will
     * lock again, so the two form a pair.
     */
    public void falseUnlockInProxy(){
        if (lockerStatus == LockerStatus.Locked){
            lockerStatus = LockerStatus.FalseUnlocked;

            finishFakeActivity();

            rootViewController.requestHideScreenOn();
        }
    }


    /**
     * lockerStatus is not changed here; handleFalseLock2 has already set it to Locked before
     * posting MSG_FALSE_LOCK.
     */
    public void falseLockInProxy() {
        if (DEBUG)
            Log.i(TAG, "falseLockInProxy");

        startFakeActivity();

        removeKeyguard();

        rootViewController.requestShowScreenOn();

    }

    public void lightScreenOnInProxy() {
        rootViewController.requestReleaseLock();
    }

    private void handleStartFakeActivity(Intent data) {
    }

    private void hideViewInProxy2() {
        Log.i(TAG, "hideViewInProxy() runs");
        rootViewController.requestHide();
    }

    /**
     * Only shows the view while Locked; in any other state the request is dropped after logging.
     */
    private void showViewInProxy2() {
        Log.i(TAG, "showViewInProxy() runs" + " | mLockerStatus is " + lockerStatus + " mScreenStatus : " + screenStatus);
        //状态判断
        if (lockerStatus == LockerStatus.Locked) {
            rootViewController.requestShow();
        }
    }

    private void checkMainViewShowInProxy() {
        Log.i(TAG, "checkMainViewShowInProxy runs");
        if (lockerStatus == LockerStatus.Locked){
            rootViewController.requestShow();
        }
    }


    private void handleLongPressedHomeKeyInProxy2() {
        Log.i(TAG, "handleLongPressedHomeKeyInProxy() runs");
        handleHomeLongPressed2();

    }

    /**
     * setFinished(false) is cleared before the start so FakeActivityHelper does not report a
     * finished activity. The context comes from AppConstants and not from an activity, so
     * FLAG_ACTIVITY_NEW_TASK is needed. SINGLE_TOP with CLEAR_TOP reuses an existing instance
     * instead of stacking a new one on each screen-off.
     */
    private void startFakeActivity(){
        FakeActivityHelper.setFinished(false);

        Context context = AppConstants.getContext();
        Intent fakeIntent = new Intent(context, FakeActivity.class);
        fakeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        context.startActivity(fakeIntent);
    }

    /**
     * The activity is not finished directly but told by a broadcast with this action string; the
     * helper flag is set first.
     */
    private void finishFakeActivity(){
        FakeActivityHelper.setFinished(true);
        Context context = AppConstants.getContext();
        Intent finishIntent = new Intent();
        finishIntent.setAction("LockerConstant.ACTION_FAKE_ACTIVITY_FINISH");
        context.sendBroadcast(finishIntent);
    }

    /**
     * The KeyguardLock is created lazily once and then reused. Re-enabling before disabling makes
     * every screen-off start from the enabled state before disabling again.
     */
    private void removeKeyguard(){
        Log.i(TAG, "removeKeyguard runs");
        if (keyguardLock == null){
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            keyguardLock = km.newKeyguardLock("lockscreen");
        }

        keyguardLock.reenableKeyguard();
        keyguardLock.disableKeyguard();
    }

    /**
     * Used by stopLocker to give the keyguard back, sharing the same lazily created KeyguardLock
     * as removeKeyguard.
     */
    private void reenableKeyguard(){
        if (keyguardLock == null){
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            keyguardLock = km.newKeyguardLock("lockscreen");
        }

        keyguardLock.reenableKeyguard();
    }


    /**
     * Sends ACTION_CLOSE_SYSTEM_DIALOGS three times, with 50 ms and then 200 ms sleeps. When it
     * runs from the handler, other queued messages wait about 250 ms. An interrupt skips the
     * remaining sends.
     */
    private void handleHomeLongPressed2() {
        Log.i(TAG, "handleHomeLongPressed() runs");
        Intent systemDialogIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "fairylock");
        try {
            sendBroadcast(systemDialogIntent);
            Thread.sleep(50L);
            sendBroadcast(systemDialogIntent);
            Thread.sleep(200L);
            sendBroadcast(systemDialogIntent);
        } catch (InterruptedException e) {
            Log.w(TAG, e);
        }

    }

    /**
     * A null intent or empty action is ignored. Start and close are handled whatever the switch
     * says; every other action needs the switch on, and unknown actions do nothing.
     */
    private void parseIntent(Intent intent){
        if (intent == null)
            return;

        String action = intent.getAction();

        if (TextUtils.isEmpty(action))
            return;

        if (action.equals("LockerServiceIntentManager.REQ_START_LOCKER")){
            Log.i(TAG, "parseIntent() REQ_START_LOCKER");
            startLocker();
            return;
        }else if(action.equals("LockerServiceIntentManager.REQ_CLOSE_LOCKER")){
            stopLocker();
            return;
        }

        // Read on every intent, because startLocker and stopLocker change the setting while the
        // service is alive.
        boolean isLockerSwitchOn = SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false);
        Log.i(TAG, "parseIntent() runs action is " + action + " ; isLockerSwitchOn is " + isLockerSwitchOn + " " + System.currentTimeMillis());

        if (! isLockerSwitchOn){
            return;
        }

        if (action.equals("LockerServiceIntentManager.REQ_UNLOCK_LOCKER")){
            unlockLocker();
        }else if (action.equals("LockerServiceIntentManager.REQ_HIDE_LOCKR_VIEW")){
            hideLockerView();
        }else if(action.equals("LockerServiceIntentManager.REQ_SHOW_LOCKR_VIEW")){
            showLockerView();
        }else if(action.equals("LockerServiceIntentManager.REQ_START_FAKE_ACTIVITY")){
            requestStartFakeActivity(intent);
        }else if(action.equals("LockerServiceIntentManager.REQ_AFTER_BOOT")){
            handleAfterBoot();
        }else if(action.equals("LockerServiceIntentManager.REQ_HANDLE_HOME_LONG_PRESSED")){
            requestHomeLongPressed();
        }else if(action.equals("LockerServiceIntentManager.REQ_START_EXPERIENCE")){
            startExperience(intent);
        }else if(action.equals("LockerServiceIntentManager.REQ_FALSE_UNLOCK_LOCKER")){
            requestFalseUnlock();
        }else if(action.equals("LockerServiceIntentManager.REQ_FALSE_LOCK_LOCKER")){
            handleFalseLock2();
        }else if(action.equals("LockerServiceIntentManager.REQ_SHOW_LOCKER_VIEW_WHEN_PRESS_HOME_KEY")){
            // ignored
        }else if (action.equals("LockerServiceIntentManager.REQ_CHECK_LOCKER_VIEW")){
            sendCheckMessage2();
        }



    }



    private void unlockLocker(){
        sendUnlockMessage2();
    }

    private void hideLockerView(){
        sendHideMessage2();
    }

    private void showLockerView() {
        sendShowMessage2();
    }


    private void requestStartFakeActivity(Intent intent){
        sendMessage(MSG_START_FAKE_ACTIVITY, intent);
    }

    /**
     * Only the first call, while the status is still Bogus, does anything. Screen-off is queued
     * before screen-on, so the handler sets up the locked view before requesting the drag start.
     * Later calls find Locked or another state and return.
     */
    private void handleAfterBoot(){
        Log.d(TAG, "handleAfterBoot mLockerStatus = " + lockerStatus);
        if (lockerStatus == LockerStatus.Bogus){
            lockerStatus = LockerStatus.Locked;
            screenStatus = ScreenState.On;
            FakeActivity.setDismissed(true);

            sendMessage(MSG_HANDLE_SCREEN_OFF, null);
            sendMessage(MSG_HANDLE_SCREEN_ON, null);

            if(SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false)){
                CheckClockManager.getInstance().open(false);
            }

        }

    }

    private void requestHomeLongPressed(){
        sendMessage(MSG_HOME_LONG_PRESS, null);
    }


    /**
     * Same screen-off then screen-on sequence as after boot, but without the Bogus check, so it
     * runs in any state; handleScreenOffInProxy2 then sets Locked.
     */
    private void startExperience(Intent intent) {
        screenStatus = ScreenState.On;
        FakeActivity.setDismissed(true);
        sendMessage(MSG_HANDLE_SCREEN_OFF, null);
        sendMessage(MSG_HANDLE_SCREEN_ON, null);
    }

    /**
     * Does nothing when the switch is already on, so repeated start requests never register the
     * receivers twice. Otherwise it persists the switch and builds the same parts initChain
     * skipped.
     */
    private void startLocker(){
        if (!SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false)){
            SettingsStore.getInstance().putBoolean("LOCKER_SWITCH_ON", true);

            initRootView();

            registerHomeBroadcast();

            registerScreenReceiver();

            registerCallReceiver();


        }
    }

    /**
     * After turning the switch off and restoring the keyguard, it drops the controller through a
     * runnable posted to the handler. Messages already queued still find a non-null controller.
     * The identity check keeps a controller made by a later startLocker. stopSelf then leads to
     * onDestroy, whose MSG_QUIT is queued after this runnable.
     */
    private void stopLocker(){
        SettingsStore.getInstance().putBoolean("LOCKER_SWITCH_ON", false);

        unregisterScreenReceiver();

        unregisterCallReceiver();

        unregisterHomeBroadcast();

        reenableKeyguard();

        if (rootViewController != null){
            rootViewController.startMonitoring();
            final LockerRootViewController discarded = rootViewController;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (rootViewController == discarded)
                        rootViewController = null;//let it be gc
                }
            });
        }


        stopSelf();
    }


    private void requestFalseUnlock(){
        sendMessage(MSG_FALSE_UNLOCK, null);
    }


    /**
     * Runs on the main thread and acts only from FalseUnlocked. The state is set to Locked and On
     * here, before MSG_FALSE_LOCK reaches the handler.
     */
    private void handleFalseLock2(){


        Log.i(TAG, "handleFalseLock() " + lockerStatus);
        if (lockerStatus == LockerStatus.FalseUnlocked){
            lockerStatus = LockerStatus.Locked;
            screenStatus = ScreenState.On;
            FakeActivity.setDismissed(true);

            handler.sendEmptyMessage(MSG_FALSE_LOCK);
        }
    }

    /**
     * obj is only set when non-null. Varargs fill arg1 and then arg2: sendMessage(X, null, 5) sets
     * arg1 to 5 and leaves arg2 at 0, while extra values past two are ignored. obtainMessage
     * already targets handler, so setTarget repeats it.
     */
    private void sendMessage(int msgType, Object obj, int... args){
        Message msg = handler.obtainMessage();
        msg.what = msgType;

        if (obj != null)
            msg.obj = obj;

        if (args != null && args.length >= 1){
            msg.arg1 = args[0];
            if (args.length > 1)
                msg.arg2 = args[1];
        }

        msg.setTarget(handler);
        msg.sendToTarget();
    }

    private enum ScreenState {
        On, Off, Bogus
    };

    /**
     * Bogus marks a service that has not yet gone through a screen-off, boot or experience
     * sequence.
     */
    public enum LockerStatus {
        Unlocked, Locked, FalseUnlocked, Bogus
    };

    public LockerStatus getLockerStatus() {
        return lockerStatus;
    }



    /**
     * Holds the service through a WeakReference so queued messages do not keep it alive. Each
     * non-quit code maps to one service method that runs on the handler thread.
     */
    private static class LockerHandler extends Handler {

        private boolean quit;
        private WeakReference<LockerService> serviceRef;

        public LockerHandler(Looper looper, LockerService service) {
            super(looper);
            serviceRef = new WeakReference<LockerService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once MSG_QUIT has been handled, any message still dispatched is dropped here.
            if (quit) return;

            LockerService service = serviceRef.get();

            switch (msg.what) {
                case MSG_HANDLE_SCREEN_ON:
                    service.handleScreenOnInProxy2();
                    break;

                case MSG_HANDLE_SCREEN_OFF:
                    service.handleScreenOffInProxy2();
                    break;

                case MSG_UNLOCK:
                    service.unlockInProxy();
                    break;

                case MSG_START_FAKE_ACTIVITY:
                    service.handleStartFakeActivity((Intent) msg.obj);
                    break;

                case MSG_HIDE_VIEW:
                    service.hideViewInProxy2();
                    break;

                case MSG_SHOW_VIEW:
                    service.showViewInProxy2();
                    break;

                case MSG_HOME_LONG_PRESS:
                    service.handleLongPressedHomeKeyInProxy2();
                    break;

                case MSG_REMOVE_KEYGUARD:
                    service.removeKeyguard();
                    break;

                case MSG_FALSE_UNLOCK:
                    service.falseUnlockInProxy();
                    break;

                case MSG_FALSE_LOCK:
                    service.falseLockInProxy();
                    break;

                case MSG_LIGHT_SCREEN_ON:
                    service.lightScreenOnInProxy();
                    break;

                case MSG_CHECK_VIEW:
                    service.checkMainViewShowInProxy();
                    break;

                // Quitting the looper discards messages still queued and ends the handler thread.
                case MSG_QUIT:
                    getLooper().quit();
                    quit = true;
                    break;


            }
        }

    }

    /**
     * Holds the service weakly and forwards screen events on the main thread; events are ignored
     * once the service is gone.
     */
    private static class ScreenReceiver extends BroadcastReceiver{

        private WeakReference<LockerService> serviceRef;

        public ScreenReceiver(LockerService service) {
            serviceRef = new WeakReference<LockerService>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)){
                return;
            }

            Log.i(TAG, "onReceive() action is " + intent.getAction());

            LockerService service = serviceRef.get();

            if (service == null){
                return;
            }

            // While the call receiver reports any state but idle, screen events are dropped so a
            // phone call does not lock or relock the screen.
            if ((service.callReceiver != null) && (service.callReceiver.getCallState() != LockCallReceiver.CallState.idle)){
                if (DEBUG)
                    Log.d(TAG,"inCallingProcedure : return");
                return;
            }

            if (action.equals(Intent.ACTION_SCREEN_ON)){
                service.handleScreenOn2();
            }else if (action.equals(Intent.ACTION_SCREEN_OFF)){
                service.handleScreenOff2();
            }else if (action.equals("LIGHT_SCREEN_ON")){
                // The flag is raised and then consumed at once by the send, so each broadcast
                // yields one MSG_LIGHT_SCREEN_ON.
                service.lightScreenOnPending = true;
                service.sendLightScreenOnMessage2();
            }

        }

    }


}
