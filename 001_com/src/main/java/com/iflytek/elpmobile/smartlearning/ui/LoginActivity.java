/*
 * Runs the account-and-password sign-in screen, plus third-party sign-in through QQ, WeChat, Weibo
 * and ChangYan. On start, handleIntent picks an account from the intent, a saved preference or the
 * userpwd table, and fills in its stored password. Listeners on the name field keep the password
 * in step as the account is edited. The history button opens a popup of saved accounts, and row
 * clicks and delete clicks come back through the adapter callbacks. login and otherLogin send
 * credentials to the server; on success they parse the user, save the account, then open main,
 * open the auth screen or finish. The loading dialog and the third-party buttons are shared by
 * these flows, and each callback resets them.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.AssignmentNavigator;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.LoginClearEditText;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.smartlearning.ui.adapter.AccountListAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.core.KeyboardUtils;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity.ChangYanLoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity.VerifyZhixueAccountActivity;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherLoginInfo;
import com.iflytek.elpmobile.smartlearning.ui.register.RegisterActivity;
import com.iflytek.elpmobile.smartlearning.ui.register.WebForgotPwdActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener, PopupWindow.OnDismissListener, AccountListAdapter.OnAccountActionListener {

	/**
	 * Monitor string that showLoadingDialog and dismissLoadingDialog synchronize on around the
	 * inherited loading dialog.
	 */
	private final String lockKey = "dialogLocker";

	public static final String EXTRA_SHOW_TYPE = "showType";
    public static final String EXTRA_LOGIN_MODE = "loginMode";

	/**
	 * Values for EXTRA_SHOW_TYPE. Anything other than normal makes back press leave at once, and
	 * relogin changes where a successful sign-in goes.
	 */
	public static final int SHOW_TYPE_NORMAL = 0;
	public static final int SHOW_TYPE_RELOGIN = 1;

    /**
     * Values for EXTRA_LOGIN_MODE. KDKT also skips the double-press exit and adds an analytics
     * report when opening registration.
     */
    public static final int LOGIN_MODE_KDKT = 101;
    public static final int LOGIN_MODE_ZX = 102;

    /**
     * Window for the double-press exit: a second back press at most 3000 ms after the counted one
     * takes the exit path.
     */
    private static final long EXIT_INTERVAL_MS = 3 * 1000;
    private static final int MSG_SHOW_ACCOUNTS = 1;

    /**
     * Decides whether the stored password is saved or deleted after a login attempt. Nothing in
     * this class reassigns it, so the save branch is the one taken.
     */
    private boolean autoRemember = true;
	//自动填充标记(填充以后务必设为false，表示已经填充,编辑学生号码时清除密码)
	private boolean pwdAutoFilled = true;

	private int showType = SHOW_TYPE_NORMAL;
    private int loginMode = LOGIN_MODE_ZX;

	/** 上一次点击退出时的时间 **/
	private long lastBackTime;
	/**
	 * Time of the latest back press after the first. lastBackTime stays 0 until a press is
	 * counted, and handleBackPress reads 0 as no earlier press.
	 */
	private long currentBackTime;

	private LoginClearEditText loginNameEdit;
	private LoginClearEditText loginPwdEdit;
	private TextView loginButton;
	private TextView forgetButton;

	private LinearLayout historyButton;
	private ImageView historyArrow;
	private LinearLayout otherLoginLayout;
	private ListView accountListView;

	private PopupWindow accountPopup;
	private AccountListAdapter accountAdapter;
	private List<String> accountList;
	/**
	 * Name and password captured when login() starts. The network callbacks, gotoAuth and
	 * gotoBindChild read these copies, not the edit fields.
	 */
	private String loginName;
	private String loginPwd;
	/**
	 * 登录信息操作类
	 */
	private UserPwdTableManager accountStore;

	/**
	 * Intent extra naming an account to fill in. Unlike the "loginName" extra, it clears both
	 * fields first, and it is the only extra that onNewIntent reacts to.
	 */
	private static final String KEY_LOGIN_NAME = "key_loginname";
	/**
	 * Account chosen by handleIntent and then written into the name field.
	 */
	private String loginAccount;
	private ImageView qqButton, wxButton, weiboButton;
	private ImageView changyanButton;

    /**
     * Starts this screen with a login mode. showType keeps its default of normal because no show
     * type extra is added.
     */
    public static void startLoginActivity(Context context, int loginMode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_LOGIN_MODE, loginMode);
        context.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNeedFinishFinishAnim = false;
		setContentView(R.layout.activity_login);
		readIntentExtras();

		// Must be assigned before initViews, because handleIntent, called from there, reads saved
		// accounts and passwords from this table.
		accountStore = (UserPwdTableManager)
				AppEngine.getInstance().getDbManager().getTable("userpwd");

		this.initViews();

		//统计登录入口
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "android");
		LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
				"1005", params);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that carry only the "loginName" extra are ignored here, so the fields keep what
        // they hold.
        if (intent.hasExtra(KEY_LOGIN_NAME)) {
            handleIntent(intent);
        }
    }

    private void readIntentExtras() {
        // Missing extras fall back to the normal show type and the ZX login mode.
        this.showType = getIntent().getIntExtra(EXTRA_SHOW_TYPE, SHOW_TYPE_NORMAL);
        this.loginMode = getIntent().getIntExtra(EXTRA_LOGIN_MODE, LOGIN_MODE_ZX);
    }

	protected void initViews() {
		if (getWindow().getDecorView() != null) {
			getWindow().getDecorView().setBackgroundColor(
					getResources().getColor(R.color.white));
		}
		// 仅非HG、非ZhiKe渠道显示注册入口
		if (!AppInfo.isHGChannel() && !AppInfo.isZhiKeChannel()) {
			findViewById(R.id.parent_register_login_tv).setOnClickListener(
					this);
		} else {
			findViewById(R.id.parent_register_login_tv).setVisibility(
					View.GONE);
		}
		loginNameEdit = (LoginClearEditText) findViewById(R.id.login_name);
		loginPwdEdit = (LoginClearEditText) findViewById(R.id.login_pwd);
		loginButton = (TextView) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);

		qqButton = (ImageView) findViewById(R.id.btn_other_login_qq);
		weiboButton = (ImageView) findViewById(R.id.btn_other_login_weibo);
		wxButton = (ImageView) findViewById(R.id.btn_other_login_wx);
		historyButton = (LinearLayout) findViewById(R.id.btn_history);
		historyArrow = (ImageView) findViewById(R.id.img_history);
		otherLoginLayout = (LinearLayout) findViewById(R.id.layout_other);
		changyanButton = (ImageView) findViewById(R.id.btn_other_login_changyan);
		qqButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		wxButton.setOnClickListener(this);
		changyanButton.setOnClickListener(this);

		// The ChangYan entry is made visible only for the same channels that hide the register
		// entry.
		if (AppInfo.isHGChannel() || AppInfo.isZhiKeChannel()) {
			findViewById(R.id.changyan_view).setVisibility(View.VISIBLE);
			changyanButton.setVisibility(View.VISIBLE);
		}

		// handleIntent also installs the input listeners, so it must run after the edit fields are
		// looked up above.
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		// This branch clears the password, but if the table holds a password for this account, the
		// fill step below puts it back.
		if (intent.hasExtra("loginName")) {
			//带入登录账号，清空密码并聚焦密码框
			loginAccount = intent.getStringExtra("loginName");
			loginPwdEdit.setText("");
			loginPwdEdit.requestFocus();
		} else {

			loginNameEdit.setText("");
			loginPwdEdit.setText("");
            //读取传入的登录账号或历史默认的登录账号
			if (intent.hasExtra(KEY_LOGIN_NAME)) {
				loginAccount = intent.getStringExtra(KEY_LOGIN_NAME);
			} else {
				loginAccount = PrefsStore.getString3("key_StudentNumber", "");//读取历史默认的登录账号
			}
			if (TextUtils.isEmpty(loginAccount)) {//若果读取不到默认的历史登录账号，则读取最近的登录账号
				List<String> accountList = accountStore.getUsers(LoginType.ZX.getValue());
				// getUsers results are reversed so the last stored entry comes first, and that
				// first entry becomes the account.
				Collections.reverse(accountList);
				if (!CollectionUtils.isEmpty(accountList)) {
					loginAccount = accountList.get(0);
				}
			}
		}

		//填充登录账号和密码
		if (!TextUtils.isEmpty(loginAccount)) {
			loginNameEdit.setText(loginAccount);
            // Puts the caret at the end of the account text.
            loginNameEdit.setSelection(loginAccount.length());
			String password = accountStore.getUserPwd(loginAccount, LoginType.ZX.getValue());
			if (!TextUtils.isEmpty(password)) {
				loginPwdEdit.setText(password);
				// Records that a saved password was filled in, so the next edit of the account
				// field clears it.
				pwdAutoFilled = false;
			}
			//可以选择历史登录用户
			historyButton.setVisibility(View.VISIBLE);
			historyArrow.setImageResource(R.drawable.icon_arrow_down);
		} else {//输入框为空
			historyButton.setVisibility(View.GONE);
		}

		// Ties the password to the account. Once a saved password has been filled, any change to
		// the account clears it. Then a stored password for the new text is filled if the password
		// field is empty.
		loginNameEdit.setListener(new LoginClearEditText.OnInputChangeListener() {
			@Override
			public void onClear() {

			}

			@Override
			public void onTextChanged2(CharSequence s, int start, int before,
									   int count) {
				// Example: account "a" was filled with its saved password, so pwdAutoFilled is
				// false. Typing "ab" clears the password, then fills the one saved for "ab" if the
				// table has one. Until a fill has happened, a password the user typed is kept.
				if (!pwdAutoFilled) {
					loginPwdEdit.setText("");
				}
				if (s.length() > 0) {
					String accountShow = loginNameEdit.getText().toString()
							.trim();
					String pwdSave = null;

					if (!TextUtils.isEmpty(accountShow)) {
						//从本地数据库查找用户名对应的密码
						pwdSave = accountStore.getUserPwd(accountShow, LoginType.ZX.getValue());
					}
					String pwdShow = loginPwdEdit.getText().toString().trim();
					//密码框为空时，填充保存的密码
					if (pwdSave != null && TextUtils.isEmpty(pwdShow)) {
						loginPwdEdit.setText(pwdSave);
						loginPwdEdit.setSelection(pwdSave.length());
						pwdAutoFilled = false;
					}
				}
			}

			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
				// Analytics only: focus on the account field is reported with code 1001, as is
				// focus on the password field below.
				if (hasFocus) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("userName", "userName");
					LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
							"1001", params);
				}
			}
		});

		loginPwdEdit.setListener(new LoginClearEditText.OnInputChangeListener() {
			@Override
			public void onClear() {
			}

			@Override
			public void onTextChanged2(CharSequence s, int start, int before,
									   int count) {
			}

			@Override
			public void onFocusChanged(View v, boolean hasFocus) {
				if (hasFocus) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("passWord", "passWord");
					LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
							"1001", params);
				}
			}
		});

		forgetButton = (TextView) findViewById(R.id.btn_forget);
		forgetButton.setOnClickListener(this);
	}

	/**
	 * AccountValidator returning false on either field stops here. Otherwise the loading dialog
	 * opens and the network login runs, with results arriving in the listener below.
	 */
	private void login() {
		loginName = loginNameEdit.getText().toString();
		loginPwd = loginPwdEdit.getText().toString();
		if (AccountValidator.checkStudentAccount(this, loginName)
				&& AccountValidator.checkPasswordLength(this, loginPwd)) {
			showLoadingDialog(getString(R.string.login_loading_str));
			AppEngine.getInstance().getNetworkManager().login(loginName,
					loginPwd, false, new NetworkCallbacks.SuccessListener() {

						@Override
						public void onSuccess(Object resultObj) {
							// The dialog is closed first, so it is closed on both the success path
							// and the exception path that calls onFailed.
							dismissLoadingDialog();
							try {
								// An exception from parsing or from any later step in this block
								// goes to the catch below.
								UserManager.getInstance().parseUserInfo(resultObj.toString());
								reportLoginResult(true, loginName);
								PlugManager.getInstance().getPlug(2,
										AssignmentNavigator.class).onLogin();
								// 保存登录帐号信息
								if (autoRemember) {
									// A student still on an initial password gets an empty
									// password stored, so that password is never filled in later.
									accountStore.saveUser(loginName, UserManager.getInstance().isStudent()
											&& UserManager.getInstance().getStudentInfo().isInitialPwd() ? "" : loginPwd, LoginType.ZX.getValue());
								} else {
									accountStore.deleteUserPwd(loginName, LoginType.ZX.getValue());
								}
                                //判断是否为一次性密码, 一次性密码不用保存
								if (UserManager.getInstance().isStudent()
										&& UserManager.getInstance().getStudentInfo().isInitialPwd()) {
                                    // Same rule for the account info: the password is saved empty,
                                    // then gotoAuth opens AuthActivity and finishes this screen.
                                    UserManager.getInstance().saveUserAccountInfo(loginName, "", LoginType.ZX.getValue());
                                    gotoAuth();
                                } else {
                                    UserManager.getInstance().saveUserAccountInfo(loginName, loginPwd, LoginType.ZX.getValue());
                                    // Relogin only closes this screen over the existing stack. A
                                    // normal login goes through returnToMain instead.
                                    if (showType == SHOW_TYPE_RELOGIN) {
                                        ManagerRegistry.getInstance().getDefaultManager().finishActivity(LoginActivity.class);
                                    } else {
                                        returnToMain();
                                    }
                                }
                                // Runs after navigation on both success branches.
                                showServerToast(resultObj);
                            } catch (Exception uie) {
								// A failure after a successful response is sent into onFailed with
								// a fixed code. That code matches none of the handled codes, so it
								// ends in showErrorToast.
								onFailed(7340033, "个人资料不全，请到智学网完善您的个人信息！");
							}
						}

						@Override
						public void onFailed(int errorCode, String error) {
							dismissLoadingDialog();
							reportLoginResult(false, loginName);
							if (!autoRemember) {
								accountStore.deleteUserPwd(loginName, LoginType.ZX.getValue());
							}
							// Each server code gets one reaction and then returns. 1001 and 1002
							// show prompt strings; 1010 opens ChangePwdActivity with the entered
							// name and password; 1014 shows the server text in a message box; any
							// other code goes to showErrorToast.
							if (errorCode == 1001) {
								CustomToast.showToast(LoginActivity.this,
										getString(R.string.user_no_exist_prompt_str), 3000);
								return;
							} else if (errorCode == 1002) {
								CustomToast.showToast(LoginActivity.this,
										getString(R.string.userpass_error_prompt_str), 3000);
								return;
							} else if (errorCode == 1010) {
                                ChangePwdActivity.start(LoginActivity.this, loginName, loginPwd);
                                return;
                            } else if (errorCode == 1014) {
								MessageBox.showMessage(LoginActivity.this, error);
								return;
							} else {
								CustomToast.showErrorToast(
										LoginActivity.this, errorCode, error, 3000);
								return;
							}
						}
					});
		}

	}

	/**
	 * Sends code 1002 with the account, an outcome key ("success" or "failed") and an account
	 * kind. A mobile number is checked first, then an email, and anything else is "other".
	 */
	private void reportLoginResult(boolean isSuccess, String loginAccount) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", loginAccount);
		if (isSuccess) {
			params.put("success", "success");
		} else {
			params.put("failed", "error");
		}

		if (AccountValidator.isMobileNumber(loginAccount)) {
			params.put("account", "moblie");
		} else if (AccountValidator.isEmail(loginAccount)) {
			params.put("account", "email");
		} else {
			params.put("account", "other");
		}

		LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
				"1002", params);
	}

	/**
	 * 跳转到HOME。
	 */
	private void returnToMain() {
		// Main is started before finishAllExcept is called with MainActivity, the class just
		// started.
		this.startMainActivity();
		ManagerRegistry.getInstance().getDefaultManager().finishAllExcept(MainActivity.class);
	}

	/**
	 * 弹出对话框
	 */
	private void showLoadingDialog(String msg) {
		synchronized (lockKey) {
			this.mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
			mLoadingDialog.show(msg, false);
		}
	}

	/**
	 * 隐藏对话框
	 */
	private void dismissLoadingDialog() {
		synchronized (lockKey) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {

		// Only the normal screen in ZX mode needs the double press. Relogin screens and KDKT mode
		// use the default back behavior.
		if (showType != SHOW_TYPE_NORMAL || loginMode == LOGIN_MODE_KDKT) {
			super.onBackPressed();
		} else {
			handleBackPress();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UmengShareHelpler.getInstance().release3(this);
	}

	/**
	 * 处理退出返回
	 */
	private void handleBackPress() {
		// Example: a press at 0 ms sets lastBackTime and shows the prompt. A press at 2500 ms
		// falls within 3000 ms and takes the exit path. A press at 4000 ms instead restarts the
		// window from 4000 and prompts again.
		if (lastBackTime == 0) {
			lastBackTime = System.currentTimeMillis();
			CustomToast.showToast(LoginActivity.this,
					getString(R.string.double_click_exit_prompt_str), 3000);
		} else {
			currentBackTime = System.currentTimeMillis();
			if (currentBackTime - lastBackTime > EXIT_INTERVAL_MS) {
				lastBackTime = currentBackTime;
				CustomToast.showToast(LoginActivity.this,
						getString(R.string.double_click_exit_prompt_str), 3000);
			} else {
				// The exit path does not finish the activity itself; it clears the user and calls
				// setCoreEnabled(true).
				UserManager.getInstance().clearUserInfo();
				AppEngine.getInstance().setCoreEnabled(true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here is paired with page end in onPause, both under the name LoginActivity.
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Only MSG_SHOW_ACCOUNTS is handled, and it opens the history popup after its delay.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_ACCOUNTS:
					showAccountDropdown();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		// Filled only by the third-party cases, each with its LoginType value, before reporting
		// code 1004.
		Map<String, String> params = new HashMap<String, String>();
		switch (v.getId()) {
			case R.id.login_btn:
				KeyboardUtils.hideKeyboard(LoginActivity.this);
				login();
				break;
			case R.id.parent_register_login_tv:
				LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
						"1006", null);
				gotoRegister();
				break;
			case R.id.btn_forget:
				LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
						"1003", null);
				gotoForgotPassword();
				break;
			case R.id.btn_other_login_qq:
				params.put("type", LoginType.QQ.getValue());
				LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
						"1004", params);
				// When QQ is not available, a toast is shown and nothing else changes: no dialog
				// opens and the buttons stay enabled.
				if (!UmengShareHelpler.getInstance().isPlatformAvailable(LoginActivity.this, UmengShareHelpler.ShareType.QQ)) {
					Toast.makeText(LoginActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
					return;
				}
				showLoadingDialog("跳转中...");
				// The buttons stay disabled and the dialog stays open until ShareAuthListener
				// reports completion, error or cancel.
				setOtherLoginEnabled(false);
				UmengShareHelpler.getInstance().authorize(LoginActivity.this, SHARE_MEDIA.QQ, new ShareAuthListener());
				break;
			case R.id.btn_other_login_wx:
				params.put("type", LoginType.WECHAT.getValue());
				LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
						"1004", params);
				if (!UmengShareHelpler.getInstance().isPlatformAvailable(LoginActivity.this, UmengShareHelpler.ShareType.WX)) {
					Toast.makeText(LoginActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
					return;
				}
				showLoadingDialog("跳转中...");
				setOtherLoginEnabled(false);
				UmengShareHelpler.getInstance().authorize(LoginActivity.this, SHARE_MEDIA.WEIXIN, new ShareAuthListener());
				break;
			case R.id.btn_other_login_weibo:
				params.put("type", LoginType.WEIBO.getValue());
				LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
						"1004", params);
				// The Weibo availability check applies only on the ZhiKe channel; on other
				// channels authorization starts without it.
				if (AppInfo.isZhiKeChannel() && !UmengShareHelpler.getInstance().isPlatformAvailable(LoginActivity.this, UmengShareHelpler.ShareType.SINA)) {
					Toast.makeText(LoginActivity.this, "未安装微博", Toast.LENGTH_SHORT).show();
					return;
				}
				showLoadingDialog("跳转中...");
				setOtherLoginEnabled(false);
				UmengShareHelpler.getInstance().authorize(LoginActivity.this, SHARE_MEDIA.SINA, new ShareAuthListener());
				break;
			case R.id.btn_other_login_changyan:
				params.put("type", LoginType.CY.getValue());
				LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name,
						"1004", params);
				// ChangYan uses its own activity, so no loading dialog is shown and the buttons
				// stay enabled.
				ChangYanLoginActivity.startLogin(LoginActivity.this);
				this.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);
				break;
			case R.id.btn_history:
				// The same button toggles the list. A showing popup is closed; otherwise the popup
				// opens through a message delayed by 300 ms.
				if (accountPopup != null && accountPopup.isShowing()) {
					accountPopup.dismiss();
					otherLoginLayout.setVisibility(View.VISIBLE);
				} else {
					//隐藏软键盘
					KeyboardUtils.hideKeyboard(LoginActivity.this);
					//延迟300ms弹出账号列表
					handler.sendEmptyMessageDelayed(MSG_SHOW_ACCOUNTS, 300);
				}
		}
	}

	/**
	 * Builds the popup from the table and hides the soft keyboard again. The popup is shown under
	 * the account row only when saved accounts exist; on an empty list nothing opens and the arrow
	 * stays down.
	 */
	private void showAccountDropdown() {
		//显示历史账户列表
		initAccountPopup();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null && imm != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		if (!CollectionUtils.isEmpty(accountList)) {
			historyArrow.setImageResource(R.drawable.icon_arrow_up);
			accountPopup.showAsDropDown(findViewById(R.id.layout_account), 0, 0);
			otherLoginLayout.setVisibility(View.GONE);
			loginNameEdit.clearFocus();
		}
	}

	/**
	 * Reloads the accounts on each call, reversed as in handleIntent. The adapter and list view
	 * are made once and reused, but a new PopupWindow is built each time, and accountPopup is left
	 * unchanged when the list is empty.
	 */
	private void initAccountPopup() {
		this.accountList = accountStore.getUsers(LoginType.ZX.getValue());
		Collections.reverse(accountList);
		if (!CollectionUtils.isEmpty(accountList)) {
			if (accountAdapter == null) {
				accountAdapter = new AccountListAdapter(this, R.layout.account_list_item, this);
				accountListView = new ListView(this);
				accountListView.setDividerHeight(0);
				accountListView.setAdapter(accountAdapter);
				accountListView.setVerticalScrollBarEnabled(false);
			}
			int height;
			// Example: 3 accounts give 3 rows of px128 and 4 accounts give 4 rows. More than 4
			// caps the height at 3.5 rows, so with 6 accounts half a row shows at the bottom.
			if (accountList.size() > 4) {
				height = (int) (3.5 * getResources().getDimensionPixelSize(R.dimen.px128));
			} else {
				height = accountList.size() * getResources().getDimensionPixelSize(R.dimen.px128);
			}
			int width = findViewById(R.id.layout_account).getWidth();
			// The focusable popup, with outside touch and a background set, can be dismissed by
			// tapping outside it, which calls onDismiss.
			accountPopup = new PopupWindow(accountListView, width, height, true);
			accountPopup.setOutsideTouchable(true);
			ColorDrawable background = new ColorDrawable(Color.WHITE);
			accountPopup.setBackgroundDrawable(background);
			accountPopup.setOnDismissListener(this);
			accountAdapter.setItems(accountList);
		}
	}

	@Override
	public void onDismiss() {
		historyArrow.setImageResource(R.drawable.icon_arrow_down);
		otherLoginLayout.setVisibility(View.VISIBLE);
		accountPopup = null;
	}

	@Override
	public void onItemClick(int position) {
		// Positions past the current list are ignored.
		if (position < accountList.size()) {
			String account = accountList.get(position);
			if (!TextUtils.isEmpty(account)) {
				String password = accountStore.getUserPwd(account, LoginType.ZX.getValue());
				loginNameEdit.setText(account);
				loginPwdEdit.setText(password);
				if (password != null) {
					loginPwdEdit.setSelection(password.length());
				}
				loginPwdEdit.requestFocus();
				// The dismissal runs onDismiss, which clears accountPopup. login then runs with
				// the chosen account and its stored password.
				accountPopup.dismiss();
				login();
			}
		}
	}

	@Override
	public void onDeleteClick(final int position) {

		// The account is read now, so the confirm handler deletes the row that was clicked even if
		// accountList is replaced in the meantime.
		final String account = accountList.get(position);
		MessageBox.showConfirm(this,
				getString(R.string.app_login_account_delete_prompt_str, account),
				new MessageBox.Command() {
					@Override
					public void commandHandler() {
						super.commandHandler();

						// Read before the delete so it can be compared with the deleted account.
						String currentInputAccount = loginNameEdit.getText().toString().trim();
						accountStore.deleteUserPwd(account, LoginType.ZX.getValue());
						accountList = accountStore.getUsers(LoginType.ZX.getValue());
						Collections.reverse(accountList);
						if (!CollectionUtils.isEmpty(accountList)) {
							// The fields switch to the first remaining account only when the
							// deleted account is the one in the name field.
							if (account.equals(currentInputAccount)) {
								String latestAccount = accountList.get(0);
								loginNameEdit.setText(latestAccount);
								loginPwdEdit.setText(accountStore.getUserPwd(latestAccount, LoginType.ZX.getValue()));
							}
							loginPwdEdit.requestFocus();
						} else {
							loginNameEdit.setText("");
							loginPwdEdit.setText("");
							historyButton.setVisibility(View.GONE);
							loginNameEdit.requestFocus();
							// Clearing the saved default account keeps handleIntent from filling
							// in a deleted account later.
							PrefsStore.putString2("key_StudentNumber", "");
						}
                        if (accountPopup != null) {
                            accountPopup.dismiss();
                        }
					}
				}, new MessageBox.Command() {
					@Override
					public void commandHandler() {
						super.commandHandler();
						if (accountPopup != null) {
							accountPopup.dismiss();
						}
					}
				});
	}

	/**
	 * Disables or re-enables all four third-party buttons together.
	 */
	private void setOtherLoginEnabled(boolean isEnable) {
		qqButton.setEnabled(isEnable);
		wxButton.setEnabled(isEnable);
		weiboButton.setEnabled(isEnable);
		changyanButton.setEnabled(isEnable);
	}

	protected void gotoRegister() {
		// KDKT mode adds a source report with code 1007 before opening registration.
		if (loginMode == LOGIN_MODE_KDKT) {
			//统计来源
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginProduct", "kdkt");
			LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name,
					"1007", params);
		}

		RegisterActivity.start(LoginActivity.this);
		this.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_silent);
	}

	private void gotoForgotPassword() {
		WebForgotPwdActivity.start(LoginActivity.this);
	}

	/**
	 * Passes the captured name and password, then finishes this screen.
	 */
	private void gotoAuth() {
		AuthActivity.start(this, loginName, loginPwd, EXTRA_LOGIN_MODE);
		this.finish();
	}

	/**
	 * Sends the captured password along with an origin marker.
	 */
	private void gotoBindChild() {
		Intent intent = new Intent(this, BindChildActivity.class);
		intent.putExtra("origin", "FROM_LOGIN");
		intent.putExtra("password", loginPwd);
		this.startActivity(intent);
	}

	/**
	 * Passes on ACTIVITY_NAME from the intent that opened this screen; the value is null when that
	 * extra is absent.
	 */
	private void startMainActivity() {

		Intent mainIntent = new Intent(this, MainActivity.class);
		String className = getIntent().getStringExtra("ACTIVITY_NAME");
		mainIntent.putExtra("ACTIVITY_NAME", className);
		this.startActivity(mainIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UmengShareHelpler.getInstance().onActivityResult2(this, requestCode, resultCode, data);
	}


	/**
	 * Applies the fade animation on every finish, including the one in gotoAuth.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.window_fade_in_anim, R.anim.window_fade_out_anim);
	}

	/**
	 * Each result callback closes the dialog and re-enables the buttons that onClick disabled.
	 */
	class ShareAuthListener implements UMAuthListener {

		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			dismissLoadingDialog();
			setOtherLoginEnabled(true);
			if (data != null) {
				// The token is read under "accessToken" first, and under "access_token" when that
				// is empty. The uid value becomes the third-party id.
				String access_token = data.get("accessToken");
				if (TextUtils.isEmpty(access_token))
					access_token = data.get("access_token");
				String thirdid = data.get("uid");

				// Platforms other than QQ, WeChat and Weibo get no follow-up, and a null data map
				// also ends here.
				if (platform == SHARE_MEDIA.QQ) {
					otherLogin(thirdid, access_token, LoginType.QQ.getValue());
				} else if (platform == SHARE_MEDIA.WEIXIN) {
					otherLogin(thirdid, access_token, LoginType.WECHAT.getValue());
				} else if (platform == SHARE_MEDIA.SINA) {
					otherLogin(thirdid, access_token, LoginType.WEIBO.getValue());
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			dismissLoadingDialog();
			setOtherLoginEnabled(true);
			CustomToast.showToast(LoginActivity.this, "授权失败", 3000);
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			dismissLoadingDialog();
			setOtherLoginEnabled(true);
			CustomToast.showToast(LoginActivity.this, "授权取消", 3000);
		}
	}

	/**
	 * Sends the third-party type, id and token to the server. On success the user is parsed and
	 * marked as a third-party login, main is started unless this is a relogin, and this screen is
	 * finished in both cases.
	 */
	private void otherLogin(final String thirdid, final String token, final String type) {
		showLoadingDialog("正在登录中...");
		AppEngine.getInstance().getNetworkManager().thirdPartyLogin(type, thirdid, token,
				new NetworkCallbacks.SuccessListener() {

					@Override
					public void onSuccess(Object resultObj) {
						dismissLoadingDialog();
						try {
							UserManager.getInstance().parseUserInfo(resultObj.toString());
							UserManager.getInstance().saveOtherLoginInfo(true);
							PlugManager.getInstance().getPlug(2,
									AssignmentNavigator.class).onLogin();
							if (showType != SHOW_TYPE_RELOGIN) {
								startMainActivity();
							}
							showServerToast(resultObj);
							ManagerRegistry.getInstance().getDefaultManager().finishActivity(LoginActivity.class);
						} catch (Exception uie) {
							onFailed(7340033, "个人资料不全，请到智学网完善您的个人信息！");
						}
					}

					@Override
					public void onFailed(int errorCode, String error) {
						dismissLoadingDialog();
						// Code 30002 hands the id, token and type to VerifyZhixueAccountActivity
						// in an OtherLoginInfo; any other code only shows the server text.
						if (errorCode == 30002) {
							OtherLoginInfo info = new OtherLoginInfo();
							info.type = type;
							info.accessToken = token;
							info.thirdId = thirdid;
							VerifyZhixueAccountActivity.launch(LoginActivity.this, info);
						} else {
							CustomToast.showToast(LoginActivity.this, error, Toast.LENGTH_SHORT);
						}
					}
				});
	}

	/**
	 * Shows the response's "toast" field when it is present and non-empty. A body that is not
	 * valid JSON is logged, and nothing is shown.
	 */
	private void showServerToast(Object resultObj) {
		String toastStr = "";
		if (resultObj != null) {
			try {
				JSONObject obj = new JSONObject(resultObj.toString());
				if (obj.has("toast")) {
					toastStr = obj.optString("toast");
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		if (!TextUtils.isEmpty(toastStr)) {
			CustomToast.showToast(LoginActivity.this, toastStr, Toast.LENGTH_SHORT);
		}
	}
}
