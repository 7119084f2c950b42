/*
 * Runs the locker's first-time permission checklist. Tapping a PermissionItem starts an action
 * chosen for this platform. When a screen returns, onActivityResult turns its request code into a
 * Message for PermissionHandler: arg1 is a 1-based item position and arg2 is 1 when the permission
 * was granted, the same fields handleResultMessage reads. handleResultMessage updates both the
 * item model and its row. Setup ends by starting LockerService with REQ_START_LOCKER and calling
 * LockerHelper.onSetupFinished, either through the confirm button or through a successful 4100
 * result.
 */
package com.iflytek.elpmobile.smartlearning.locker.permissionguide;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.locker.LockerHelper;
import com.iflytek.elpmobile.smartlearning.locker.LockerService;
import com.iflytek.elpmobile.smartlearning.locker.constants.LockerServiceIntentManager;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.action.PermissionActionCallback;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.action.PermissionActionFactory;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.adapter.PermissionListAdapter;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.data.PermissionItem;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.data.PermissionItemFactory;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.view.PermissionItemView;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.view.PermissionListView;
import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class PermissionInitActivity extends BaseActivity implements
		View.OnClickListener, PermissionItemListener {

	PermissionHandler handler;
	/**
	 * These static bit masks are filled by reflection in onCreate and shared by all instances.
	 * They stay 0 when the platform lacks the fields, and masking with 0 always gives "bit not
	 * set".
	 */
	private static int floatingWindowFlag = 0;
	private static int autoRebootFlag = 0;

	private LinearLayout rootView;
	private RelativeLayout headerContainer;
	private PermissionListView listView;
	private RelativeLayout listContainer;
	private Button confirmButton;
	private List<PermissionItem> permissionItems;
	private boolean isMiuiV5 = false;
	private boolean isMiuiV6 = false;
	private boolean hasFloatPermissionFlow = false;

	private boolean isMiuiOld = false;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isMiuiV5 = DeviceUtils.isMiuiV5();
		isMiuiV6 = DeviceUtils.isMiuiV6();
		// Only these two flags turn on the float-window result checks in handleResultMessage and
		// onActivityResult.
		hasFloatPermissionFlow = isMiuiV5 || isMiuiV6;
		isMiuiOld = DeviceUtils.isMiuiOld();
		permissionItems = PermissionItemFactory.createItems(getApplicationContext());
		handler = new PermissionHandler(Looper.getMainLooper(), PermissionInitActivity.this);
		try {
			// Looks up hidden ApplicationInfo constants by name, ignoring case. Both constants are
			// static, so the argument to getInt is ignored. Any reflection failure is swallowed
			// and the masks keep their current values.
			Field[] fields = ApplicationInfo.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				if (name
						.equalsIgnoreCase("FLAG_SHOW_FLOATING_WINDOW")) {
					floatingWindowFlag = field.getInt(ApplicationInfo.class);
					Log.d("PermissionInitActivity", "Bit_Floating_Window:"
							+ floatingWindowFlag);
				} else if (name
						.equalsIgnoreCase("FLAG_DISABLE_AUTOSTART")) {
					autoRebootFlag = field.getInt(ApplicationInfo.class);
					Log.d("PermissionInitActivity", "Bit_Auto_Reboot:"
							+ autoRebootFlag);
				}
			}
			Log.d("PermissionInitActivity", "preparePermissionMIUIV5 | 1 ok");
		} catch (Exception e) {
		}

		rootView = (LinearLayout) LayoutInflater.from(this).inflate(
				2130903212, null);
		headerContainer = ((RelativeLayout) this.rootView
				.findViewById(R.id.header_container));
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = DeviceUtils.dpToPx(120);

		listContainer = (RelativeLayout) rootView
				.findViewById(R.id.list_container);
		confirmButton = ((Button) this.rootView.findViewById(R.id.confirm_btn));
		// The button starts disabled; handleResultMessage enables it once every item reports
		// isChecked.
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);

		PermissionListAdapter adapter = new PermissionListAdapter(
				this.permissionItems);
		adapter.setItemListener(this);
		listView = new PermissionListView(this, adapter);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.confirm_btn);
		listContainer.addView(listView, layoutParams);
		setContentView(rootView);
	}

	@Override
	public byte activityId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Goes ahead only when every item isFinished, which is a separate test from the isChecked
		// test that enabled the button. It then logs an analytics event, starts the locker service
		// and closes the checklist.
		if (v == confirmButton && isAllCompleted()) {

			MobclickAgent.onEvent(PermissionInitActivity.this, "FD06003");

			Intent locker = new Intent(this, LockerService.class);
			locker.setAction(LockerServiceIntentManager.REQ_START_LOCKER);
			startService(locker);
			LockerHelper.onSetupFinished(this);

			this.finish();

		}
	}

	@Override
	public final void onItemSelected(Object item) {
		if (item instanceof PermissionItem) {
			PermissionItem permissionItem = (PermissionItem) item;
			// Builds a new action for the tapped item each time and starts it with
			// permissionCallback and both platform flags.
			PermissionActionFactory.create(this, permissionItem).start(permissionCallback, isMiuiV5, isMiuiV6);
		}
	}

	/**
	 * Field initialisers run before onCreate, so the callback exists before any item can be
	 * tapped.
	 */
	private PermissionActionCallback permissionCallback = new PermissionResultCallback(this);

	@SuppressLint("NewApi")
	public final void handleResultMessage(Message msg) {
		// arg1 must be between 1 and permissionItems.size(), or the get below throws.
		int actionFlag = msg.arg1;
		int okflag = msg.arg2;

		// Row views are indexed by the same position as the items. Outside the float flow, and for
		// every item except the first, the row is ticked whatever the result; inside the flow, row
		// 1 is ticked only when okflag is 1.
		if (!hasFloatPermissionFlow || actionFlag != 1) {
			View v = listView.getChildAt(actionFlag - 1);
			if (v instanceof PermissionItemView) {
				((PermissionItemView) v).setChecked(true);
			}
		} else if (okflag == 1) {
			View v = listView.getChildAt(actionFlag - 1);
			if (v instanceof PermissionItemView) {
				((PermissionItemView) v).setChecked(true);
			}
		}

		// Every result marks the model handled and checked first; the float-flow block below may
		// then undo the check.
		PermissionItem item = permissionItems.get(actionFlag - 1);
		item.markHandled();
		item.setChecked(true);

		// Example: on a V6 device, arg1=1 with arg2=0 leaves item 1 handled but unchecked and
		// clears its row, so this call cannot enable the button.
		if (hasFloatPermissionFlow && actionFlag == 1) {
			if (okflag == 1) {
				item.setChecked(true);
			} else {
				item.setChecked(false);
				View v = listView.getChildAt(actionFlag - 1);
				if (v instanceof PermissionItemView) {
					((PermissionItemView) v).setChecked(false);
				}
			}
		}

		// A null or empty list counts as all granted. Enabling only goes one way, because this
		// method never disables the button again.
		boolean allAreGranted = true;
		if (permissionItems != null && permissionItems.size() != 0) {
			Iterator<PermissionItem> iterator = permissionItems.iterator();
			while (iterator.hasNext()) {
				PermissionItem item2 = iterator.next();
				if (!item2.isChecked()) {
					allAreGranted = false;
					break;
				}
			}
		}
		if (allAreGranted) {
			// setBackground exists only from API 16; older versions get the same drawable through
			// the deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				confirmButton.setBackground(getResources().getDrawable(
						2130838190));
			} else {
				confirmButton.setBackgroundDrawable(getResources().getDrawable(
						2130838190));
			}
			confirmButton.setEnabled(true);
		}

		// Once every item is finished, the locker service starts and the setup-done preference is
		// stored even before the user confirms.
		if (isAllCompleted()) {
			Intent intent = new Intent(this, LockerService.class);
			intent.setAction(LockerServiceIntentManager.REQ_START_LOCKER);
			startService(intent);
			PreferenceStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);
		}
	}

	private boolean isAllCompleted() {
		// With no items there is nothing to wait for, so an empty checklist is complete.
		if (permissionItems == null || permissionItems.size() == 0) {
			return true;
		} else {
			Iterator<PermissionItem> iterator = permissionItems.iterator();
			while (iterator.hasNext()) {
				PermissionItem item = iterator.next();
				if (!item.isFinished()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 检测miui5/miui6是否申请了悬浮窗权限
	 * 
	 * @return true 申请成功
	 */
	public final boolean checkFloatWindowPermission() {
		boolean result = false;
		// Returns false on devices outside the float flow. V6 asks AppOpsManager; V5 tests the
		// reflected flag bit in this app's ApplicationInfo and returns false if the package lookup
		// fails.
		if (hasFloatPermissionFlow) {
			if (isMiuiV6) {
				result = checkAppOpsFloatPermission();
			} else if (isMiuiV5) {
				String pkgName = this.getPackageName();
				PackageManager pm = this.getPackageManager();
				ApplicationInfo info = null;
				try {
					info = pm.getPackageInfo(pkgName, 0).applicationInfo;
				} catch (PackageManager.NameNotFoundException e) {
					Log.w("PermissionInitActivity", e);
				}

				if (info != null) {
					result = (info.flags & floatingWindowFlag) != 0;
					Log.d("PermissionInitActivity", "isFloatSettingOK : "
							+ result);
				}
			}
		}
		return result;
	}

	/**
	 * 判断此包是否存在在MIUI的浮动window权限
	 * 
	 * MIUI6中的实现是AppOpsManager.OP_SYSTEM_ALERT_WINDOW==24
	 * 
	 * @return true 允许 false 不允许
	 */
	private boolean checkAppOpsFloatPermission() {
		try {
			Object object = getSystemService(Context.APP_OPS_SERVICE);
			// checkOp is found by reflection on the runtime service object. Any failure, including
			// the method being absent, gives false.
			Class objectClass = object.getClass();
			Class[] types = new Class[] {
					Integer.TYPE,
					Integer.TYPE,
					String.class
			};
			Method method = objectClass.getMethod("checkOp", types);
			int op = 24; // MIUI6中的实现是AppOpsManager.OP_SYSTEM_ALERT_WINDOW==24
			String packageName = this.getPackageName();
			Object[] args = new Object[] {
					op,
					Binder.getCallingUid(),
					packageName
			};
			int mode = ((Integer) method.invoke(object, args)).intValue();
			// The op is checked for the calling uid and this package. Only MODE_ALLOWED counts as
			// granted, so ignored, errored and default modes all return false.
			return mode == AppOpsManager.MODE_ALLOWED;
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Request 4097 reports on item 1, the float-window permission, with arg2=1 only when the
		// platform check below passes.
		if (reqCode == 4097) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 1;

			// 检测是否开启悬浮窗权限
			boolean flag = false;

			if (isMiuiV6) {
				flag = checkAppOpsFloatPermission();
			} else if (isMiuiV5) {
				PackageManager pm = getPackageManager();
				String pkgName = getPackageName();
				ApplicationInfo info = null;
				try {
					info = pm.getPackageInfo(pkgName, 0).applicationInfo;
				} catch (PackageManager.NameNotFoundException e) {
					Log.w("PermissionInitActivity", e);
				}
				if (info != null) {
					flag = (info.flags & floatingWindowFlag) != 0;
					Log.d("PermissionInitActivity", "isFloatSettingOK : "
							+ flag);
				}

				// On V5, one specific Build.MODEL value counts as granted whatever the flag bit
				// says.
				String model = Build.MODEL;
				if (!TextUtils.isEmpty(model) && model.equals("2014501")) {
					flag = true;
				}
			}

			if (flag) {
				msg.arg2 = 1;
			} else {
				msg.arg2 = 0;
			}

			handler.sendMessage(msg);
		} else if (reqCode == 4098) {
			// Request 4098 reports item 2 with arg2=1.
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 2;
			boolean flag = false;
			if (!isMiuiV6 && isMiuiV5) {
				PackageManager pm = getPackageManager();
				String pkgName = getPackageName();
				ApplicationInfo info = null;
				try {
					info = pm.getPackageInfo(pkgName, 0).applicationInfo;
				} catch (PackageManager.NameNotFoundException e) {
					Log.w("PermissionInitActivity", e);
				}
				if (info != null) {
					flag = (info.flags & autoRebootFlag) == 0;
					Log.d("PermissionInitActivity", "isAutoRebootOK : " + flag);
				}
			}

			msg.arg2 = 1;

			handler.sendMessage(msg);
		} else if (reqCode == 4099) {
			Message msg = new Message();
			msg.what = 1;

			// Which item this reports depends on the platform: 3 in the float flow, 1 on devices
			// that are not isMiuiOld, otherwise 2. It is always reported as granted.
			if (hasFloatPermissionFlow) {
				msg.arg1 = 3;
			} else if (!isMiuiOld) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = 2;
			}

			msg.arg2 = 1;

			handler.sendMessage(msg);
		} else if (reqCode == 4100) {
			// A successful 4100 result ends setup directly, bypassing the checklist and the
			// confirm button. Any other result code is ignored.
			if (resultCode == Activity.RESULT_OK) {

				Intent intent = new Intent(this, LockerService.class);
				intent.setAction(LockerServiceIntentManager.REQ_START_LOCKER);
				startService(intent);
				PreferenceStore.getInstance().putBoolean("HAS_FINISH_INITIAL_SETTING", true);
				
				LockerHelper.onSetupFinished(this);
				this.finish();

			}
		} else if (reqCode == 4101) {
			// Request 4101 marks item 1 granted without any platform check.
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = 1;
			msg.arg2 = 1;

			handler.sendMessage(msg);
		}
	}
}
