/*
 * Base screen for the share flow: it reads the ShareContent and ordered media set that
 * ShareLauncher puts in the intent, turns them into ShareInfo entries with normal or gray icons,
 * and runs the chosen share. onCreate calls initViews, then initShareMedia, then initData, so
 * subclasses see shareContent and shareInfos only from initData on. A selection is debounced,
 * checked against installed apps, then sent to the clipboard, an SMS app or the Umeng helper, with
 * results routed to the abstract hooks closeShare, onShareCompleted and onCancelShare. A second
 * path posts the content through ShitsHttpHelper, whose callbacks show a CompleteDialog that
 * closes the screen when dismissed.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.entities.EnumContainer.RingMessageType;
import com.iflytek.elpmobile.framework.entities.EnumContainer.SharedType;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler.ShareType;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.component.CompleteDialog;
import com.umeng.socialize.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.util.LinkedHashSet;

public abstract class BaseShareActivity extends Activity implements DialogInterface.OnDismissListener,
		UmengShareHelpler.ShareCancelListener, ShareCallback, ShitsHttpHelper.ShitsCallback
{
	// 传递的分享内容
	protected ShareContent shareContent;
	// 分享列表
	protected ShareInfo[] shareInfos;
	// 分享类型
	protected ShareType[] shareTypes;

	/**
	 * True while a post through shareTask is in flight; it blocks new selections and makes Back
	 * report a failure on the task.
	 */
	protected boolean dialogShowing = false;
	// 分享任务
	protected ShitsHttpHelper shareTask;

	/**
	 * Set once a share call returns without error; onPause then closes the screen when the user
	 * leaves for the target app.
	 */
	protected boolean shareSucceeded = false;

	/**
	 * Time of the last selection tap in milliseconds, used to debounce onShareSelected; starts at
	 * 0.
	 */
	protected long lastShareTime;

	/**
	 * Last selected target; onPause reads it to decide whether and when to close.
	 */
	protected ShareType currentShareType;

	private LinkedHashSet<ShareMedia> shareMedieSet;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initViews();

		initShareMedia();

		initData();
	}

	/**
	 * 初始化分享方式列表
	 */
	private void initShareMedia()
	{
		// Key must match the one ShareLauncher puts in the bundle.
		shareContent = (ShareContent) getIntent().getSerializableExtra("shareContent");

		// Icons, gray icons and names are matched to shareTypes by index, so the order of these
		// arrays must stay aligned with it.
		int[] iconIds = 
			{
				ResourceHelper.getDrawableId(this, "share_wechat"), 
				ResourceHelper.getDrawableId(this, "share_qq_on"), 
				ResourceHelper.getDrawableId(this, "share_wxcircle"),
				ResourceHelper.getDrawableId(this, "share_sina_on"), 
				ResourceHelper.getDrawableId(this, "share_qzone_on"), 
				ResourceHelper.getDrawableId(this, "share_copy_on"),
				ResourceHelper.getDrawableId(this, "share_sms_on"),
				ResourceHelper.getDrawableId(this, "share_caochang_on") 
		};

		int[] iconGrayIds = 
			{
				ResourceHelper.getDrawableId(this, "share_wechat_gray"), 
				ResourceHelper.getDrawableId(this, "share_qq_off"), 
				ResourceHelper.getDrawableId(this, "share_wxcircle_gray"),
				ResourceHelper.getDrawableId(this, "share_sina_off"), 
				ResourceHelper.getDrawableId(this, "share_qzone_off"), 
				ResourceHelper.getDrawableId(this, "share_copy_off"),
				ResourceHelper.getDrawableId(this, "share_sms_off"),
				ResourceHelper.getDrawableId(this, "share_caochang_off") 
		};

		String[] names = new String[]
		{ "", "QQ", "", "", "", "", "", "" };

		shareTypes = new ShareType[]
		{ ShareType.WX, ShareType.QQ, ShareType.WXCIRCLE, ShareType.SINA, ShareType.QQZONE, ShareType.COPY, ShareType.SMS };

		shareMedieSet = (LinkedHashSet<ShareMedia>) getIntent().getSerializableExtra("shareMedieSet");

		int size = shareMedieSet.size();
		int length = shareTypes.length;

		// One entry per media in the set's order, so the displayed list keeps ShareLauncher's
		// ordering. A media whose name maps to none of the seven types leaves its slot null.
		shareInfos = new ShareInfo[size];

		Object[] objs = shareMedieSet.toArray();

		// 填充数组
		for (int i = 0; i < size; i++)
		{

			for (int j = 0; j < length; j++)
			{
				// Matches by converting the media's string form through the Umeng helper; on a
				// match the icon depends on whether the target's app is installed.
				if (shareTypes[j] == UmengShareHelpler.getInstance().toShareType(objs[i].toString()))
				{
					shareInfos[i] = new ShareInfo();
					if (isMediaInstalled(shareTypes[j]))
					{
						shareInfos[i].inticon = iconIds[j];
					}
					else
					{
						shareInfos[i].inticon = iconGrayIds[j];
					}

					shareInfos[i].name = names[j];
					shareInfos[i].media = shareTypes[j];
				}
			}
		}
	}

	/**
	 * Only QQ, QQ zone, WX and WX circle depend on an installed app, checked by package name;
	 * every other type counts as installed.
	 */
	private boolean isMediaInstalled(ShareType media)
	{
		if (media == ShareType.QQ || media == ShareType.QQZONE)
		{
			if (findAppInfo("com.tencent.mobileqq") == null)
			{
				return false;
			}
		}
		else if (media == ShareType.WX || media == ShareType.WXCIRCLE)
		{
			if (findAppInfo("com.tencent.mm") == null)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * getApplicationInfo throws when the package is absent; the exception is swallowed and null
	 * returned, which callers read as not installed.
	 */
	private ApplicationInfo findAppInfo(String packageName)
	{
		ApplicationInfo info = null;
		if (packageName != null)
		{
			try
			{
				info = getPackageManager().getApplicationInfo(packageName, 0);
			}
			catch (Exception e)
			{
			}
		}
		return info;
	}

	/**
	 * The image is attached only when a bitmap path was set; otherwise setImage receives null.
	 */
	private ShareParams buildShareParams(ShareContent shareContent)
	{
		ShareParams shareParams = new ShareParams(this);

		shareParams.setUrl(shareContent.getShareUrl());
		shareParams.setText(shareContent.getShareText());
		shareParams.setTitle(shareContent.getShareTitle());

		UMImage shareImage = null;
		if (!TextUtils.isEmpty(shareContent.getShareBitmapUrl()))
		{
			shareImage = new UMImage(this, shareContent.getShareBitmapUrl());
		}

		shareParams.setImage(shareImage);

		return shareParams;
	}

	@Override
	public void onShareSelected(ShareType shareType)
	{
		// Debounce: a tap 1 to 999 ms after the previous one is dropped, e.g. taps at 5000 and
		// 5400 ms give a span of 400 and the second returns. lastShareTime is updated before the
		// check, so a steady run of fast taps keeps being dropped; the first tap passes because
		// lastShareTime starts at 0.
		long curr = System.currentTimeMillis();
		long span = curr - lastShareTime;
		lastShareTime = curr;

		if (0 < span && span < 1000 || dialogShowing)
		{
			return;
		}

		if (shareContent.getShareType() == SharedType.st_invite_parent)
		{
			EventReporter.VideoEvents.reportVideoN(this, shareType.name());
		}

		currentShareType = shareType;

		// A missing app shows a toast and returns without setting shareSucceeded, so the screen
		// stays open.
		if (!isMediaInstalled(currentShareType))
		{
			if (currentShareType == ShareType.QQZONE || currentShareType == ShareType.QQ)
			{
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
			else if (currentShareType == ShareType.WX || currentShareType == ShareType.WXCIRCLE)
			{
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}

			return;
		}

		boolean failed = false;
		try
		{
			if (shareType == ShareType.COPY)
			{
				copyToClipboard();
			}
			else if (shareType == ShareType.SMS)
			{
				sendSms();
			}
			else
			{
				// 底层分享
				if (ShareConfig.SHARE_SDK_PACKAGE == ShareSDKPackage.UMENG)
				{
					UmengShareHelpler.getInstance().share2(this, currentShareType, buildShareParams(shareContent));
				}
			}

			// Reached for copy, SMS and any SDK path that does not throw, even when the Umeng
			// branch is not taken.
			shareSucceeded = true;
		}
		catch (SocializeException e)
		{
			failed = true;
			Toast.makeText(this, "分享出错，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
			failed = true;
			Toast.makeText(this, "分享出错，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		finally
		{
			// 分享出错时不结束分享界面
			if (!failed)
			{
				// Copy ends the screen directly; every other successful path goes to
				// onShareCompleted. On failure neither runs, so the user can pick another target.
				if (currentShareType == ShareType.COPY)
				{
					closeShare();
				}
				else
				{
					onShareCompleted();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (ShareConfig.SHARE_SDK_PACKAGE == ShareSDKPackage.UMENG)
		{
			UmengShareHelpler.getInstance().onActivityResult2(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// For any target but Sina, leaving the screen after a successful share closes it; for Sina
		// the screen closes only once the helper reports the account authorized.
		if (shareSucceeded && currentShareType != ShareType.SINA)
		{
			closeShare();
		}

		if (ShareConfig.SHARE_SDK_PACKAGE == ShareSDKPackage.UMENG)
		{
			if (UmengShareHelpler.getInstance().isAuthorized(this, UmengShareHelpler.getInstance().toShareMedia(currentShareType)))
			{
				if (currentShareType == ShareType.SINA)
				{
					closeShare();
				}
			}
		}

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (dialogShowing)
			{
				if (shareTask != null)
				{
					// Back during a post reports failure code 2 to the task before closing; Back
					// is always consumed.
					shareTask.reportFailure(2);
				}
				dialogShowing = false;
			}

			closeShare();

			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onCancel()
	{
		closeShare();
	}

	/**
	 * Marks the dialog as showing before sending, so selections are blocked and Back reports
	 * failure while the post runs. The message type defaults to reportShare; st_Scores keeps that
	 * default and logs a download event with otherText. The picture is always read from
	 * ShitsConstants.ADD_PIC_PATH, the file ShareLauncher writes.
	 */
	private void showReportDialog(ShareContent shareContent)
	{
		dialogShowing = true;

		ShitsInfor shitsInfo = new ShitsInfor();
		shitsInfo.setToolbarType(ShitsInfor.ToolbarType.SHITS);
		shitsInfo.setContent(shareContent.getShareText());
		shitsInfo.setPicturePath(ShitsConstants.ADD_PIC_PATH);
		shitsInfo.setAttachData(shareContent.getAttachData());

		RingMessageType messageType = RingMessageType.reportShare;

		switch (shareContent.getShareType())
		{
			case st_Practice:
				messageType = RingMessageType.topicShare;
				break;

			case st_Report:
			case st_MissionReport:
				messageType = RingMessageType.reportShare;
				break;

			case st_Diploma:
				messageType = RingMessageType.honorShare;
				break;

			case st_AskForDevice:
				messageType = RingMessageType.consultShare;
				break;

			// 处理成绩下载的数据
			case st_Scores:

				EventReporter.DownloadEvents.reportDownloadWithE(this, shareContent.getOtherText());

				break;
			default:
				break;
		}

		shitsInfo.setMessageType(messageType.name());

		shareTask = new ShitsHttpHelper();
		shareTask.setCallback(this);
		shareTask.sendShits(shitsInfo, false);
	}

	/**
	 * Post succeeded: notify MainActivity through the message dispatcher, show the success dialog,
	 * whose dismissal reaches onDismiss and closes the screen, then run onShareCompleted.
	 */
	@Override
	public void onSuccess(Object obj)
	{
		if (ShareConfig.SHARE_SDK_PACKAGE == ShareSDKPackage.UMENG)
		{
			Message msg = Message.obtain();
			msg.what = 19;
			((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).dispatchMessage(MainActivity.class, msg);

			CompleteDialog.showDialog(this, shareContent.getShareType(), true, this);
		}

		onShareCompleted();
	}

	/**
	 * Same flow as onSuccess, but it shows the failure dialog and sends no message.
	 */
	@Override
	public void onError(int errCode)
	{
		if (ShareConfig.SHARE_SDK_PACKAGE == ShareSDKPackage.UMENG)
		{
			CompleteDialog.showDialog(this, shareContent.getShareType(), false, this);
		}

		onShareCompleted();
	}

	/**
	 * Clears the in-flight flag before closing, so a later Back does not report a failure.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		dialogShowing = false;
		closeShare();
	}

	/**
	 * cancel() goes to the subclass hook onCancelShare, whereas onCancel() goes to closeShare.
	 */
	@Override
	public void cancel()
	{
		onCancelShare();
	}

	protected abstract void initViews();

	protected abstract void initData();

	/**
	 * Called from Back, onCancel, onDismiss, a successful copy and onPause.
	 */
	protected abstract void closeShare();

	protected abstract void onShareCompleted();

	protected abstract void onCancelShare();

	/**
	 * Copies the share URL, not the text, to the clipboard.
	 */
	private void copyToClipboard()
	{
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData cd = ClipData.newPlainText("text", shareContent.getShareUrl());
		cmb.setPrimaryClip(cd);

		Toast.makeText(this, "", Toast.LENGTH_SHORT).show();

	}

	/**
	 * The body comes from otherText, not the share text. A missing SMS app is handled here with a
	 * toast, so onShareSelected still counts the share as done.
	 */
	private void sendSms()
	{
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("sms_body", shareContent.getOtherText());

		try
		{
			startActivity(sendIntent);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, "您没有安装短信应用", Toast.LENGTH_LONG).show();
		}
	}
}
