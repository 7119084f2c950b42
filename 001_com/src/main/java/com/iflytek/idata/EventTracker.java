/*
 * Measures paired begin/end events: the begin entity waits in a map keyed by event id until
 * endEvent sets its duration, adds the user id, caches it and removes it.
 */
package com.iflytek.idata;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.config.Config;
import com.iflytek.common.util.log.Logger;
import com.iflytek.idata.entity.EventEntity;

import java.util.HashMap;
import java.util.Stack;

/**
 * 事件时长统计工具
 */
public class EventTracker {

	private static HashMap<String, EventEntity> events = new HashMap<String, EventEntity>();

	public static Stack<EventEntity> eventStack = new Stack<EventEntity>();


	/**
	 *  事件开始被调用，按照事件ID放入事件缓存集合
	 * @param entity  事件实体类
	 */
	public static void beginEvent(EventEntity entity){

		// A repeated begin with the same id replaces the waiting entity, so timing restarts from
		// the newer start.
		events.put(entity.idString, entity);
	}


	/**
	 *  事件结束，根据事件ID记录事件时长，存入缓存文件
	 * @param entity  事件实体类
	 */
	public static void endEvent(Context context,EventEntity entity)
	{
		if(events.containsKey(entity.idString)){
			EventEntity e = events.get(entity.idString);
			// The end entity's startTp holds the end call's time, so a begin at 1000 ms and an end
			// at 4500 ms gives 3500 ms.
			e.durationLong = entity.startTp-e.startTp;

			if (Config.userLoggedIn && !TextUtils.isEmpty(Config.userId)){
				e.uid = Config.userId;
			}

			CacheStore.addEvent(context, e);

			events.remove(entity.idString);
		}
		else{
			Logger.debug( "Collector","Call onEventEnd before onEventBegin");
		}
	}
}
