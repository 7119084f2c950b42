/*
 * A learning-centre menu entry with display, link and grouping fields, a shallow clone, and a
 * parser for a JSON array of entries.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;
import android.view.Menu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LearningCenterMenu implements Serializable, Cloneable {

	public String name;
	public String title;
	public String icon;
	public String appName;
	public String linkUrl;
	public String group;
	public String tag;
	/**
	 * Gson keeps these initializers when a key is missing, because the class has a no-argument
	 * constructor, so status defaults to 1 and useStatus to true.
	 */
	public int status = 1;
	public int defaultIcon;
	public boolean useStatus = true;

	public String creator;
	public String desc;
	public int id;
	public Integer preMenu;
	public List<Menu> subMenu;
	public int order;
	public String customInfo;
	public String otherInfo;

	/**
	 * super.clone copies field values, so the clone shares subMenu and every other reference with
	 * the original.
	 */
	@Override
	public LearningCenterMenu clone() {
		try {
			return (LearningCenterMenu) super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reached in practice, since the class implements Cloneable.
			throw new RuntimeException(e);

		}
	}

	public static List<LearningCenterMenu> parseMenuList(String json) {
		// Starts as an empty list, so null or empty input and parse failures all return an empty
		// list rather than null.
		List<LearningCenterMenu> result = new ArrayList<LearningCenterMenu>();
		if (!TextUtils.isEmpty(json)) {
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<LearningCenterMenu>>() {
				}.getType();
				result = gson.fromJson(json, type);
			} catch (Exception e) {
				if (null != e) {
					Logger.e("zxb", e.getMessage());
				}
			}
		}
		return result;
	}
}
