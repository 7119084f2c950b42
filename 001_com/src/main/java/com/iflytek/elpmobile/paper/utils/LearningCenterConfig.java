/*
 * Holds a lazily created, process-wide singleton that fetches a server config list for the study
 * center, parses it into ServerConfigMenu entries and remembers whether the last fetch succeeded.
 * getServerConfigMenu must report success before getLearningCenterConfig or
 * isLaunchNewLearningCenter can return anything but null or false. resetConfig clears both pieces
 * of state.
 */
package com.iflytek.elpmobile.paper.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;

import java.lang.reflect.Type;
import java.util.List;

public class LearningCenterConfig {

	/**
	 * Set true as soon as a response arrives, and set back to false by onFailed, including after a
	 * parse failure, so checkConfig reflects the latest outcome.
	 */
	private boolean hasGetConifgSuccessed = false;

	private LearningCenterConfig() {
	}

	public List<ServerConfigMenu> getLearningCenterConfig() {
		return menus;
	}

	public boolean checkConfig() {
		return hasGetConifgSuccessed;
	}

	public void resetConfig() {
		hasGetConifgSuccessed = false;
		menus = null;
	}

	private List<ServerConfigMenu> menus;

	public static LearningCenterConfig instance;

	/**
	 * Creates the instance under the class lock on first call; every later call returns that same
	 * object.
	 */
	public static LearningCenterConfig getInstance() {
		if (null == instance) {
			synchronized (LearningCenterConfig.class) {
				if (null == instance) {
					instance = new LearningCenterConfig();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取学习中心配置
	 * @param onServerConfigMenuListener
	 */
	public void getServerConfigMenu(final OnServerConfigMenuListener onServerConfigMenuListener) {
		// The student-only app type asks for a separate config category.
		String category = "study_center_switch";
		if (AppConstants.appType == AppType.STUDENT_ONLY) {
			category = "study_center_switch_student";
		}
		PaperEngine.getInstance().getRequestHelper().getServerConfig(category, "POCKET", "", new HttpCallbacks.ResponseListener() {

			@Override
			public void onSuccess(Object result) {
				try {
					hasGetConifgSuccessed = true;
					if (result != null && !TextUtils.isEmpty(result.toString())) {
						Gson gson = new Gson();
						Type type = new TypeToken<List<ServerConfigMenu>>() {
						}.getType();
						// Gson maps the JSON array to a list. A null or empty result skips this
						// step, so menus keeps whatever it held before, yet success is still
						// reported.
						menus = gson.fromJson(result.toString(), type);
						if (onServerConfigMenuListener != null) {
							onServerConfigMenuListener.onServerConfigMenuLoadSuccess();
						}
					} else {
						if (onServerConfigMenuListener != null) {
							onServerConfigMenuListener.onServerConfigMenuLoadSuccess();
						}
					}
				} catch (Throwable e) {
					// Any exception from parsing or from the listener goes through onFailed, which
					// sets the success flag back to false and reports a failure with code -1.
					onFailed(-1, "解析数据出错");
				}
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
				hasGetConifgSuccessed = false;
				if (onServerConfigMenuListener != null) {
					onServerConfigMenuListener.onServerConfigMenuLoadFailed(errCode, errMsg);
				}
			}
		}, "LearningCenterConfig");
	}

	/**
	 * 配置中包含 study_center_switch_on 时启用新学习中心
	 *
	 * @return
	 */
	public boolean isLaunchNewLearningCenter() {
		// Returns true only when at least one parsed entry has the category
		// study_center_switch_on. A null or empty list, as before any fetch, gives false.
		if (!CollectionUtils.isEmpty(menus)) {
			for (ServerConfigMenu menu : menus) {
				if (TextUtils.equals(menu.getCategory(), "study_center_switch_on")) {
					return true;
				}
			}
		}
		return false;
	}

	public interface OnServerConfigMenuListener {

		void onServerConfigMenuLoadSuccess();

		void onServerConfigMenuLoadFailed(int errCode, String errMsg);
	}
}
