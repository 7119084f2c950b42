package com.iflytek.elpmobile.framework.pluginapi.mainpage;

import android.content.Context;
import android.os.Message;

import com.iflytek.elpmobile.framework.plugactivator.ExtPlug;

/**
 * Extension hook the main page calls as it is created, opened by name or with arguments, shown,
 * updated, hidden and removed, plus raw messages and events.
 */
public interface MainPageListener extends ExtPlug  {
	//页面打开
	public final static String HOME_PAGE = "home";
	public final static String TOURIST_PAGE = "tourist";
    public final static String PARENT_NOT_BIND_CHILD= "parent_not_bind_child";
	public final static String SCHOOL_PAGE = "school";

	//广告
	public final static String SCHOOL_BANNER = "school_banner";
    public final static String HOME_BANNER = "home_banner";
	
	/**
	 * Public values shared with callers; changing one breaks matching on both sides.
	 */
	public final static int REQUEST_CODE_A = 100;
	public final static int REQUEST_CODE_B = 101;
    public final static int MSG_TYPE_A = 5;
	
	//mainPage oncreate
	/** Opens a pocket course (by id; "" for the course list) through the main page. */
	default void launchPocketCourse(Context ctx, String courseId) {
		onMainOpen(ctx, courseId);
	}

	void onMainCreate(Context ctx);
	
	
	//open page with name
	void onMainOpen(Context ctx, String obj);
	
	//open page with arg
	void onMainOpenWithArgs(Context ctx, String arg1, String arg2);
	
	//处理消息
	void handleMessage(Message msg);
	
	//处理事件
	void onMainEvent(String event);
	
	//mainpage show
	void onMainShow(Context ctx);
	
	//update page
	void onMainUpdate(Context ctx, String arg);
	
	//main page hide
	void onMainHide(Context ctx);
	
	//remove page
	void onMainRemove(Context ctx, String obj);
}
