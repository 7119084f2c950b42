/*
 * Buffers ApmData from any thread in two bounded queues, type 1 for high priority and type 2 for
 * normal, then hands each item to the module registered under its name. enqueue stores or drops
 * the item under the class lock and, once the queue is mostly full and the last flush is old
 * enough, posts one FlushRunnable to the writer thread. flush moves all queued items into a shared
 * pending list, priority first, and dispatches them outside the lock.
 */
package com.iflytek.mobileapm.agent.core;

import android.os.SystemClock;

import com.iflytek.mobileapm.agent.basemodule.ApmData;
import com.iflytek.mobileapm.agent.basemodule.ApmModule;
import com.iflytek.mobileapm.agent.log.ApmLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 公共任务队列，缓存ApmData并分发给对应的模块
 */
public class TaskQueue {

    private static final String TAG = "TaskQueue";

    private static final int MAX_CACHE_SIZE = 500;
    private static final long FLUSH_INTERVAL_MS = 20 * 1000L;
    /**
     * Equals 400 with the 500-item cap.
     */
    private static final int FLUSH_THRESHOLD = MAX_CACHE_SIZE * 4 / 5;

    private static Queue<ApmData> priorityQueue = new ConcurrentLinkedQueue<>();
    private static Queue<ApmData> normalQueue = new ConcurrentLinkedQueue<>();
    private static List<ApmData> pendingList = new LinkedList<>();

    private static volatile long lastFlushTime = 0L;

    private static final Runnable flushTask = new FlushRunnable();

    /**
     * APP: 当任务数目超过上限的时候，如果当前任务是高优先级的则丢弃普通队列中最早存入的任务
     *      （普通队列为空时丢弃高优先级队列中最早的任务），否则丢弃当前任务不做处理
     */
    public static void enqueue(ApmData data) {

        if(data==null){//数据为null时直接舍弃
            ApmLog.info(TAG,"TaskQueue receiving apmData is null");
            return;
        }

        if (ApmLog.isEnabled()) {
            ApmLog.info(TAG, data.getClass().getName()+"  TaskQueue cache " + data.toString());
        }
        synchronized (TaskQueue.class) {
            // Counted before the new item is added, so the flush check below ignores the current
            // item.
            int size = priorityQueue.size() + normalQueue.size();
            if (size < MAX_CACHE_SIZE) {
                // 1: 高优先级, 2: 普通
                if (data.getType() == 1) {

                    priorityQueue.offer(data);

                } else if (data.getType() == 2) {

                    normalQueue.offer(data);

                }else{
                    if (ApmLog.isEnabled()) {
                        ApmLog.info(TAG, "not support type:" + data.getType());
                    }
                }
            } else {    //当队列元素超过上限的时候，如果存储的数据为高优先级的则丢弃老数据，优先级低则不处理
                // At the 500-item cap a type-1 item replaces the oldest normal item, or the oldest
                // priority item when no normal one is queued, so the total stays at 500; any other
                // type is dropped, and the discard line is logged either way.
                if(data.getType()==1){
                    if (!normalQueue.isEmpty()){
                        normalQueue.poll();
                    }else{
                        priorityQueue.poll();
                    }
                    priorityQueue.offer(data);
                }
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, "queue | queue size > DEFAULT_CACHE_LIMIT(" + MAX_CACHE_SIZE + "), discard " + data);
                }
            }

            if (ApmLog.isEnabled()) {

                ApmLog.info(TAG, "task queue size is : " + size);

            }

            // Example: last flush at 100000 ms, now 125000 ms gives 25000 > 20000, so a flush may
            // be posted; at 115000 ms it may not.
            boolean shouldFlush = SystemClock.elapsedRealtime() - lastFlushTime > FLUSH_INTERVAL_MS;

            if (size > FLUSH_THRESHOLD && shouldFlush) {

                ThreadController.getWriterHandler().removeCallbacks(flushTask);
                ThreadController.getWriterHandler().post(flushTask);

                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, "touch handle data!");
                }
            }
        }
    }


    private static void scheduleFlush() {

        ThreadController.getWriterHandler().removeCallbacks(flushTask);
        ThreadController.getWriterHandler().post(flushTask);

    }

    public static void flush() {

        // Stamped before the empty check, so even a flush that finds nothing restarts the
        // 20-second interval.
        lastFlushTime = SystemClock.elapsedRealtime();

        synchronized (TaskQueue.class) {

            if (priorityQueue.isEmpty() && normalQueue.isEmpty()) {
                ApmLog.info(TAG, "current queue is empty");
                return;
            }
            if(!priorityQueue.isEmpty()){
                pendingList.addAll(priorityQueue);
                priorityQueue.clear();
            }
            if(!normalQueue.isEmpty()){
                pendingList.addAll(normalQueue);
                normalQueue.clear();
            }
        }

        try {
            dispatch(pendingList);
        } finally {
            // The pending list is emptied even if a module throws during dispatch, which drops the
            // rest of that batch.
            pendingList.clear();
        }
    }

    /**
     * dispatch data to consumers.
     * @param dataList 待分发的数据
     */
    private static void dispatch(List<ApmData> dataList) {
        for (ApmData data : dataList) {
            // Items whose module is not registered, or that arrive while the controller is not
            // initialized, are only logged and dropped.
            ApmModule module = ApmController.InstanceHolder.instance.getModule(data.getName());
            if (module != null) {
                module.addData(data);
                if (ApmLog.isEnabled()){
                    ApmLog.warn(TAG, module + " consumer apm data：" + data.toString());
                    }
                } else {
                    if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG, "module name is " + data.getName() + ", and ApmData is null");
                }
            }
        }
    }


    private static int size() {
        int size = priorityQueue.size() + normalQueue.size();
        return size;
    }


    public static void clear() {
        priorityQueue.clear();
        normalQueue.clear();
    }
}
