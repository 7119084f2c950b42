/*
 * Shows a live-class chat as a list that switches between all messages, only privileged messages
 * and, when class filtering is on, messages from a class's allowed senders. Player chat callbacks
 * and send results go through addMessage. It updates three synchronized lists and posts a
 * refreshList() to the handler. A ClassChatHelper supplies new class user ids, which are held as
 * pending and swapped in when the next message arrives. exportChats hands snapshots to a
 * ChatListFilter, and a 20020 message carrying a map of lists replaces all three lists at once.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gensee.entity.ChatMsg;
import com.gensee.player.OnChatListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.gensee.GenseeUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MyChatFragment extends BaseFragment implements OnChatListener, MyChatAdapter.UserInfoProvider {

    /**
     * Sender ids allowed into classMessages; replaced by setClassFilter or by a pending update
     * from the helper.
     */
    private HashSet<String> chatUserIds;

    private ListView listView;
    private MyChatAdapter adapter;
    /**
     * Synchronized wrappers. teacherMessages holds privileged messages and classMessages holds
     * messages from allowed senders.
     */
    private List<ChatMsg> allMessages;
    private List<ChatMsg> teacherMessages;
    private List<ChatMsg> classMessages;
    private View rootView;
    private Handler handler;
    private Player player;
    private ChatListFilter exporter;

    private boolean muted = false;
    private boolean roomMuted = false;

    //是否开启班级过滤
    private boolean classFilterEnabled = false;

    private ClassChatHelper chatHelper;

    /**
     * Set together with pendingUserIds from the helper's thread, and consumed in
     * addToClassMessages.
     */
    private boolean pendingUserUpdate = false;

    private boolean showOnlyMine = false;

    private HashSet<String> pendingUserIds;

    public MyChatFragment() {

    }

    /**
     * Only this constructor sets player. A fragment recreated through the no-argument constructor
     * has no player, so no chat listener is registered and getUserInfo returns null.
     */
    @SuppressLint("ValidFragment")
    public MyChatFragment(Player player) {
        this.player = player;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new MyChatAdapter(context);
        adapter.setUserInfoProvider(this);
        // Lists and handler are created here, before any view exists; the Handler binds to the
        // looper of the thread calling onAttach.
        allMessages = Collections.synchronizedList(new ArrayList<ChatMsg>());
        teacherMessages = Collections.synchronizedList(new ArrayList<ChatMsg>());
        classMessages = Collections.synchronizedList(new ArrayList<ChatMsg>());
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pocket_my_gensee_chat, null);
        listView = (ListView) rootView.findViewById(R.id.lv);
        listView.setAdapter(adapter);

        if (player != null) {
            // Registering here means chat callbacks start only after the list view and adapter are
            // wired.
            player.setOnChatListener(this);
        }

        return rootView;
    }

    /**
     * 我的=只显示与我和老师n相关的消息
     * 全部=显示所有聊天消息
     *
     * @param mine
     */
    public void toggleShowOnlyMine(boolean mine) {
        // With no messages the mode stays unchanged and only a toast is shown.
        List<ChatMsg> list = allMessages;
        if (ListUtils.isEmpty(list)) {
            CommonUtils.showToastRes(mContext, R.string.str_p_no_has_chat_msg);
        } else {
            this.showOnlyMine = mine;
            CommonUtils.showToastRes(mContext, this.showOnlyMine ? R.string.str_p_see_my_and_tea_chat_msg : R.string.str_p_see_all_chat_msg);
            refreshList();
        }
    }

    public void exportChats(int msgType) {
        if (null == exporter) {
            exporter = new ChatListFilter();
        }
        // Copies are passed, so later additions to the lists or a swap of the id set do not change
        // what was handed over.
        exporter.postFilter(copyAllMessages(), msgType, classFilterEnabled, copyChatUserIds());
    }

    private HashSet<String> copyChatUserIds() {
        if (chatUserIds == null) {
            return new HashSet<>();
        } else {
            return new HashSet<>(chatUserIds);
        }
    }

    /**
     * Uses the given helper or builds one. The listener runs on the helper's thread and only
     * records non-empty id sets as pending; they take effect when the next message arrives.
     */
    public void attachChatHelper(ClassChatHelper chatHelper, String classId, boolean fetchForApp) {
        this.chatHelper = chatHelper;
        if (this.chatHelper == null) {
            this.chatHelper = new ClassChatHelper(classId, fetchForApp);
        }
        this.chatHelper.setListener(new ClassChatHelper.UserIdsListener() {
            @Override
            public void onUserIdsUpdated(HashSet<String> userIds) {
                if (userIds != null && userIds.size() > 0) {
                    pendingUserUpdate = true;
                    pendingUserIds = userIds;
                }
            }
        });
        this.chatHelper.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued refreshList() posts so none runs after destruction, then releases the
        // filter and the helper thread.
        handler.removeCallbacksAndMessages(null);
        if (null != exporter) {
            exporter.release();
        }
        if (chatHelper != null) {
            chatHelper.release();
        }
    }

    /**
     * showOnlyMine wins; otherwise classMessages is shown when class filtering is on, else
     * allMessages.
     */
    private void refreshList() {
        if (showOnlyMine) {
            adapter.setList(teacherMessages);
        } else {
            adapter.setList(allMessages);
            if (classFilterEnabled) {
                adapter.setList(classMessages);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Every message goes into allMessages and privileged ones also go into teacherMessages;
     * addToClassMessages decides classMessages. The refresh is posted, so the adapter changes on
     * the handler's thread.
     */
    private void addMessage(ChatMsg msg) {
        allMessages.add(msg);

        if (GenseeUtils.isPrivilegedMsg(msg)) {
            teacherMessages.add(msg);
        }
        addToClassMessages(msg);

        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    private void addToClassMessages(ChatMsg msg) {
        if (classFilterEnabled) {
            // Pending ids from the helper are applied here, so each message is checked against the
            // newest set the helper has delivered.
            if (pendingUserUpdate) {
                Logger.log("更新班级用户列表");
                chatUserIds = pendingUserIds;
                pendingUserUpdate = false;
            }
            boolean valid = GenseeUtils.isAllowedSender(msg, chatUserIds);
            if (valid) {
                classMessages.add(msg);
            }
        }
    }

    public void setClassFilter(boolean enabled, HashSet<String> userIds) {
        this.classFilterEnabled = enabled;
        this.chatUserIds = userIds;
    }

    /**
     * Unlike addToClassMessages, this uses chatUserIds as they stand and does not apply pending
     * ids.
     */
    private void addAllToClassMessages(List<ChatMsg> list) {
        if (classFilterEnabled && !ListUtils.isEmpty(list)) {
            List<ChatMsg> temp = GenseeUtils.filterAllowed(list, chatUserIds);
            classMessages.addAll(temp);
        }
    }

    /**
     * 点播拖动进度后清空已显示的消息，新位置的消息由 onChat 重新送来
     */
    public void seekTo(int position) {
        // position is not used: all lists are emptied and the list refreshes to blank.
        resetMessages(null, null, null);
    }

    public void addMessages(List<ChatMsg> list) {
        allMessages.addAll(list);
        if (!ListUtils.isEmpty(GenseeUtils.filterPrivileged(list))) {
            teacherMessages.addAll(GenseeUtils.filterPrivileged(list));
        }
        addAllToClassMessages(list);

        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    /**
     * Clears before adding, so each list holds exactly its argument's contents; an argument that
     * ListUtils reports empty leaves that list empty.
     */
    private void resetMessages(List<ChatMsg> chatList, List<ChatMsg> filterList, List<ChatMsg> classFilterList) {
        allMessages.clear();
        teacherMessages.clear();
        classMessages.clear();

        if (!ListUtils.isEmpty(chatList)) {
            allMessages.addAll(chatList);
        }
        if (!ListUtils.isEmpty(filterList)) {
            teacherMessages.addAll(filterList);
        }
        if (!ListUtils.isEmpty(classFilterList)) {
            classMessages.addAll(classFilterList);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    /**
     * Returns a new ArrayList in both cases, so the caller never shares the synchronized list.
     */
    private List<ChatMsg> copyAllMessages() {
        return ListUtils.isEmpty(allMessages) ? new ArrayList<ChatMsg>() : new ArrayList<>(allMessages);
    }

    /**
     * Type -100 makes MyChatAdapter render this as a system line; it then goes through addMessage
     * like a received message.
     */
    private void showSystemMessage(int resourceId) {
        String msg = getContext().getResources().getString(resourceId);
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setContent(msg);
        chatMsg.setRichText(msg);
        chatMsg.setChatMsgType(-100);
        chatMsg.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        addMessage(chatMsg);
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isRoomMuted() {
        return roomMuted;
    }

    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {
        if (null != player) {
            // Content goes through the player's textFilter before it is stored and shown.
            chatMsg.setContent(player.textFilter(chatMsg.getContent()));
        }
        addMessage(chatMsg);
    }

    @Override
    public void onChatWithPublic(final ChatMsg chatMsg) {
        if (null != player) {
            chatMsg.setContent(player.textFilter(chatMsg.getContent()));
        }
        addMessage(chatMsg);
    }

    /**
     * Only recorded; it is read back through isMuted.
     */
    @Override
    public void onMute(boolean b) {
        this.muted = b;
    }

    @Override
    public void onRoomMute(boolean b) {
        roomMuted = b;
    }

    @Override
    public void onReconnection() {

    }

    @Override
    public void onPublish(boolean b) {

    }

    @Override
    public void onChatcensor(String s, String s1) {

    }

    @Override
    public UserInfo getUserInfo() {

        // MyChatAdapter uses this to mark the user's own messages; it is null when there is no
        // player.
        return null == player ? null : player.getSelfInfo();
    }

    @Override
    public boolean onMessage(Message message) {
        // Messages are handled only while the fragment is added; false is returned for a null
        // message or a detached fragment.
        if (message != null && isAdded()) {
            switch (message.what) {
                case 20020:
                    Map map = (Map) message.obj;
                    // The map's chat_list, filter_chat_list and filter_class_chat_list entries
                    // replace allMessages, teacherMessages and classMessages.
                    resetMessages((List<ChatMsg>) map.get("chat_list"), (List<ChatMsg>) map.get("filter_chat_list"),
                            (List<ChatMsg>) map.get("filter_class_chat_list"));
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Receives the result of a send from the popup input. Weak references keep a pending send from
     * holding the fragment or window. On success the message is added as a public chat, then the
     * input is cleared and the popup dismissed on the handler; on failure a toast is posted.
     */
    public static class WindowSendCallback implements OnTaskRet {
        private ChatMsg message;
        private WeakReference<MyChatFragment> fragmentRef;
        private WeakReference<InputPopupWindow> windowRef;

        public WindowSendCallback(MyChatFragment fragment, ChatMsg msg, InputPopupWindow window) {
            fragmentRef = new WeakReference<>(fragment);
            message = msg;
            windowRef = new WeakReference<>(window);
        }

        @Override
        public void onTaskRet(boolean b, int i, String s) {
            MyChatFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (b) {
                    // addMessage posts its own list refresh; only the input and window work is
                    // posted below.
                    fragment.onChatWithPublic(message);
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // References are read again inside the post because the fragment or
                            // window may be gone by the time it runs.
                            MyChatFragment fragment = fragmentRef.get();
                            InputPopupWindow window = windowRef.get();
                            if (fragment != null && window != null) {
                                final ChatInputController input = window.getChatInput();
                                if (null != input) {
                                    input.clearInput();
                                }
                                window.dismiss();
                            }
                        }
                    });
                } else {
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyChatFragment fragment = fragmentRef.get();
                            if (fragment != null) {
                                CommonUtils.showToastRes(fragment.mContext, R.string.str_p_send_msg_failure);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Same flow as WindowSendCallback for the inline input view: on success the message is added
     * and the input cleared, with no window to dismiss.
     */
    public static class ViewSendCallback implements OnTaskRet {

        private ChatMsg message;
        private WeakReference<MyChatFragment> fragmentRef;
        private WeakReference<ChatInputController> inputRef;

        public ViewSendCallback(MyChatFragment fragment, ChatMsg msg, ChatInputController input) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.message = msg;
            this.inputRef = new WeakReference<>(input);
        }

        @Override
        public void onTaskRet(boolean success, int i, String s) {
            MyChatFragment fragment = fragmentRef.get();
            if (null != fragment) {
                if (success) {
                    fragment.onChatWithPublic(message);
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyChatFragment fragment = fragmentRef.get();
                            final ChatInputController input = inputRef.get();
                            if (fragment != null && null != input && null != input) {
                                input.clearInput();
                            }
                        }
                    });
                } else {
                    fragment.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyChatFragment fragment = fragmentRef.get();
                            if (null != fragment) {
                                CommonUtils.showToastRes(fragment.mContext, R.string.str_p_send_msg_failure);
                            }
                        }
                    });
                }
            }
        }
    }
}
