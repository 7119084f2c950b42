/*
 * Fires three study-service requests with fixed sample arguments, each with a FileLogCallback
 * built from the endpoint path and a map of the same arguments, so each response can be logged
 * next to what was asked. The single instance formats a time string once, in its constructor.
 * getFileName returns that string, and getLogDirectory returns a folder under AppInfo.APP_PATH
 * that is created if it is missing. Every request sent by this instance therefore logs into one
 * directory under one file name.
 */
package com.iflytek.elpmobile.paper.apitest;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.apitest.ApiTestLogger;
import com.iflytek.elpmobile.paper.engine.AppEngine;

import java.io.File;
import java.util.HashMap;

public class ApiTestManager extends ApiTestLogger {

    /**
     * Set only by the constructor, so every log from the instance shares one name in the
     * "yyyy-MM-dd-HH-mm-ss" layout.
     */
    private String timestamp = null;

    /**
     * Built eagerly when the class loads, so the timestamp records that moment, not the time
     * execute runs.
     */
    private static ApiTestManager INSTANCE = new ApiTestManager();

    private ApiTestManager() {
        timestamp = formatTime("yyyy-MM-dd-HH-mm-ss");
    }

    public static ApiTestManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute() {
        // Sample arguments: subject code "01", first page, ten items per page.
        requestRecExercises("01", 1, 10);
        requestCurTopicGroup("01");
        requestAnchorResources("01");
    }

    private void requestRecExercises(String subjectCode, int pageIndex, int pageSize) {
        String api = "/zhixue/services/study/learning/recExerciseList";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("subjectCode", subjectCode);
        // The map holds strings only, so the ints are turned into text, e.g. pageIndex 1 becomes
        // "1".
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        // The map feeds only the log callback, while the request takes its arguments directly, so
        // a change to one must be copied to the other by hand.
        AppEngine.getInstance().getStudyApiManager().getRecExerciseList(subjectCode, pageIndex, pageSize, new FileLogCallback(api, params), APITAG);
    }

    private void requestCurTopicGroup(String subjectCode) {
        String api = "/zhixue/services/study/learning/fpPractise/getCurTopicGroup";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("subjectCode", subjectCode);

        AppEngine.getInstance().getStudyApiManager().getCurTopicGroup(subjectCode, new FileLogCallback(api, params), APITAG);
    }

    private void requestAnchorResources(String anchorId) {
        String api = "/zhixue/services/study/learning/fpPractise/getAnchorRes";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("anchorId", anchorId);

        AppEngine.getInstance().getStudyApiManager().getAnchorRes(anchorId, new FileLogCallback(api, params), APITAG);
    }

    private final static String APITAG = "ApiTestManager";

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLogDirectory() {
        return getTestDirectory();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFileName() {
        return timestamp;
    }

    private String getTestDirectory() {
        // The path is APP_PATH plus "/apiTest/zxb/". mkdirs also creates missing parents, and its
        // result is not checked, so the path is returned even when creation fails.
        File file = new File(AppInfo.APP_PATH + "/apiTest/zxb/");
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
