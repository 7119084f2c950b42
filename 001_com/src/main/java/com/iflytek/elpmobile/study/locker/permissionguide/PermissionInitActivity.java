/*
 * Runs a permission setup guide: it shows a list of guide steps, launches a setting screen when a
 * step is tapped, and checks the outcome when that screen returns. Each outcome, from the launcher
 * callback or from onActivityResult, becomes a MSG_WHAT_UPDATE message with the 1-based step in
 * arg1 and success in arg2. handleStepMessage handles that message on the main thread: it marks
 * the item and its row, enables the complete button once every step is visited, and ends the guide
 * once every step has succeeded. Floating window and auto start state are read either through
 * AppOps or through ApplicationInfo flag bits found by reflection.
 */
package com.iflytek.elpmobile.study.locker.permissionguide;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.UiHelper;
import com.iflytek.elpmobile.study.locker.LockerHelper;
import com.iflytek.elpmobile.study.locker.permissionguide.adapter.ContentAdapter;
import com.iflytek.elpmobile.study.locker.permissionguide.launcher.GuideLauncher;
import com.iflytek.elpmobile.study.locker.permissionguide.launcher.PermissionCallback;
import com.iflytek.elpmobile.study.locker.permissionguide.data.GuideItem;
import com.iflytek.elpmobile.study.locker.permissionguide.data.InitGuideDataManager;
import com.iflytek.elpmobile.study.locker.permissionguide.init.PermissionInitContentItemView;
import com.iflytek.elpmobile.study.locker.permissionguide.init.PermissionItemListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class PermissionInitActivity extends BaseActivity implements
		View.OnClickListener, PermissionGuideListener {

	private static final String TAG = "PermissionInitActivity";

	public static final int REQUEST_CODE_FLOAT_WINDOW = 0x1001;
	public static final int REQUEST_CODE_AUTO_REBOOT = 0x1002;
	public static final int REQUEST_CODE_LOCK_SETTING = 0x1003;
	public static final int REQUEST_CODE_NOTIFY_SETTING = 0x1004;
	public static final int REQUEST_CODE_FIRST_STEP = 0x1005;
	public static final int REQUEST_CODE_EXTRA_SETTING = 0x1006;

	private static final String FLAG_SHOW_FLOATING_WINDOW_NAME = "FLAG_SHOW_FLOATING_WINDOW";
	private static final String FLAG_DISABLE_AUTOSTART_NAME = "FLAG_DISABLE_AUTOSTART";
	/**
	 * Bit masks filled by readFlagBits; they stay 0 when no field matches or reading fails, and a
	 * 0 mask makes checkFlag report the floating window as not set.
	 */
	private static int floatingWindowBit;
	private static int autoRebootBit;

	private static final int MSG_WHAT_UPDATE = 1;
	private static final int ARG_FAILED = 0;
	private static final int ARG_SUCCESS = 1;

	private LinearLayout rootView;
	private RelativeLayout titleContainer;
	private PermissionItemListView itemListView;
	private RelativeLayout contentContainer;

	private Button completeButton;

	private boolean hasFloatFlag = false;
	private boolean hasAppOpsSupport = false;
	/**
	 * When true, handleStepMessage treats step 1 as the one step that can fail, matching
	 * checkFloatSetting, which reports on step 1.
	 */
	private boolean hasAnySetting = false;
	// 是否要自启判断
	private boolean needAutoReboot = false;

	private List<GuideItem> guideItems;

	private ActivityHandler handler;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initState();
		initView();
		
	}

	private void initState() {
		hasFloatFlag = GuideUiUtil.hasFloatWindowFlag();
		hasAppOpsSupport = GuideUiUtil.hasAppOpsSupport();
		hasAnySetting = hasFloatFlag || hasAppOpsSupport;
		needAutoReboot = GuideUiUtil.needAutoReboot();

		// List order defines step numbers: item i is step i + 1 and also child i of the list view.
		guideItems = InitGuideDataManager.loadGuideList(getApplicationContext());

		// Messages go to the main looper, so handleStepMessage runs on the UI thread whichever
		// thread calls onResult; the handler must be set before any callback arrives.
		handler = new ActivityHandler(Looper.getMainLooper(), this);

		loadFlagBits();
	}

	private void initView() {
		initViews();

		setContentView(rootView);
	}

	private void initViews() {
		rootView = (LinearLayout) LayoutInflater.from(this).inflate(
				AppResources.LayoutRes.study_lib_locker_permission_init, null);

		titleContainer = (RelativeLayout) rootView
				.findViewById(AppResources.IdRes.permission_init_title_container);
		titleContainer.getLayoutParams().height = GuideUiUtil.dpToPx(120.0F);

		contentContainer = (RelativeLayout) rootView
				.findViewById(AppResources.IdRes.permission_init_content_container);

		completeButton = (Button) rootView
				.findViewById(AppResources.IdRes.permission_init_complete_btn);
		// Stays disabled until handleStepMessage sees every step visited.
		completeButton.setEnabled(false);
		completeButton.setOnClickListener(this);

		ContentAdapter contentAdapter = new ContentAdapter(guideItems);
		contentAdapter.setGuideListener(this);
		itemListView = new PermissionItemListView(this, contentAdapter);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Keeps the list above the complete button so the button is not covered.
		contentLayoutParams
				.addRule(RelativeLayout.ABOVE,
						AppResources.IdRes.permission_init_complete_btn);

		contentContainer.addView(itemListView, contentLayoutParams);
	}

	private void loadFlagBits() {
		// Any reflection error is swallowed, so the static bits keep their earlier values, 0 on
		// first load.
		try {
			readFlagBits();
			Log.d(TAG, "preparePermissionMIUIV5 | 1 ok");
		} catch (Exception e) {
			
		}
	}

	private void readFlagBits() throws IllegalArgumentException,
			IllegalAccessException {
		Field[] applciationInfoFields = ApplicationInfo.class.getDeclaredFields();
		for (Field field : applciationInfoFields) {
			field.setAccessible(true);
			String fieldName = field.getName();
			// Names are compared ignoring case, and the matched field's int value becomes the
			// mask.
			if (fieldName.equalsIgnoreCase(FLAG_SHOW_FLOATING_WINDOW_NAME)) {
				floatingWindowBit = field.getInt(ApplicationInfo.class);
				Log.d(TAG, "Bit_Floating_Window:" + floatingWindowBit);
			} else if (fieldName
					.equalsIgnoreCase(FLAG_DISABLE_AUTOSTART_NAME)) {
				autoRebootBit = field.getInt(ApplicationInfo.class);
				Log.d(TAG, "Bit_Auto_Reboot:" + autoRebootBit);
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == completeButton) {
			onCompleteClicked();
		}
	}

	private void onCompleteClicked() {
		// Acts only when every item succeeded; the button can be enabled while step 1 has failed,
		// and then a tap does nothing.
		if (isAllPermissionSet()) {
			
			UiHelper.ToastHelper.Default.show(this);
			
			LockerHelper.exitGuide(this);
			
			LockerHelper.finishGuide(this);
			
			this.finish();
		}
	}

	// /////////////////// AdapterViewItem onClick ///////////////////

	@Override
	public void onItemClick(Object obj) {
		// Anything other than a GuideItem is ignored.
		if (obj instanceof GuideItem) {
			GuideItem item = (GuideItem) obj;
			GuideLauncher.create(this, item).launch(permissionListener, hasFloatFlag,
					hasAppOpsSupport);
		}
	}
	
	/**
	 * Turns launcher results into the same update message that onActivityResult sends; the lock
	 * only serializes building and sending, while the handler does the work on the main thread.
	 */
	private PermissionCallback permissionListener = new PermissionCallback() {
		
		private Object lock = new Object();

		@Override
		public void onResult(boolean isSet, int step) {
			synchronized (lock) {
				Message message = handler.obtainMessage();
				message.what = MSG_WHAT_UPDATE;
				message.arg1 = step;
				if (isSet) {
					message.arg2 = ARG_SUCCESS;
				} else {
					message.arg2 = ARG_FAILED;
				}
				handler.sendMessage(message);
			}
		}
	};

	@SuppressLint("NewApi")
	public void handleStepMessage(Message msg) {
		int step = msg.arg1;
		int result = msg.arg2;

		// Under hasAnySetting, step 1 is the only step whose row depends on the result, and it is
		// marked only on success. Any other step is marked settled whatever arg2 says; for
		// example, step 2 with ARG_FAILED still shows as settled.
		if (hasAnySetting && step == 1) {
			// 设为已设置
			if (result == ARG_SUCCESS) {
				// Child index step - 1 is the row for this 1-based step.
				View stepView = itemListView.getChildAt(step - 1);
				if (stepView instanceof PermissionInitContentItemView) {
					((PermissionInitContentItemView) stepView).markSettled(true);
				}
			}
		} else {
			// 设为已设置
			View stepView = itemListView.getChildAt(step - 1);
			if (stepView instanceof PermissionInitContentItemView) {
				((PermissionInitContentItemView) stepView).markSettled(true);
			}
		}
		// 设置步骤已设置，不论结果
		GuideItem item = guideItems.get(step - 1);
		// arg1 must lie between 1 and the list size. Every step is first recorded as visited and
		// successful, and only the step 1 branch below can undo the success.
		item.setSetted(true);
		item.setSetSuc(true);

		if (hasAnySetting && step == 1) {
			// Example: the float check fails with hasAnySetting true, so item 1 ends up visited
			// but not successful and its row is reset. The complete button can still be enabled,
			// but isAllPermissionSet stays false.
			if (result == ARG_SUCCESS) {
				// 设置以成功，不论是否已设置
				item.setSetSuc(true);
			} else {
				// 设置未成功
				item.setSetSuc(false);
				// 改为未设置
				View stepView = itemListView.getChildAt(step - 1);
				if (stepView instanceof PermissionInitContentItemView) {
					((PermissionInitContentItemView) stepView)
							.markSettled(false);
				}
			}
		}
		
		if (isAllStepSetted()) {
			// setBackground exists only from API 16; older devices use setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				completeButton.setBackground(getResources().getDrawable(AppResources.drawable.material_button_selector));
			}else{
				completeButton.setBackgroundDrawable(getResources().getDrawable(AppResources.drawable.material_button_selector));
			}
			completeButton.setEnabled(true);
		}
		
		// Full success here ends the guide and saves HAS_FINISH_INITIAL_SETTING without waiting
		// for the complete button.
		if(isAllPermissionSet()) {
			exitGuide();
			SettingsStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);
		}
	}

	/**
	 * A null or empty list counts as all set.
	 */
	private boolean isAllPermissionSet() {
		if (guideItems != null && guideItems.size() != 0) {
			for (GuideItem guideItem : guideItems) {
				if (!guideItem.isSetSuc()) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean isAllStepSetted() {
		if (guideItems != null && guideItems.size() != 0) {
			for (GuideItem guideItem : guideItems) {
				if (!guideItem.isSetted()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Makes the same decision as checkFloatSetting but returns the value directly, with no model
	 * override and no message; it returns false when neither check is available.
	 */
	public boolean checkFloatWindow() {
		boolean isSetSuc = false;
		if (hasAnySetting) {
			if (hasAppOpsSupport) {
				isSetSuc = checkAppOpsFloat();
			} else if (hasFloatFlag) {
				String packageName = getPackageName();
				ApplicationInfo info = null;
				try {
					info = getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
				} catch (PackageManager.NameNotFoundException e) {
					Log.w(TAG, e);
				}
				if (info != null) {
					isSetSuc = checkFlag(info.flags, floatingWindowBit, false);
					Log.d(TAG, "isFloatSettingOK : " + isSetSuc);
				}
			}
		}
		return isSetSuc;
	}

	private boolean checkAppOpsFloat() {
		try {
			// 通过反射调用 AppOpsManager.checkOp，24 为 OP_SYSTEM_ALERT_WINDOW
			Object appOpsService 			= getSystemService("appops");
			Class[] paramTypes 	= new Class[3];
			paramTypes[0] 	= Integer.TYPE;
			paramTypes[1] 	= Integer.TYPE;
			paramTypes[2] 	= String.class;
			Method checkOpMethod = appOpsService.getClass().getMethod("checkOp",paramTypes);
			Object[] args = new Object[3];
			args[0] = Integer.valueOf(24);
			args[1] = Integer.valueOf(Binder.getCallingUid());
			args[2] = getPackageName();
			// AppOpsManager uses 0 for MODE_ALLOWED, so only that mode counts as granted; any
			// reflection or invocation failure counts as not granted.
			int mode = ((Integer) checkOpMethod.invoke(appOpsService, args)).intValue();
			return mode == 0;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * For auto reboot a clear bit means success; for the floating window a set bit does. Example:
	 * flags 0b1010 with bits 0b0010 gives true for the floating window and false for auto reboot.
	 */
	private boolean checkFlag(int flags, int bits, boolean isAutoReboot) {
		if (isAutoReboot) {
			if ((flags & bits) == 0) {
				return true;
			}
			return false;
		}
		if ((flags & bits) == 0) {
			return false;
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code below ends in a step update, except the notification code, which may
		// finish the activity instead.
		if (requestCode == REQUEST_CODE_FLOAT_WINDOW) {
			checkFloatSetting();
		} else if (requestCode == REQUEST_CODE_AUTO_REBOOT) {
			checkAutoReboot();
		} else if (requestCode == REQUEST_CODE_LOCK_SETTING) {
			// 走到这里说明已经设置
			sendDefaultMessage();
		} else if (requestCode == REQUEST_CODE_NOTIFY_SETTING) {
			onSettingsResult(resultCode);
		} else if (requestCode == REQUEST_CODE_FIRST_STEP) {
			// 走到这里说明已经设置
			sendFirstStepMessage();
		}
	}
	
	private void sendFirstStepMessage() {
		Message msg = new Message();
		msg.what = MSG_WHAT_UPDATE;
		msg.arg1 = 1;
		msg.arg2 = ARG_SUCCESS;
		handler.sendMessage(msg);
	}

	private void onSettingsResult(int resultCode) {
		// Any other result, such as a cancel, leaves the guide open with no step update.
		if (resultCode == RESULT_OK) {
			exitGuide();
			SettingsStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);

			LockerHelper.finishGuide(this);

			this.finish();
		}
	}

	// 判断是否设置完成并改变响应步骤按钮状态
	private void sendDefaultMessage() {
		Message msg = new Message();
		msg.what = MSG_WHAT_UPDATE;
		// The lock step comes after the optional steps: 3 when a floating window check exists,
		// else 2 when auto start is needed, else 1. Example: no float support with needAutoReboot
		// true gives step 2.
		int step = hasAnySetting ? 3
				: (needAutoReboot ? 2
						: 1);
		msg.arg1 = step;
		msg.arg2 = ARG_SUCCESS;
		handler.sendMessage(msg);
	}

	private void checkAutoReboot() {
		Message msg = new Message();
		msg.what = MSG_WHAT_UPDATE;
		msg.arg1 = 2;
		// The flag is read only on the ApplicationInfo path, and the message reports success
		// either way.
		if (!hasAppOpsSupport && hasFloatFlag) {
			String packageName = getPackageName();
			ApplicationInfo info = null;
			try {
				info = getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
			} catch (PackageManager.NameNotFoundException e) {
				Log.w(TAG, e);
			}
			if (info != null) {
				boolean isSetSuc = checkFlag(info.flags, autoRebootBit,true);
				Log.d(TAG, "isAutoRebootOK : " + isSetSuc);
		}
		}
		// 不论检查结果，均视为成功
		msg.arg2 = ARG_SUCCESS;
		handler.sendMessage(msg);
	}

	private void checkFloatSetting() {
		Message msg = new Message();
		msg.what = MSG_WHAT_UPDATE;
		// Reports on step 1, the floating window step.
		msg.arg1 = 1;

		boolean isSetSuc = false;
		if (hasAppOpsSupport) {
			isSetSuc = checkAppOpsFloat();
		} else if (hasFloatFlag) {
			String packageName = getPackageName();
			ApplicationInfo info = null;
			try {
				info = getPackageManager()
						.getPackageInfo(packageName, 0).applicationInfo;
			} catch (PackageManager.NameNotFoundException e) {
				Log.w(TAG, e);
			}
			
			if (info != null) {
				isSetSuc = checkFlag(info.flags, floatingWindowBit, false);
				Log.d(TAG, "isFloatSettingOK : " + isSetSuc);
			}

			// On this one model the flag result is forced to success; the override applies only on
			// the flag path, not to the AppOps check.
			if (isSpecialModel()) {
				isSetSuc = true;
			}
		}

		if (isSetSuc) {
			msg.arg2 = ARG_SUCCESS;
		} else {
			msg.arg2 = ARG_FAILED;
		}
		handler.sendMessage(msg);
	}
	
	private boolean isSpecialModel() {
		String MODEL = android.os.Build.MODEL;
		if (!TextUtils.isEmpty(MODEL)&&MODEL.equals("2014501")) {
			return true;
		}
		return false;
	}

	private void exitGuide() {
		LockerHelper.exitGuide(this);
	}

	/**
	 * Static, with a weak reference, so pending messages do not keep the activity alive; once it
	 * is collected, messages are dropped.
	 */
	static class ActivityHandler extends Handler {

		private WeakReference<PermissionInitActivity> activityRef;

		public ActivityHandler(Looper mainLooper, PermissionInitActivity activity) {
			super(mainLooper);
			activityRef = new WeakReference<PermissionInitActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PermissionInitActivity activity = activityRef.get();
			if (null != activity) {
				switch (msg.what) {
				case MSG_WHAT_UPDATE:
					activity.handleStepMessage(msg);
					break;
				default:
					break;
				}
			}
		}
	}
}
