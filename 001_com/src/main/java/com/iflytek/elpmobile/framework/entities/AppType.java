/*
 * Ties each app variant to a package name and finds the variant for a name by scanning the
 * constants in declaration order.
 */
package com.iflytek.elpmobile.framework.entities;

public enum AppType {
	STUDENT_ONLY("com.iflytek.elpmobile.student"),
	STUDENT_PARENT("com.iflytek.elpmobile.smartlearning"),
	POCKET("com.iflytek.elpmobile.apppocket");
	private String mPackageName;
	AppType(String packageName) {
		this.mPackageName = packageName;
	}
	
	public static AppType getAppTypeByPackageName(String packageName) {
		for (AppType appType : values()) {
			if (appType.mPackageName.equals(packageName))return appType;
		}
		// An unmatched or null name falls back to STUDENT_PARENT, so this lookup never returns
		// null.
		return STUDENT_PARENT;
	}
}
