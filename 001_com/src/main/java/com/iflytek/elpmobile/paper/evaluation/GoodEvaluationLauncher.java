/*
 * Opens the app's store page through the best available app store. evaluate first asks the package
 * manager which activities handle a market link for the app and caches that list; the match
 * helpers then compare configured ChannelInfo entries from the shared ChannelSet against it, so
 * that query must run before any match. A matched channel's store activity is started directly by
 * component. When no store is installed, or the last channel in priority order fails to match, a
 * fixed web detail page opens instead. The singleton holds the application context, which is why
 * every intent it starts carries FLAG_ACTIVITY_NEW_TASK.
 */
package com.iflytek.elpmobile.paper.evaluation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.iflytek.elpmobile.framework.utils.AppInfoUtils;

import java.util.List;

public class GoodEvaluationLauncher implements EvaluationTrigger {
	private static final String TAG = "GoodEvaluation";
	private Context context;
	private static GoodEvaluationLauncher instance;
	private ChannelSet channelSet;
	/**
	 * Set by isMarketInstalled and read by matchesInstalledChannel; it reflects the latest market
	 * query, so it is only meaningful after evaluate has run that query.
	 */
	private List<ResolveInfo> resolveInfos;
	
	public static GoodEvaluationLauncher getInstance(Context context) {
		if ( instance == null )
			instance = new GoodEvaluationLauncher(context.getApplicationContext());
		return instance;
	}
	
	private GoodEvaluationLauncher(Context context) {
		this.context = context;
		this.channelSet = ChannelSet.getInstance(context);
	}
	
	private boolean isMarketInstalled(String pkgName) {
		Intent marketIntent = buildMarketIntent(pkgName);
		PackageManager pkgManager = context.getPackageManager();
		resolveInfos = pkgManager.queryIntentActivities(marketIntent, 0);
		return resolveInfos.size() > 0;
	}
	
	private Intent buildMarketIntent(String pkgName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri url = Uri.parse("market://details?id=" + pkgName);
		intent.setData(url);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	@Override
	public boolean evaluate() {
		String channnelCode;
		ChannelInfo channel;
	
		// With no activity able to handle market links, the fixed web detail page is the only
		// target.
		if (!isMarketInstalled(EvaluationConstants.SMART_LEARNING_PACKAGE)) { // 市场应用未安装
            startSafely(buildQqIntent());
		} else {
			// Always true here, because isMarketInstalled has just returned true for a non-empty
			// list.
			if (resolveInfos != null && resolveInfos.size() >= 1) {
				channnelCode = AppInfoUtils.getChannelCode(context);
				// A fixed channel id is tried before the app's own channel code; if that id is not
				// in the config, get returns null, the match fails and the next step runs.
				channel = channelSet.getChannelMap().get("11010011");
				if (matchesInstalledChannel(channel)) { // 渠道"11010011"的市场应用已安装
					startSafely(buildChannelIntent(channel));
					return true;
				} else if (isChannelSupported(channnelCode)) { //目前客户端用的是本渠道应用
					// isChannelSupported has already run the match for this channel, so
					// selectChannel points at the installed activity.
					channel = channelSet.getChannelMap().get(channnelCode);
					startSafely(buildChannelIntent(channel));
					return true;
				} else { // 按优先级
					// Walks channelList in ascending priority with a one-based index, so that the
					// last entry can be recognised. Entries with priority -1 are skipped, and the
					// first installed match is launched. An unmatched last entry opens the web
					// detail page. Because the list is sorted ascending, the last entry has
					// priority -1 only when no channel has a higher one; then the loop ends
					// without returning and control falls to the market intent below. Example:
					// with [A(0), B(1), C(2)] and none installed, the web page opens at C.
					for ( int index = 1; index <= channelSet.getChannelList().size(); index++ ) {
						channel = channelSet.getChannelList().get(index - 1);
						if (channel != null && channel.getPriority() == -1){ // 跳过优先级为-1的渠道
					        continue;
					    } else if (channel != null && matchesInstalledChannel(channel)) {
							startSafely(buildChannelIntent(channel));
							return true;
						} else if (index == channelSet.getChannelList().size()){
							startSafely(buildQqIntent());
							return true;
						}
					}
				}
			}
			// 没有匹配的渠道时，直接打开市场详情页
            Intent intent = buildMarketIntent(EvaluationConstants.SMART_LEARNING_PACKAGE);
            // Reached when the channel list is empty or its last entry was skipped for priority
            // -1. It opens the market link without a fixed component, and unlike the other
            // launches it is not wrapped in startSafely, so a failure to start reaches the caller.
            context.startActivity(intent);
		}
		return true;
	}
	
	/**
	 * True only when the code is a configured id and that channel's store activity is among the
	 * resolved ones; a null id list or map gives false.
	 */
	private boolean isChannelSupported(String channelCode) {
		if ( channelSet.getChannelIds() != null && channelSet.getChannelMap() != null )
			return channelSet.getChannelIds().contains(channelCode) && matchesInstalledChannel(channelSet.getChannelMap().get(channelCode));
        else
        	return false;
	}
	
	private Intent buildChannelIntent(ChannelInfo channelInfo) {
        if (channelInfo == null)
            return null;

        Intent marketIntent;
        Uri url = Uri.parse(EvaluationConstants.MARKET_DETAIL_PREFIX
                + EvaluationConstants.SMART_LEARNING_PACKAGE);
        // 不支持market协议的渠道使用网页地址
        Uri dataUrl = channelInfo.getSupport() == 0
                ? Uri.parse(EvaluationConstants.WEB_MARKET_DETAIL_PREFIX + EvaluationConstants.SMART_LEARNING_PACKAGE)
                : url;

        marketIntent = new Intent(Intent.ACTION_VIEW);
        // The component is the channel's package plus the activity name at selectChannel, which
        // matchesInstalledChannel set to the matching name.
        marketIntent.setComponent(new ComponentName(channelInfo.getChannelPackageName(), channelInfo.getChannelName().get(channelInfo.getSelectChannel())));
        marketIntent.setData(dataUrl);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return marketIntent;
    }
	
	private Intent buildQqIntent() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri url = Uri.parse(EvaluationConstants.QQ_APP_DETAIL_URL);
		intent.setData(url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * Compares each resolved activity's package and class name with the channel's package and each
	 * of its names, ignoring case. selectChannel is rewritten for every name tried, so on true it
	 * holds the matching index, and on false it is left at the last index tried. Example: names
	 * [X, Y] and a resolved activity in the channel's package named Y give true with selectChannel
	 * 1. The ChannelInfo belongs to the shared ChannelSet, so this write is seen by every later
	 * user.
	 */
	private boolean matchesInstalledChannel(ChannelInfo channel) {
		boolean flag = false;
		if ( channel != null ) {
			boolean pFlag = false;
			boolean nFlag = false;
			for ( ResolveInfo ri : resolveInfos ) {
				pFlag = (channel.getChannelPackageName() != null) && channel.getChannelPackageName().equalsIgnoreCase(ri.activityInfo.packageName);
				if ( null != channel.getChannelName() ) {
					for ( int index = 0; index < channel.getChannelName().size(); index++) {
						nFlag = channel.getChannelName().get(index).equalsIgnoreCase(ri.activityInfo.name);
						channel.setSelectChannel(index);
						if ( pFlag && nFlag )
							return true;
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * Any exception from startActivity is swallowed, so a failed launch is silent and evaluate
	 * still returns true.
	 */
	private void startSafely(Intent i) {
		try {
			context.startActivity(i);
		} catch (Exception e) {
		}
	}
}
