/*
 * Fixed values for the evaluation feature: the asset path of the channel config, the package whose
 * store page is opened, two store detail prefixes and the fallback web detail page.
 */
package com.iflytek.elpmobile.paper.evaluation;

public class EvaluationConstants {
	public static final String CONFIG_PATH = "smartlearning/userEvaluation.xml";
	public static final String SMART_LEARNING_PACKAGE = "com.iflytek.elpmobile.smartlearning";
	public static final String MARKET_DETAIL_PREFIX = "market://details?id=";
	public static final String WEB_MARKET_DETAIL_PREFIX = "https://market.android.com/details?id=";
	public static final String QQ_APP_DETAIL_URL = "http://app.qq.com/#id=detail&appid=YOUR_QQ_APP_ID";
}
