/*
 * Static helpers for a live classroom built on the vote and chat SDK types: they turn SDK error
 * and join codes into display text, decide which chat messages to show by sender role and a sender
 * ID set, and sort vote groups and questions into kinds for display. All members are static and
 * nothing is held between calls except the constant tables, so callers can use any method in any
 * order.
 */
package com.iflytek.elpmobile.pocket.ui.gensee;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class GenseeUtils {
    /**
     * Question kinds returned by getQuestionType and switched on by getQuestionTypeLabel; 0 is
     * returned only for a null question and has no label.
     */
    public static final int SINGLE_CHOICE_TYPE = 200;
    public static final int MULTI_CHOICE_TYPE = 201;
    public static final int TEXT_TYPE = 202;
    public static final int JUDGE_TYPE = 203;
    public static final boolean DEFAULT_ENABLED = true;
    /**
     * Two seconds, that is 2 * 1000 = 2000 ms.
     */
    public static final long DELAY_MS = 2 * DateUtils.SECOND_IN_MILLIS;

    public static final int ERROR_DEFAULT_CODE = -100;//domain不正确
    /**
     * Codes 6 to 13 appear here and also in JOIN_MESSAGES with other texts, so the caller must
     * pick the table that matches the callback the code came from. Some codes map to an empty
     * string, so a hit can still give no text.
     */
    public static final HashMap<Integer, String> ERROR_MESSAGES = new HashMap<Integer, String>(){{
        put(ERROR_DEFAULT_CODE, "domain不正确");//domain不正确
        put(-101, "超时");//超时
        put(-102, "未知错误");//未知错误
        put(-103, "站点不可用");//站点不可用
        put(-104, "无网络请检查网络连接");//无网络请检查网络连接
        put(-105, "数据过期");//数据过期
        put(-106, "请检查填写的serviceType");//请检查填写的serviceType
        put(-107, "参数错误");//参数错误
        put(-108, "第三方认证失败");//第三方认证失败
        put(-109, "无法连接，请检查网络");//无法连接，请检查网络

        put(-1, "数据格式不正确");//数据格式不正确
        put(0, "直播间不存在");//直播间不存在
        put(2, "");
        put(3, "直播Id不正确");//直播id不正确
        put(4, "口令错误");//口令错误
        put(5, "用户名或密码错误");//用户名或密码错误
        put(6, "直播未开始/过期");//直播未开始/过期
        put(7, "只支持 web");//只支持web端
        put(8, "直播间不可用");//直播间不可用
        put(9, "");
        put(10, "");
        put(11, "直播过期");//直播过期
        put(12, "授权不够");//授权不够
        put(13, "");
        put(18, "不支持移动设备");//不支持移动设备端

        put(-201, "未调用getVodObject");//未调用getVodObject方法

        put(14, "初始化失败");//初始化失败
        put(15, "点播编号不存在");//点播编号不存在
        put(16, "点播密码错误");//点播密码错误
        put(17, "帐号或密码错误");//帐号或密码错误
        put(19, "点播编号或id不存在");//点播编号或id不存在
    }};

    public static final HashMap<Integer, String> JOIN_MESSAGES = new HashMap<Integer, String>(){{
        put(6, "加入成功");//加入成功
        put(7, "正在加入");//正在加入
        put(8, "连接失败");//连接失败
        put(9, "连接服务器超时");//连接服务器超时
        put(10, "连接服务器失败");//连接服务器失败
        put(11, "直播未开始");//直播未开始
        put(12, "人数已满");//人数已满
        put(13, "");
        put(16, "用户已经在其他端登录");//用户已经在其他端登录
        put(17, "ip被封禁");//IP被封禁
        put(18, "");
    }};

    /**
     * A panelist counts as privileged here, unlike in isHostOrPresenter.
     */
    public static boolean isPrivilegedSender(ChatMsg msg) {
        return msg != null && (RoleType.isHost(msg.getSenderRole())
                || RoleType.isPresentor(msg.getSenderRole())
                || RoleType.isPanelist(msg.getSenderRole()));
    }

    public static boolean isHostOrPresenter(ChatMsg msg) {
        return msg != null && (RoleType.isHost(msg.getSenderRole()) || RoleType.isPresentor(msg.getSenderRole()));
    }

    /**
     * A message passes if it is the current user's own or from a host, presenter or panelist;
     * otherwise its sender must be in senderIds.
     */
    public static boolean isAllowedSender(ChatMsg msg, HashSet<String> senderIds) {
        if (isSelfOrPrivileged(msg)) {
            return true;
        } else {
            return isInSet(msg, senderIds);
        }
    }

    public static boolean isSelfOrPrivileged(ChatMsg msg) {
        // The logged-in user's ID comes as a string and is parsed to a long so it can be compared
        // with the message's numeric sender ID.
        long userId = CommonUtils.parseLongSafe(UserManager.getInstance().getUserId());
        return msg != null && (msg.getSenderId() == userId || isPrivilegedSender(msg));
    }

    /**
     * Sender IDs are matched as decimal strings, so a sender 1024 matches only the entry "1024". A
     * null or empty set lets nothing through.
     */
    public static boolean isInSet(ChatMsg msg, HashSet<String> senderIds) {
        return senderIds != null && senderIds.size() > 0 && senderIds.contains(msg.getSenderId() + "");
    }

    /**
     * Builds a new list in input order and never returns null; an empty input gives an empty list.
     */
    public static List<ChatMsg> filterAllowed(List<ChatMsg> msgs, HashSet<String> senderIds) {
        ArrayList<ChatMsg> result = new ArrayList<>();
        if (!ListUtils.isEmpty(msgs)) {
            for (ChatMsg msg : msgs) {
                if (isAllowedSender(msg, senderIds)) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    /**
     * Same shape as filterAllowed but keeps only host, presenter and panelist messages, ignoring
     * the current user and any ID set.
     */
    public static List<ChatMsg> filterPrivileged(List<ChatMsg> msgs) {
        List<ChatMsg> result = new ArrayList<>();
        if (!ListUtils.isEmpty(msgs)) {
            for (ChatMsg msg : msgs) {
                if (isPrivilegedMsg(msg)) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    public static boolean isPrivilegedMsg(ChatMsg msg) {
        return msg != null && isPrivilegedSender(msg);
    }

    /**
     * The two-answer check runs before the type string, so any question with exactly two answers
     * is a judge question; a "multi" question with two answers gives JUDGE_TYPE. An unknown or
     * missing type string falls back to single choice.
     */
    public static int getQuestionType(VotePlayerQuestion question) {
        final int result;
        if (question == null) {
            result = 0;
        } else if (!ListUtils.isEmpty(question.getM_answers())
                && question.getM_answers().size() == 2) {
            result = JUDGE_TYPE;
        } else if (TextUtils.equals(question.getM_strType(), "single")) {
            result = SINGLE_CHOICE_TYPE;
        } else if (TextUtils.equals(question.getM_strType(), "multi")) {
            result = MULTI_CHOICE_TYPE;
        } else if (TextUtils.equals(question.getM_strType(), "text")) {
            result = TEXT_TYPE;
        } else {
            result = SINGLE_CHOICE_TYPE;
        }
        return result;
    }

    /**
     * Letters for options by position, index 0 giving "A" up to index 25 giving "Z"; a 27th option
     * has no label.
     */
    public static final String[] OPTION_LABELS = new String[]{"A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z"};

    /**
     * Two labels, index 0 and index 1.
     */
    public static final String[] CHECK_MARKS = new String[]{"√", "X"};

    /**
     * "publish" counts both as a published result and as a question group, and
     * "publish_cardresult" both as a result and as a card group, so these checks can be true
     * together.
     */
    public static boolean isPublishResult(VotePlayerGroup group) {
        return group != null && (TextUtils.equals(group.getVoteType(), "publish_cardresult")
                || TextUtils.equals(group.getVoteType(), "publish"));
    }

    public static boolean isQuestionGroup(VotePlayerGroup group) {
        return group != null && (TextUtils.equals(group.getVoteType(), "question")
                || TextUtils.equals(group.getVoteType(), "publish")
        );
    }

    public static boolean isCardGroup(VotePlayerGroup group) {
        return group != null && (TextUtils.equals(group.getVoteType(), "publish_card")
                        || TextUtils.equals(group.getVoteType(), "publish_cardresult")
        );
    }

    /**
     * A null question gives type 0 and so the empty string.
     */
    public static String getQuestionTypeLabel(VotePlayerQuestion question) {
        switch (getQuestionType(question)) {
            case SINGLE_CHOICE_TYPE:
                return "【单选题】";
            case MULTI_CHOICE_TYPE:
                return "【多选题】";
            case TEXT_TYPE:
                return "【问答题】";
            case JUDGE_TYPE:
                return "【判断题】";
            default:
                return "";
        }
    }
}
