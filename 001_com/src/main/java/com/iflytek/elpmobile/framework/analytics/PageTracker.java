/*
 * Reports page enter and exit events for activities. Once created, the singleton registers
 * lifecycle callbacks on the application. Each resume or pause of an activity that implements
 * PageInfoProvider and has a non-empty page name sends a rq_page_action event through
 * LogInfoClient. A separate static map holds page names registered per activity class, which
 * getPageName reads back.
 */
package com.iflytek.elpmobile.framework.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;

import java.util.HashMap;
import java.util.Map;

public final class PageTracker {

    private static volatile PageTracker instance = null;

    private static final Map<String, String> pageNames = new HashMap<String, String>();

    private static final Map<String, String> pageExtras = new HashMap<String, String>();

    private PageTracker() {
        // Registration happens only here, so tracking starts on the first getInstance call, and
        // activities resumed before it are not reported.
        new PageLifecycleCallbacks(ManagerRegistry.getInstance().getApplication());
    }

    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker();
                }
            }
        }
        return instance;
    }

    public void registerPageName(final Activity activity, String pageName){
        if(activity == null || TextUtils.isEmpty(pageName)){
            return;
        }

        String className = activity.getClass().getSimpleName();
        // Keyed by simple class name, so two activity classes with the same simple name in
        // different packages share one entry, and a later registration replaces the earlier one.
        pageNames.put(className, pageName);
    }

    public String getPageName(Activity activity){
        String pageName = "";
        if(activity != null){
            String className = activity.getClass().getSimpleName();
            // Returns null for an unregistered activity and an empty string for a null one.
            pageName = pageNames.get(className);
        }
        return pageName;
    }

    private void reportPageEnter(String pageName, Map<String, String> pageParams){
        Map<String, String> map = new HashMap<>();
        map.put("pageName", pageName);
        if(pageParams != null){
            // Params are added after pageName, so a param keyed "pageName" replaces the provider's
            // name in the report.
            map.putAll(pageParams);
        }
        // Event code 1001 marks entry, and reportPageExit sends 1002 with the same fields.
        LogInfoClient.getInstance().report("rq_page_action", "1001", map);
    }

    private void reportPageExit(String pageName, Map<String, String> pageParams){
        Map<String, String> map = new HashMap<>();
        map.put("pageName", pageName);
        if(pageParams != null){
            map.putAll(pageParams);
        }
        LogInfoClient.getInstance().report("rq_page_action", "1002", map);
    }

    private static class PageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        PageLifecycleCallbacks(Application application){
            application.registerActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            String pageName = "";
            Map<String, String> pageParams = null;

            if(activity instanceof PageInfoProvider){
                pageName = ((PageInfoProvider)activity).getPageName();
                pageParams = ((PageInfoProvider)activity).getPageParams();
            }

            // Activities that do not implement PageInfoProvider, or that return an empty or null
            // name, produce no report.
            if(!TextUtils.isEmpty(pageName)){
                PageTracker.getInstance().reportPageEnter(pageName, pageParams);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            String pageName = "";
            Map<String, String> pageParams = null;

            if(activity instanceof PageInfoProvider){
                // Params are read again at pause, so the exit report carries their values at that
                // moment, not the values sent on resume.
                pageName = ((PageInfoProvider)activity).getPageName();
                pageParams = ((PageInfoProvider)activity).getPageParams();
            }

            if(!TextUtils.isEmpty(pageName)){
                PageTracker.getInstance().reportPageExit(pageName, pageParams);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
