/*
 * Sorts a chat message list on a background thread into three lists: every message at or before a
 * deadline, the privileged ones among them, and, when class filtering is on, those from allowed
 * senders. The lists are put in a map under the three KEY_ constants and dispatched to
 * MyChatFragment. postFilter removes any queued task that has not yet started, so a burst of calls
 * leaves only the latest one to run. The worker reads the owner's stopped and needClassFilter
 * flags while running, and release sets stopped so that no result is dispatched afterwards.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.os.Message;

import com.gensee.entity.ChatMsg;
import com.iflytek.elpmobile.pocket.manager.MessageDispatcher;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;
import com.iflytek.elpmobile.pocket.ui.utils.AsyncHandlerThread;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ChatListFilter {

    public static final String KEY_CHAT_LIST = "chat_list";

    public static final String KEY_FILTER_CHAT_LIST = "filter_chat_list";

    public static final String KEY_FILTER_CLASS_CHAT_LIST = "filter_class_chat_list";

    /**
     * Most recently posted task, kept so the next postFilter can remove it from the queue if it
     * has not started.
     */
    private FilterTask pendingTask;

    /**
     * Checked by the task before each message and before dispatch, so release stops both the loop
     * and the delivery of results.
     */
    private boolean stopped = false;

    /**
     * Stored on the owner rather than the task, so a task uses the value from the latest
     * postFilter call, even one made after it was posted.
     */
    private boolean needClassFilter = false;

    private AsyncHandlerThread workThread;

    public ChatListFilter() {
        // Each instance starts its own worker thread at construction, and that thread stays alive
        // until release quits it.
        workThread = new AsyncHandlerThread(ChatListFilter.class.getSimpleName());
        workThread.start();
    }

    /**
     * 聊天消息过滤操作
     *
     * @param chatList         必要参数：原始聊天消息列表
     * @param deadline         必要参数：设置聊天消息的最后时间限制
     * @param needClassFilter  是否要对班级发送者进行过滤
     * @param classMateNameSet 班级成员姓名集合
     */
    public synchronized void postFilter(List<ChatMsg> chatList, int deadline, boolean needClassFilter, HashSet<String> classMateNameSet) {
        // A null or empty list is ignored and leaves any queued task in place. removeCallbacks
        // only drops a task that is still queued; one already running finishes.
        if (!ListUtils.isEmpty(chatList)) {
            if (pendingTask != null) {
                workThread.getAsyncHandler().removeCallbacks(pendingTask);
            }
            this.needClassFilter = needClassFilter;
            pendingTask = new FilterTask(this, chatList, deadline, classMateNameSet);
            workThread.post(pendingTask);
        }
    }

    public void release() {
        stopped = true;
        workThread.quit();
    }

    private static class FilterTask implements Runnable {

        /**
         * The caller's messages are copied into this task's own list, so adding or removing items
         * in the caller's list later does not change what this task filters.
         */
        private java.util.List<ChatMsg> messages = new ArrayList<ChatMsg>();

        /**
         * The caller's set is kept by reference when it is non-empty; otherwise this empty set is
         * used.
         */
        private HashSet<String> classMateNameSet = new HashSet<String>();

        private ChatListFilter owner;

        private int deadline;

        FilterTask(ChatListFilter owner, List<ChatMsg> chatList, int deadline, HashSet<String> classMateNameSet) {
            this.owner = owner;
            this.deadline = deadline;
            if (!ListUtils.isEmpty(chatList)) {
                messages.addAll(chatList);
            }
            if (classMateNameSet != null && classMateNameSet.size() > 0) {
                this.classMateNameSet = classMateNameSet;
            }
        }

        @Override
        public void run() {
            // Locking on the class object lets only one task run at a time across every
            // ChatListFilter instance.
            synchronized (FilterTask.class) {
                List<ChatMsg> totalChatList = new ArrayList<ChatMsg>();
                List<ChatMsg> privilegedChatList = new ArrayList<ChatMsg>();
                List<ChatMsg> classChatList = new ArrayList<ChatMsg>();
                for (ChatMsg msg : messages) {
                    if (owner.stopped) {
                        break;
                    }
                    // A message whose timestamp equals the deadline is kept: with deadline 100,
                    // timestamps 90 and 100 pass and 110 is skipped.
                    if (msg.getTimeStamp() <= deadline) {
                        totalChatList.add(msg);
                        // The lists are not exclusive; one message can appear in all three.
                        if (GenseeUtils.isPrivilegedMsg(msg)) {
                            privilegedChatList.add(msg);
                        }
                        // When class filtering is off, classChatList stays empty but is still
                        // dispatched.
                        if (owner.needClassFilter) {
                            if (GenseeUtils.isAllowedSender(msg, classMateNameSet)) {
                                classChatList.add(msg);
                            }
                        }
                    }
                }
                // If release happened during the loop, the partial lists are dropped and nothing
                // is sent.
                if (!owner.stopped) {
                    Message msg = Message.obtain();
                    msg.what = 20020;
                    Map<String, List<ChatMsg>> body = new HashMap<String, List<ChatMsg>>();
                    body.put(ChatListFilter.KEY_CHAT_LIST, totalChatList);
                    body.put(ChatListFilter.KEY_FILTER_CHAT_LIST, privilegedChatList);
                    body.put(ChatListFilter.KEY_FILTER_CLASS_CHAT_LIST, classChatList);
                    msg.obj = body;
                    MessageDispatcher.getInstance().dispatchMessageTo(msg, MyChatFragment.class);
                }
            }
        }
    }
}
