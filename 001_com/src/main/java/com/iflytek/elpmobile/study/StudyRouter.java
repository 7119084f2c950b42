/*
 * Carries out the plugin service launcher calls by opening screens from the study and paper
 * modules. The method names do not describe the targets. startService opens the error book.
 * startServiceWithIntent opens friends. stopServiceWithIntent opens add-friends. bindService opens
 * the card list. startServiceWithArgs opens book consolidation study for a subject. stopService
 * sends a broadcast. startProduct reads a JSON route, fetching the VIP config first when it is
 * missing. The two factory methods return null.
 */
package com.iflytek.elpmobile.study;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.study.activity.CardListActivity;
import com.iflytek.elpmobile.study.errorbook.ErrorBookActivity;
import com.iflytek.elpmobile.study.friends.AddFriendsActivity;
import com.iflytek.elpmobile.study.friends.FriendsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyRouter implements PluginServiceLauncher {

	@Override
	public void startService(Context context) {
		context.startActivity(new Intent(context, ErrorBookActivity.class));			
	}

	@Override
	public void startServiceWithIntent(Context context, Intent i) {
		
		FriendsActivity.startFriendsWithIntent(context, i);
	}

	@Override
	public void stopServiceWithIntent(Context context, Intent i) {
		
		AddFriendsActivity.startWithIntent(context, i);
	}

	@Override
	public void startServiceWithArgs(Context context, String subjectCode, String productId) {
		
		// The last argument is always passed as an empty string.
		BookConsolidationStudyActivity.startBySubject(context, subjectCode, productId, "");
	}

	@Override
	public void bindService(Context context, Intent i) {
		
		CardListActivity.start(context, i);
	}

	/*
	 * Routes to the module named in the json, loading the VIP config first if it is missing.
	 */
	@Override
	public void startProduct(final Context context, String rid, final String json) {
		
		// With VIP info already present, routing happens at once on the caller's thread. Otherwise
		// it waits for the config request, and nothing is routed if that request fails.
		if (UserConfig.getInstance().checkVipInfoExist()) {
			routeModule(context, json);
		} else {
			ConfigGetter.getVipConfig(context, new ConfigGetter.BaseConfigListener() {
				@Override
				public void onSuccess() {
					try {
						// Any exception while routing from the callback is logged.
						routeModule(context, json);
					} catch (Exception e) {
						Log.e("StudyRouter", "routeModule failed", e);
					}
				}

				@Override
				public void onFailed() {
					//empty
				}
			});
		}
	}
	
	/**
	 * Reads the "module" key and acts only on two values. A missing key gives "" from optString
	 * and does nothing, as does any other value. Example: {"module":"RQ_ErrorBook"} opens the
	 * error book because that match ignores case.
	 */
	private void routeModule(Context context, String json)
	{
		try {
			JSONObject jo = new JSONObject(json);
			String num = jo.optString("module");
			// This match is exact and case-sensitive, unlike the error-book check below.
			if ("zxb_entry_exercise".equals(num)) {
				if (UserManager.getInstance().isStudent()) {
					// Students get the message service plug at id 2 bound. Others get the page
					// launcher plug at id 4 asked to destroy its page, when that plug exists.
					MessageService mMessageService = PlugManager.getInstance().getPlug(2, MessageService.class);
					mMessageService.bindService(context);
				} else {
					PluginPageLauncher pageLauncher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
					if (pageLauncher != null) {
						pageLauncher.destroyPage(context);
					}
				}
			} else if ("rq_errorbook".equalsIgnoreCase(num)) {
				context.startActivity(new Intent(context, ErrorBookActivity.class));
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, so the call ends without routing.
			Log.e("StudyRouter", "invalid route json", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher#stopService(android.content.Context)
	 */
	@Override
	public void stopService(Context context) {
		
		// Sends an intent whose only content is the action "accept", with no extras.
		context.sendBroadcast(new Intent("accept"));
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher#createHomeView(android.content.Context, java.lang.String, java.lang.String)
	 */
	@Override
	public BaseHomeView createHomeView(Context context, String viewName, String projectName) {

		// Callers always receive null here, so no home view is provided.
		return null;
	}

	@Override
	public Fragment createFragment(Context context, String fragmentName, String beanString, String projectName) {
		
		// Always returns null, so no fragment is provided for any name.
		return null;
	}
	


}
