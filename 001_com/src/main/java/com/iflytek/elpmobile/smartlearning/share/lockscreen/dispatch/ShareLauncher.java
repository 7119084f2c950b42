/*
 * Builds a ShareContent from caller arguments, fills in default text, URL and image, picks the
 * ordered set of share targets, and launches a share screen. The entry points turn most null text
 * arguments into empty strings. Images are written to the single file at
 * ShitsConstants.ADD_PIC_PATH and referenced by that path, so each such share replaces the
 * previous image. share, shareBitmap and shareBitmapWithData each delegate down to
 * shareWithContent, which alone derives title, text and URL from the share type; shareWithTag and
 * shareBitmapText take them from the caller. The content and media set travel to the screen as
 * serializable intent extras, except in shareText, which hands them directly to WeChatShareHelper.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.dispatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.EnumContainer.SharedType;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.AppInfoUtils;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ComplexShareActivity;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareMedia;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.SimpleShareActivity;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.WeChatShareHelper;

import java.util.LinkedHashSet;

public class ShareLauncher
{
	/**
	 * Lazily created single instance; getInstance creates it on the first call and returns the
	 * same object afterwards.
	 */
	private static ShareLauncher instance = null;

	public static ShareLauncher getInstance()
	{
		if (instance == null)
		{
			instance = new ShareLauncher();
		}

		return instance;
	}

	/**
	 * Shares with no image and no extra data; the call chain ends in shareWithContent, which
	 * supplies the text from the share type.
	 */
	public void share(Context context, SharedType shareType)
	{
		shareBitmap(context, shareType, null);
	}

	public void shareBitmap(Context context, SharedType shareType, Bitmap bitmap)
	{
		shareBitmapWithData(context, shareType, bitmap, null);
	}

	public void shareBitmapWithData(Context context, SharedType shareType, Bitmap bitmap, String attachData)
	{
		shareWithContent(context, shareType, bitmap, attachData, null);
	}

	/**
	 * Title, text and URL are not taken from the caller here; fillShareText sets them from the
	 * share type. A null bitmap leaves the image path unset, so the share carries no image.
	 */
	public void shareWithContent(Context context, SharedType shareType, Bitmap bitmap, String attachData, String otherText)
	{
		ImageLoader2.clearCache();

		ShareContent shareContent = new ShareContent();
		shareContent.setShareType(shareType);
		shareContent.setAttachData(attachData == null ? "" : attachData);
		shareContent.setOtherText(otherText == null ? "" : otherText);

		if (bitmap != null)
		{
			AppDirs.getTempDir();
			// Writes to a fixed path, replacing any image from an earlier share; the path, not the
			// bitmap, is what ShareContent carries through the intent.
			BitmapUtil.saveBitmap(bitmap, ShitsConstants.ADD_PIC_PATH);
			shareContent.setShareBitmapUrl(ShitsConstants.ADD_PIC_PATH);
		}

		// Must run after setShareType because it switches on the type, and it overwrites title,
		// text and URL whatever they held.
		fillShareText(context, shareContent);

		startShareActivity(context, shareContent, buildMediaSet(context, shareContent.getShareType()));

	}

	/**
	 * Takes title, text and URL from the caller. The image comes from bitmapUrl when it is
	 * non-empty; otherwise shareImage, or the app logo when that is null, is saved to the fixed
	 * temp path. shareTag is stored as given, with no null handling.
	 */
	public void shareWithTag(Context context, String shareTag, SharedType shareType, Bitmap shareImage, String bitmapUrl,
			String shareTitle, String shareText, String shareUrl, String attachData, String otherText)
	{
		ImageLoader2.clearCache();

		ShareContent shareContent = new ShareContent();
		shareContent.setShareTag(shareTag);
		shareContent.setShareType(shareType);

		// 处理一下空值问题
		shareContent.setShareTitle(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
		// Unlike the other entry points, an empty text becomes a single space here rather than "".
		shareContent.setShareText(TextUtils.isEmpty(shareText) ? " " : shareText);
		shareContent.setShareUrl(shareUrl == null ? "" : shareUrl);
		shareContent.setAttachData(attachData == null ? "" : attachData);
		shareContent.setOtherText(otherText == null ? "" : otherText);

		if (!TextUtils.isEmpty(bitmapUrl))
		{
			shareContent.setShareBitmapUrl(bitmapUrl);
		}
		else
		{
			if (shareImage == null)
			{
				shareImage = ViewBitmapUtils.decodeResourceBitmap(context, R.drawable.icon_logo);
			}

			AppDirs.getTempDir();
			BitmapUtil.saveBitmap(shareImage, ShitsConstants.ADD_PIC_PATH);
			shareContent.setShareBitmapUrl(ShitsConstants.ADD_PIC_PATH);
		}

		startShareActivity(context, shareContent, buildMediaSet(context, shareContent.getShareType()));
	}

	/**
	 * Opens no share screen: the content and media set go straight to WeChatShareHelper. The logo
	 * is always saved as the image, whatever the type.
	 */
	public void shareText(Context context, SharedType shareType, String shareTitle, String shareText, String shareUrl,
			String attachData, String otherText)
	{
		ShareContent shareContent = new ShareContent();
		shareContent.setShareType(shareType);
		shareContent.setShareTitle(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
		shareContent.setShareText(TextUtils.isEmpty(shareText) ? "" : shareText);
		shareContent.setShareUrl(shareUrl == null ? "" : shareUrl);
		shareContent.setAttachData(attachData == null ? "" : attachData);
		shareContent.setOtherText(otherText == null ? "" : otherText);

		Bitmap defaultShareImage = ViewBitmapUtils.decodeResourceBitmap(context, R.drawable.icon_logo);
		BitmapUtil.saveBitmap(defaultShareImage, ShitsConstants.ADD_PIC_PATH);
		shareContent.setShareBitmapUrl(ShitsConstants.ADD_PIC_PATH);

		LinkedHashSet<ShareMedia> shareMedieSet = buildMediaSet(context, shareContent.getShareType());

		WeChatShareHelper.getInstance().share(context, shareContent, shareMedieSet);
	}

	/**
	 * Like shareWithTag without a tag or image URL: the caller's bitmap, or the logo when it is
	 * null, is always saved to the fixed path.
	 */
	public void shareBitmapText(Context context, SharedType shareType, Bitmap shareImage, String shareTitle,
			String shareText, String shareUrl, String attachData, String otherText)
	{
		ImageLoader2.clearCache();

		ShareContent shareContent = new ShareContent();
		shareContent.setShareType(shareType);
		shareContent.setShareTitle(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
		shareContent.setShareText(TextUtils.isEmpty(shareText) ? "" : shareText);
		shareContent.setShareUrl(shareUrl == null ? "" : shareUrl);
		shareContent.setAttachData(attachData == null ? "" : attachData);
		shareContent.setOtherText(otherText == null ? "" : otherText);

		if (shareImage == null)
		{
			shareImage = ViewBitmapUtils.decodeResourceBitmap(context, R.drawable.icon_logo);
		}

		AppDirs.getTempDir();
		BitmapUtil.saveBitmap(shareImage, ShitsConstants.ADD_PIC_PATH);
		shareContent.setShareBitmapUrl(ShitsConstants.ADD_PIC_PATH);

		startShareActivity(context, shareContent, buildMediaSet(context, shareContent.getShareType()));
	}

	/**
	 * st_thread and st_invite_parent open SimpleShareActivity; every other type opens
	 * ComplexShareActivity. The bundle keys must match the ones BaseShareActivity reads in
	 * initShareMedia.
	 */
	private void startShareActivity(Context context, ShareContent shareContent, LinkedHashSet<ShareMedia> shareMedieSet)
	{
		Intent intent = null;
		// 如果是线程，走这里去直接分享的界面
		switch (shareContent.getShareType())
		{
			case st_thread:
			case st_invite_parent:

				intent = new Intent(context, SimpleShareActivity.class);

				break;

			default:

				intent = new Intent(context, ComplexShareActivity.class);

				break;
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("shareContent", shareContent);
		bundle.putSerializable("shareMedieSet", shareMedieSet);

		intent.putExtras(bundle);

		// Needed because context may be an application or service context; Android refuses to
		// start an activity from a non-activity context without this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	/**
	 * Every path ends by writing all three fields. Types not listed get empty title and text and
	 * the URL from R.string.share_url. For st_invite_parent with no student info, title and text
	 * stay empty but the URL is still replaced by the fixed invite link.
	 */
	private void fillShareText(Context context, ShareContent shareContent)
	{
		String shareTitle = "", shareText = "", shareUrl = context.getResources().getString(R.string.share_url);
		switch (shareContent.getShareType())
		{
			case st_invite_parent:
				if (UserManager.getInstance().getStudentInfo() != null)
				{
					shareTitle = UserManager.getInstance().getStudentInfo().getName() + "";
					shareText = UserManager.getInstance().getStudentInfo().getName() + "考完试了，请点击此链接，注册智学家长端优先查分。";
				}
				shareUrl = "http://www.learning-portal.example/appcommon/register/inviteParent";
				break;

			case st_Analysis:
				shareTitle = "";
				shareText = "刷题拯救小金鱼，赶紧行动吧~";
				break;

			case st_Practice:
			case st_Video_Practice:
				shareTitle = "";
				shareText = "这道题目很不错哦！你也快来做一做吧~";
				break;

			case st_Report:
			case st_MissionReport:
				shareTitle = "";
				shareText = "我刚刚做完了一套试题哦~你也快来吧~";
				break;

			case st_Diploma:
				shareTitle = "";
				shareText = "";
				break;

			case st_Scores:
				shareTitle = "";
				shareText = "我的这次考试成绩不错哦~";
				break;

			case st_AskForDevice:
				shareTitle = "";
				shareText = "这道题答案我看不懂哦，快帮我看看吧~";
				break;

			case st_pk:
				shareTitle = "";
				shareText = "今天你挑战了吗~";
				break;

			default:
				break;
		}

		shareContent.setShareTitle(shareTitle);
		shareContent.setShareText(shareText);
		shareContent.setShareUrl(shareUrl);
	}

	/**
	 * Returns the share targets in display order; the LinkedHashSet keeps insertion order, which
	 * BaseShareActivity uses to index its icon list. For example st_invite_parent yields QQ,
	 * WEIXIN, SMS, COPY, while a student in an unrestricted channel sharing an unlisted type gets
	 * five targets with SHIT in the middle.
	 */
	private LinkedHashSet<ShareMedia> buildMediaSet(Context mContext, SharedType shareType)
	{
		ShareMedia[] medias;
		switch (shareType)
		{
			case st_invite_parent:
				medias = new ShareMedia[]
				{ ShareMedia.QQ, ShareMedia.WEIXIN, ShareMedia.SMS, ShareMedia.COPY };
				break;

			case st_thread:
			case st_Video_Practice:

				medias = new ShareMedia[]
				{ ShareMedia.QZONE, ShareMedia.WEIXIN_CIRCLE, ShareMedia.QQ, ShareMedia.WEIXIN };
				break;
			default:
				// Only students outside a restricted channel get the SHIT target; non-students and
				// restricted students get the same four targets as st_thread.
				if (UserManager.getInstance().isStudent())
				{
					if (!isRestrictedChannel(mContext))
					{
						medias = new ShareMedia[]
						{ ShareMedia.QZONE, ShareMedia.WEIXIN_CIRCLE, ShareMedia.SHIT, ShareMedia.QQ, ShareMedia.WEIXIN };
					}
					else
					{
						medias = new ShareMedia[]
						{ ShareMedia.QZONE, ShareMedia.WEIXIN_CIRCLE, ShareMedia.QQ, ShareMedia.WEIXIN };
					}
				}
				else
				{
					medias = new ShareMedia[]
					{ ShareMedia.QZONE, ShareMedia.WEIXIN_CIRCLE, ShareMedia.QQ, ShareMedia.WEIXIN };
				}
				break;
		}

		int length = medias.length;
		LinkedHashSet<ShareMedia> linkedHashSet = new LinkedHashSet<ShareMedia>();

		for (int i = 0; i < length; i++)
		{
			linkedHashSet.add(medias[i]);
		}

		return linkedHashSet;
	}

	/**
	 * Returns true when the channel check passes or the school id is empty; with no student info
	 * the id stays "", so that case also counts as restricted.
	 */
	private boolean isRestrictedChannel(Context mContext)
	{
		String schoolId = "";

		if (UserManager.getInstance().getStudentInfo() != null)
		{
			schoolId = UserManager.getInstance().getStudentInfo().getClassInfo().getSchoolId();
		}

		if (AppInfoUtils.isHuangGuangChannel(mContext) || "".equals(schoolId) || "".equals(schoolId))
		{
			return true;
		}

		return false;
	}
}
