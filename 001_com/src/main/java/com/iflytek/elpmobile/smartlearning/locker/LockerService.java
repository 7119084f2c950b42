/*
 * Runs the lock screen as a sticky service. Intents reaching onStartCommand either flip the
 * switch, update lockerStatus and screenStatus, or queue numbered messages to a LockerHandler that
 * runs on its own HandlerThread. Screen and phone broadcasts arrive through ScreenStateReceiver
 * and LockCallReceiver. These are registered when the LOCKER_SWITCH_ON preference is found true at
 * creation or is turned on. The lock, unlock and ...InProxy methods update lockerStatus and start
 * FakeActivity or broadcast its finish action, then forward to LockerViewProxy. The running
 * instance is published in a static field under a ReentrantLock, so other threads can wait on
 * instanceReady until it is set.
 */
package com.iflytek.elpmobile.smartlearning.locker;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.smartlearning.ThisApplication;
import com.iflytek.elpmobile.smartlearning.checkclock.CheckClockManager;
import com.iflytek.elpmobile.smartlearning.checkclock.business.ScanManager;
import com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity.FakeActivity;
import com.iflytek.elpmobile.smartlearning.checkclock.fakeactivity.FakeActivityController;
import com.iflytek.elpmobile.smartlearning.locker.support.LockCallReceiver;
import com.iflytek.elpmobile.smartlearning.preference.PreferenceHelper;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class LockerService extends Service {

	// to lock the instance variable to ensure it's ready when it is needed : guarded by lock with Locker Service class and publish this instance on start up and unpublish this instance on shutdown
	private static ReentrantLock lockInstanceLock = new ReentrantLock();
	/**
	 * Signalled by publishInstance each time the instance field changes, including when it is set
	 * back to null on destroy.
	 */
	private static Condition instanceReady = lockInstanceLock.newCondition();
    /**
     * Written only inside publishInstance while lockInstanceLock is held; it is null before
     * onCreate finishes and again after onDestroy.
     */
    private static LockerService instance = null;
    private ScreenStateReceiver lockerReceiver;

    /**
     * Volatile so that a value set on another thread is seen by sendLightScreenOnMessage. Once
     * set, the next screen-on sends message 4122 exactly once and clears the flag.
     */
    volatile boolean lightScreenPending;

	/**
	 * Starts as Bogus, which the REQ_AFTER_BOOT branch uses to tell that no lock has happened yet
	 * in this service instance.
	 */
	LockerStatus lockerStatus = LockerStatus.Bogus;
	ScreenStatus screenStatus = ScreenStatus.Bogus;

    LockCallReceiver callReceiver;

	/**
	 * Stays null until the switch is on at creation or REQ_START_LOCKER turns it on. The
	 * proxy-forwarding methods assume it is set.
	 */
	LockerViewProxy viewProxy;
    /**
     * Created lazily and reused, because reenableKeyguard only undoes a disableKeyguard made
     * through the same KeyguardLock object.
     */
    private KeyguardManager.KeyguardLock keyguardLock;

    private HandlerThread handlerThread;
    LockerHandler handler;

    /**
     * lockInterruptibly lets an interrupt abort the call before the field changes; signalAll wakes
     * every thread waiting on instanceReady.
     */
    private static void publishInstance(LockerService instance) throws InterruptedException {
        lockInstanceLock.lockInterruptibly();
        try {
            LockerService.instance = instance;
            instanceReady.signalAll();
        } finally {
            lockInstanceLock.unlock();
        }
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        Log.d("LockerService","initChain run");

		// The handler thread is started before anything can queue a message, since handler is used
		// by onStartCommand and the screen callbacks.
		handlerThread = new HandlerThread("LockerService_HandlerThread");
		handlerThread.start();
		handler = new LockerHandler(handlerThread.getLooper(), this);
        // Receivers and the view proxy are created here only if the switch was already on, for
        // example after a sticky restart.
        if (PreferenceHelper.getInstance().getBoolean("LOCKER_SWITCH_ON")) {
            viewProxy = new LockerViewProxy(this);
            Log.i("LockerService", "resigisterHomeBroadcast runs");
            registerLockerReceiver();
            registerCallReceiver();
        }
		try {
			// Publishing is the last step of onCreate, so a waiter woken by the signal sees a
			// service whose handler is already built.
			publishInstance(this);
		} catch (InterruptedException ex) {
			Log.i("LockerService", "Get interrupted!");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LockerService", "onStartCommand runs");
		// A sticky restart calls this with a null intent, which falls through and simply returns
		// START_STICKY again.
		if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("LockerServiceIntentManager.REQ_START_LOCKER")) {
                    Log.i("LockerService", "parseIntent() REQ_START_LOCKER");
                    // Setup runs only when the switch was off. When it was on, onCreate has
                    // already registered the receivers, and this check keeps them from being
                    // registered twice.
                    if (!PreferenceHelper.getInstance().getBoolean("LOCKER_SWITCH_ON")) {
                        PreferenceHelper.getInstance().putBoolean("LOCKER_SWITCH_ON", true);
                        viewProxy = new LockerViewProxy(this);
                        Log.i("LockerService", "resigisterHomeBroadcast runs");
                        registerLockerReceiver();
                        registerCallReceiver();
                    }
                } else if (action.equals("LockerServiceIntentManager.REQ_CLOSE_LOCKER")) {
                    // The switch is cleared first, so a later onCreate or boot will not re-arm the
                    // locker.
                    PreferenceHelper.getInstance().putBoolean("LOCKER_SWITCH_ON", false);
                    if (lockerReceiver != null) {
                        try {
                            // unregisterReceiver throws IllegalArgumentException for a receiver
                            // that is not registered; catching it lets close run safely after
                            // onDestroy or twice.
                            this.unregisterReceiver(lockerReceiver);
                        } catch (IllegalArgumentException ex) {
                            // not registered
                        }
                    }
                    if (callReceiver != null) {
                        try {
                            this.unregisterReceiver(callReceiver);
                        } catch (IllegalArgumentException ex) {
                            // not registered
                        }
                        callReceiver.detach(this);
                    }
                    if (keyguardLock == null) {
                        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        keyguardLock = keyguardManager.newKeyguardLock("lockscreen");
                    }
                    // Undoes the disableKeyguard done in removeKeyguard, so the system keyguard
                    // returns once the locker is closed.
                    keyguardLock.reenableKeyguard();
                    if (viewProxy != null) {
                        viewProxy.destroy();
                        viewProxy = null;
                    }
                    // stopSelf leads to onDestroy, which tries to unregister the same receivers
                    // again; the try/catch blocks there absorb that.
                    stopSelf();
                } else {
                    boolean isLockerSwitchOn = PreferenceHelper.getInstance().getBoolean("LOCKER_SWITCH_ON");
                    Log.i("LockerService", "parseIntent() runs action is " + action + " ; " +
                            "isLockerSwitchOn is " + isLockerSwitchOn +
                            " " + System.currentTimeMillis());
                    // Every action below is ignored while the switch is off, so these requests
                    // have no effect after REQ_CLOSE_LOCKER.
                    if (isLockerSwitchOn) {
                        if (action.equals("LockerServiceIntentManager.REQ_UNLOCK_LOCKER")) {
                            Log.i("LockerService", "sendUnlockMessage() runs");
                            handler.sendEmptyMessage(4099);
                        } else if (action.equals("LockerServiceIntentManager.REQ_HIDE_LOCKR_VIEW")) {
                            Log.i("LockerService", "sendHideMessage() runs");
                            handler.sendEmptyMessage(4103);
                        } else if (action.equals("LockerServiceIntentManager.REQ_SHOW_LOCKR_VIEW")) {
                            Log.i("LockerService", "sendShowMessage() runs");
                            handler.sendEmptyMessage(4104);
                        } else if (action.equals("LockerServiceIntentManager.REQ_START_FAKE_ACTIVITY")) {
                            sendMessage(4102, intent);
                        } else if (action.equals("LockerServiceIntentManager.REQ_AFTER_BOOT")) {
                            Log.d("LockerService", "handleAfterBoot mLockerStatus = " + lockerStatus);
                            // This runs only once per service instance, on the first boot request
                            // while status is still Bogus. Message 4098 is queued before 4097, and
                            // the handler thread processes them in that order.
                            if (lockerStatus == LockerStatus.Bogus) {
                                lockerStatus = LockerStatus.Locked;
                                screenStatus = ScreenStatus.On;
                                FakeActivity.setDestroyed(true);
                                sendMessage(4098, null);
                                sendMessage(4097, null);
                                if (PreferenceHelper.getInstance().getBoolean("LOCKER_SWITCH_ON")) {
                                    CheckClockManager.getInstance().start(false);
                                }
                            }
                        } else if (action.equals("LockerServiceIntentManager.REQ_HANDLE_HOME_LONG_PRESSED")) {
                            sendMessage(4112, null);
                        } else if (action.equals("LockerServiceIntentManager.REQ_START_EXPERIENCE")) {
                            screenStatus = ScreenStatus.On;
                            FakeActivity.setDestroyed(true);
                            sendMessage(4098, null);
                            sendMessage(4097, null);
                        } else if (action.equals("LockerServiceIntentManager.REQ_FALSE_UNLOCK_LOCKER")) {
                            sendMessage(4118, null);
                        } else if (action.equals("LockerServiceIntentManager.REQ_FALSE_LOCK_LOCKER")) {
                            Log.i("LockerService", "handleFalseLock() " + lockerStatus);
                            // A false lock is undone only from FalseUnlocked; in any other state
                            // the request is dropped.
                            if (lockerStatus == LockerStatus.FalseUnlocked) {
                                lockerStatus = LockerStatus.Locked;
                                screenStatus = ScreenStatus.On;
                                FakeActivity.setDestroyed(true);
                                handler.sendEmptyMessage(4128);
                            }
                        } else if (action.equals("LockerServiceIntentManager.REQ_CHECK_LOCKER_VIEW")) {
                            Log.i("LockerService", "sendCheckMessage() runs");
                            handler.sendEmptyMessage(4131);
                        }
                    }
                }
            }
		}
		// START_STICKY gives the null-intent restart described above.
		return Service.START_STICKY;// 系统下一次得到资源之后，重新对当前服务进行启动
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("LockerService", "onDestroy() runs");
		try {
			// Unpublishing comes first, so no waiter can pick up a service that is being torn
			// down.
			publishInstance(null);
		} catch (InterruptedException ex) {
			Log.i("LockerService", "Cancelled !");
		}
		// This message goes to a handler whose thread is not quit here, so it is still processed
		// after onDestroy returns.
		handler.sendEmptyMessage(4197);
		if (lockerReceiver != null) {
			try {
				this.unregisterReceiver(lockerReceiver);
			} catch (IllegalArgumentException ex) {
				// not registered
			}
		}
		if (callReceiver != null) {
			try {
				this.unregisterReceiver(callReceiver);
			} catch (IllegalArgumentException ex) {
				// not registered
			}
			callReceiver.detach(this);
		}
	}

	private void registerLockerReceiver() {
        Log.i("LockerService", "regLockerReceiver runs");
		lockerReceiver = new ScreenStateReceiver(this);
		IntentFilter filter = new IntentFilter();
        // The highest priority puts this receiver first among ordered receivers of these actions.
        // Screen on and off broadcasts reach only receivers registered in code like this one.
        filter.setPriority(Integer.MAX_VALUE);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("LIGHT_SCREEN_ON");
		this.registerReceiver(lockerReceiver, filter);
	}

    private void registerCallReceiver() {
        callReceiver = new LockCallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(Integer.MAX_VALUE);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Beside the standard phone-state action, three further action strings are added, so a
        // phone-state broadcast under any of these names also reaches the call receiver.
        filter.addAction("android.intent.action.PHONE_STATE_2");
        filter.addAction("android.intent.action.PHONE_STATE2");
        filter.addAction("android.intent.action.DUAL_PHONE_STATE");
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        this.registerReceiver(callReceiver, filter);
        // attach follows registration here, and close and onDestroy call detach after
        // unregistering, keeping the two in pairs.
        callReceiver.attach(this);
    }

	// ----------------------------
	// The following methods are dispatched to the LockerViewProxy class Instance
	// ----------------------------
	public final void unlockLocker() {
        // Sets Unlocked unconditionally, then broadcasts the finish action, cancels
        // CheckClockManager and unlocks the view proxy.
        Log.i("LockerService","unlockInProxy");
		lockerStatus = LockerStatus.Unlocked;
		FakeActivityController.setUnlocked(true);
        Context context = ThisApplication.getContext();
		Intent finishActivityIntent = new Intent();
		finishActivityIntent.setAction("LockerConstant.ACTION_FAKE_ACTIVITY_FINISH");
		context.sendBroadcast(finishActivityIntent);
        CheckClockManager.getInstance().cancel();
        viewProxy.unlock();
	}

    public final void falseUnlockLocker() {
		// Acts only from Locked. Calls made while Unlocked, FalseUnlocked or Bogus do nothing, so
		// repeated calls cannot stack.
		if (lockerStatus == LockerStatus.Locked) {
			lockerStatus = LockerStatus.FalseUnlocked;
			FakeActivityController.setUnlocked(true);
            Context context = ThisApplication.getContext();
			Intent finishActivityIntent = new Intent();
			finishActivityIntent.setAction("LockerConstant.ACTION_FAKE_ACTIVITY_FINISH");
			context.sendBroadcast(finishActivityIntent);
            viewProxy.falseUnlock();
		}
	}

	public final void falseLockLocker() {
        Log.i("LockerService","falseLockInProxy");
		// This method does not change lockerStatus; the REQ_FALSE_LOCK_LOCKER branch sets it to
		// Locked before sending message 4128.
		FakeActivityController.setUnlocked(false);
        Context context = ThisApplication.getContext();
		Intent startActivityIntent = new Intent(context, FakeActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context. SINGLE_TOP with
		// CLEAR_TOP reuses an existing FakeActivity instead of stacking another copy.
		startActivityIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP
		);
		context.startActivity(startActivityIntent);
        removeKeyguard();
        viewProxy.falseLock();
	}

	public final void showLockerView() {
        viewProxy.showLockerView();
	}

    final void removeKeyguard() {
        Log.i("LockerService", "removeKeyguard runs");
        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("lockscreen");
        }
        // Re-enabling first makes each call start from the enabled state, so the disable that
        // follows is applied afresh every time.
        keyguardLock.reenableKeyguard();
        keyguardLock.disableKeyguard();
    }

    void handleScreenOn() {
        Log.i("LockerService", "handleScreenOn() runs");
        // The pending light-screen message is sent before the status changes; only when
        // lockerStatus is Locked does a screen-on also queue message 4097.
        sendLightScreenOnMessage();
        screenStatus = ScreenStatus.On;
        if (lockerStatus == LockerStatus.Locked) {
            handler.sendEmptyMessage(4097);
        }
        FakeActivity.setDestroyed(true);
        Log.i("LockerService", "Start Scaning in a thread. Is switch on: ");
        // The isScanning check keeps a second ScanTask thread from starting while one is running;
        // the check and the start are not atomic.
        if (ScanManager.isScanning()) {
            Log.e("LockerService", "is scaning.....");
        } else {
            // 在子线程中扫描
            new Thread(new ScanTask(this)).start();
        }
    }

    void handleScreenOff() {
        Log.i("LockerService", "handleScreenOff() runs");
        screenStatus = ScreenStatus.Off;
        FakeActivity.setDestroyed(false);
        CheckClockManager.getInstance().cancel();
        // Model M040 additionally gets message 4112, the same message that the
        // REQ_HANDLE_HOME_LONG_PRESSED request queues.
        handler.sendEmptyMessage(4098);
        // 机型 M040 额外处理
        if (Build.MODEL.equals("M040")) {
            handler.sendEmptyMessage(4112);
        }
    }

    void sendLightScreenOnMessage() {
        Log.i("LockerService", "sendLightScreenOnMessage() runs");
        if (lightScreenPending) {
            handler.sendEmptyMessage(4122);
            lightScreenPending = false;
        }
    }

    void handleScreenOnInProxy() {
        Log.i("LockerService", "handleScreenOnInProxy() runs");
        viewProxy.handleScreenOn();
    }

    void handleScreenOffInProxy() {
        Log.i("LockerService", "handleScreenOffInProxy() runs");
        // Ordinary screen-off is where the state returns to Locked. FakeActivity is started and
        // the keyguard removed before the proxy updates its view.
        lockerStatus = LockerStatus.Locked;
        FakeActivityController.setUnlocked(false);
        Context context = ThisApplication.getContext();
        Intent startActivityIntent = new Intent(context, FakeActivity.class);
        startActivityIntent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        context.startActivity(startActivityIntent);
        removeKeyguard();
        viewProxy.handleScreenOff();
    }

    void hideViewInProxy() {
        Log.i("LockerService", "hideViewInProxy() runs");
        viewProxy.hideView();
    }

    void showViewInProxy() {
        Log.i("LockerService",
                "showViewInProxy() runs | mLockerStatus is " + lockerStatus + " mScreenStatus : " + screenStatus);
        // The view is shown only while Locked. In Unlocked or FalseUnlocked, show and check
        // requests leave it hidden.
        if (lockerStatus == LockerStatus.Locked) {
            viewProxy.showView();
        }
    }

    void checkMainViewShowInProxy() {
        Log.i("LockerService", "checkMainViewShowInProxy runs");
        if (lockerStatus == LockerStatus.Locked) {
            viewProxy.showView();
        }
    }

    void handleLongPressedHomeKeyInProxy() {
        Log.i("LockerService", "handleLongPressedHomeKeyInProxy() runs");
        handleHomeLongPressed();
    }

    private void handleHomeLongPressed() {
        Log.i("LockerService", "handleHomeLongPressed() runs");
        // The close-dialogs broadcast is sent three times, 50 ms and then 200 ms apart, which
        // blocks the calling thread for about 250 ms. An interrupt skips the sends still pending.
        Intent closeDialogsIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "fairylock");
        try {
            sendBroadcast(closeDialogsIntent);
            Thread.sleep(50L);
            sendBroadcast(closeDialogsIntent);
            Thread.sleep(200L);
            sendBroadcast(closeDialogsIntent);
        } catch (InterruptedException ex) {
            Log.w("LockerService", ex);
        }
    }

    /**
     * Takes a pooled message from the handler. obj is set only when m is non-null; the first
     * vararg goes to arg1, the second to arg2, and any further ones are ignored. For example,
     * sendMessage(4102, intent) yields what 4102 with obj set to the intent and both args left at
     * 0.
     */
    private void sendMessage(int what, Object m, int... args) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        if (m != null) {
            msg.obj = m;
        }
        if (args != null && args.length > 0) {
            msg.arg1 = args[0];
            if (args.length > 1) {
                msg.arg2 = args[1];
            }
        }
        msg.setTarget(handler);
        msg.sendToTarget();
    }

    /**
     * Tracks the lock as the service sees it. Bogus lasts until the first boot request;
     * screen-off, boot handling and false lock set Locked; falseUnlockLocker moves only from
     * Locked to FalseUnlocked; unlockLocker sets Unlocked from any state.
     */
    public enum LockerStatus {
        /**
         * 已解锁状态
         */
        Unlocked,

        /**
         * 未解锁状态:FakeActivity被加入APP的任务栈
         */
        Locked,

        /**
         * 虚假解锁：FakeActivity被finish
         */
        FalseUnlocked,

        /**
         * 无意义状态
         */
        Bogus
    }

}
