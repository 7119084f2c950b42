/*
 * Plug contract for plugins that open and drive a page. Callers open it by context, intent,
 * arguments or name, then move it through show, hide, resume, pause and destroy, and can ask it
 * for its view and header, refresh it or clear it. It also inherits the methods of three other
 * interfaces, so one implementation answers all of them.
 */
package com.iflytek.elpmobile.framework.pluginapi.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.framework.plugactivator.Plug;

public interface PluginPageLauncher extends Plug, com.iflytek.elpmobile.framework.service.report.ExamReportService,
        com.iflytek.elpmobile.framework.plugin.launcher.FeaturedVideoPlugin, com.iflytek.elpmobile.framework.plugin.vip.VipPlugin
{
	int TYPE_PAGE = 4;
	
	void openPage(Context ctx);
	
	void openPageWithIntent(Context ctx, Intent param);
	
	void openPageWithArgs(Context ctx,String param, String args);
	
	void openPageByName(Context ctx,String pageName);
	
	void showPage(Context ctx);
	
	void showPageWithIntent(Context ctx, Intent param);
	
	void hidePage(Context ctx);
	
	void hidePageWithIntent(Context ctx, Intent param);
	
	void resumePage(Context ctx);
	
	void pausePage(Context ctx);
	
	void destroyPage(Context ctx);
	
	View createPageView(Context ctx);
	
	View createPageHeader(Context ctx);
	
	void refreshPage(Context ctx);
	
	void clearPage(Context ctx);
}
