/*
 * Lets an Activity supply the page name and parameters that are reported on resume and pause.
 */
package com.iflytek.elpmobile.framework.analytics;

import java.util.Map;

public interface PageInfoProvider {

    public String getPageName();

    public Map<String, String> getPageParams();

}
