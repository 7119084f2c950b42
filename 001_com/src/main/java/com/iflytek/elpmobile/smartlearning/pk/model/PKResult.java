/*
 * Holds one PK duel record between a challenger and an invitee, built from a JSON object by
 * parsePKResultFromJson, and answers win, loss, finish and give-up questions for display. Each
 * side's accuracy is stored as a fraction and its time in seconds, while the getters return a
 * whole percent and milliseconds. Outcome checks compare pkStatus against result constants, and
 * some also compare a side's id with the logged-in user's id from UserInfo, so the answer depends
 * on who is viewing.
 */
package com.iflytek.elpmobile.smartlearning.pk.model;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK结果
 *
 */
public class PKResult implements Serializable {
	
	private static final long serialVersionUID = 8458583784851241758L;

	/**
	 * STATUS_UNKNOWN through STATUS_UNDEALED are compared with challengerStatus and
	 * inviteesStatus, and STATUS_UNKNOWN also with pkStatus. The result constants below reuse the
	 * values 1 to 6 for pkStatus, so the same number means different things depending on the field
	 * it is compared with.
	 */
	public static final int STATUS_UNKNOWN = 0; // 未知

	public static final int STATUS_FINISHED = 1; // 已完成

	public static final int STATUS_UNFINISHED = 2; // 未完成

	public static final int STATUS_GIVEUP = 3; // 放弃
	
	public static final int STATUS_REFUSED = 4; // 拒绝

    public static final int STATUS_UNDEALED = 5; // 对方未处理
	
	/**
	 * Result codes for pkStatus. For example, pkStatus 3 means both sides won, although 3 is also
	 * STATUS_GIVEUP when it appears in a side status.
	 */
	public static final int STATUS_BOTH_WIN = 3; // 双方胜利

	public static final int STATUS_BOTH_LOSE = 4; // 双方失败

    public static final int STATUS_CHALLENGER_WIN = 5; // 发起方胜

    public static final int STATUS_CHALLENGER_LOSE = 6; // 发起方负

	public static final int STATUS_CHALLENGER_WIN_INVITEES_LOSE = 1; // 发起方胜

	public static final int STATUS_CHALLENGER_LOSE_INVITEES_WIN = 2; // 被挑战方胜

	private String challengerPortrailUrl; // 发起对决方头像url

	private String challengerName; // 发起对决方名字

	/**
	 * Fraction as parsed from correctRate; the getter scales it to a percent.
	 */
	private double challengerAccuracy; // 发起对决方正确率

	/**
	 * Seconds as parsed from spentTime; the getter returns milliseconds.
	 */
	private int challengerTime; // 发起对决方所用时间

	private String inviteesPortrailUrl; // 被邀请方头像url

	private String inviteesName; // 被邀请方名字

	private double inviteesAccuracy; // 被邀请方正确率

	private int inviteesTime; // 被邀请方所用时间
	
	private String pkId; // pkId
	
	private String topicSetId; // 试题集ID
	
	private int pkStatus; // pk结果
	
	private int challengerStatus; // 发起方状态
	
	private int inviteesStatus; // 应战方状态
	
	private String challengerId; // 发起者id
	
	private String inviteesId; // 被邀请者id
	
	private long createTime; // 该条记录的创建时间戳
	
	private String pkContent; // pk类型
	
	private String pkSubjectId; // pk科目ID
	
	private String pkSubjectName; // pk科目名字
	
	public String getChallengerPortrailUrl() {
		return challengerPortrailUrl;
	}

	public void setChallengerPortrailUrl(String challengerPortrailUrl) {
		this.challengerPortrailUrl = challengerPortrailUrl;
	}

	public String getChallengerName() {
		return challengerName;
	}

	public void setChallengerName(String challengerName) {
		this.challengerName = challengerName;
	}

	public int getChallengerAccuracy() {
		// Rounds the fraction to a whole percent, e.g. 0.856 becomes round(85.6) = 86.
		return (int) Math.round(challengerAccuracy * 100);
	}

	public void setChallengerAccuracy(double challengerAccuracy) {
		this.challengerAccuracy = challengerAccuracy;
	}
	
	/**
	 * 获取时间
	 * 
	 * @return 毫秒值
	 */
	public int getChallengerTime() {
		// Converts stored seconds to milliseconds in int arithmetic, e.g. 95 becomes 95000. Values
		// above about 2147483 seconds overflow.
		return challengerTime * 1000;
	}

	/**
	 * 设置时间
	 * 
	 * @param challengerTime
	 *            秒值
	 */
	public void setChallengerTime(int challengerTime) {
		this.challengerTime = challengerTime;
	}

	public String getInviteesPortrailUrl() {
		return inviteesPortrailUrl;
	}

	public void setInviteesPortrailUrl(String inviteesPortrailUrl) {
		this.inviteesPortrailUrl = inviteesPortrailUrl;
	}

	public String getInviteesName() {
		return inviteesName;
	}

	public void setInviteesName(String inviteesName) {
		this.inviteesName = inviteesName;
	}

	public int getInviteesAccuracy() {
		return (int) Math.round(inviteesAccuracy * 100);
	}

	public void setInviteesAccuracy(double inviteesAccuracy) {
		this.inviteesAccuracy = inviteesAccuracy;
	}
	
	/**
	 * 获取时间
	 * 
	 * @return 毫秒值
	 */
	public int getInviteesTime() {
		return inviteesTime * 1000;
	}

	/**
	 * 设置时间
	 * 
	 * @param inviteesTime
	 *            秒值
	 */
	public void setInviteesTime(int inviteesTime) {
		this.inviteesTime = inviteesTime;
	}
	
	public void setPkStatus(int pkStatus) {
		this.pkStatus = pkStatus;
	}
	
	public void setChallengerStatus(int challengerStatus) {
		this.challengerStatus = challengerStatus;
	}
	
	public void setInviteesStatus(int inviteesStatus) {
		this.inviteesStatus = inviteesStatus;
	}
	
	public void setChallengerId(String challengerId) {
		this.challengerId = challengerId;
	}
	
	public void setInviteesId(String inviteesId) {
		this.inviteesId = inviteesId;
	}

	/**
	 * 获取pkId
	 * @return
	 */
	public String getPkId() {
		return pkId;
	}

	/**
	 * 设置PKID
	 * @param pkId
	 */
	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	/**
	 * 获取pk创建的时间戳
	 * @return
	 */
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * 设置PK创建的时间戳
	 * @param time
	 */
	public void setCreateTime(long time) {
		this.createTime = time;
	}

	public String getTopicSetId() {
		return topicSetId;
	}

	public void setTopicSetId(String topicSetId) {
		this.topicSetId = topicSetId;
	}
	
	public String getChallengerId() {
		return challengerId;
	}
	
	public String getInviteesId() {
		return inviteesId;
	}

	/**
	 * 获取pk的类型
	 * @return
	 */
	public String getPkContent() {
		return pkContent;
	}

	/**
	 * 设置pk的类型
	 * @param pkContent
	 */
	public void setPkContent(String pkContent) {
		this.pkContent = pkContent;
	}

    public String getPkSubjectId() {
       return this.pkSubjectId;
    }

    public void setPkSubjectId(String pkSubjectId) {
       this.pkSubjectId = pkSubjectId;
    }

    public String getPkSubjectName() {
       return this.pkSubjectName;
    }

    public void setPkSubjectName(String pkSubjectName) {
       this.pkSubjectName = pkSubjectName;
    }
	
    /**
     * PK是否结束
     * @return 是(true)否(false)
     */
	public boolean isPKFinished() {
		// Any nonzero result code, including both-win and both-lose, counts as finished; only 0
		// (STATUS_UNKNOWN) means there is no result yet.
		return pkStatus != PKResult.STATUS_UNKNOWN;
	}
	
	/**
	 * 发起方是否胜利
	 * @return 是(true)否(false)
	 */
	public boolean isChallengerWin() {
		if (pkStatus == STATUS_CHALLENGER_WIN_INVITEES_LOSE || pkStatus == STATUS_CHALLENGER_WIN) {
			return true;
		}
		// For a both-win result, the challenger counts as winner only when the viewer is the
		// challenger, so each participant sees their own side as won.
		if (pkStatus == STATUS_BOTH_WIN && UserInfo.getUserId().equals(challengerId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 发起方是否失败
	 * @return 是(true)否(false)
	 */
	public boolean isChallengerLose() {
		if (pkStatus == STATUS_CHALLENGER_LOSE_INVITEES_WIN || pkStatus == STATUS_CHALLENGER_LOSE || pkStatus == STATUS_BOTH_LOSE) {
			return true;
		}
		// Mirrors the both-win rule: when the viewer is not the challenger, the challenger side
		// shows as lost.
		if (pkStatus == STATUS_BOTH_WIN && !UserInfo.getUserId().equals(challengerId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 应战方是否胜利
	 * @return 是(true)否(false)
	 */
	public boolean isInviteesWin() {
		if (pkStatus == STATUS_CHALLENGER_LOSE_INVITEES_WIN || pkStatus == STATUS_CHALLENGER_LOSE) {
			return true;
		}
		// Both-win counts as an invitee win only when the viewer is the invitee.
		if (pkStatus == STATUS_BOTH_WIN && UserInfo.getUserId().equals(inviteesId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 应战方是否失败
	 * @return 是(true)否(false)
	 */
	public boolean isInviteesLose() {
		if (pkStatus == STATUS_CHALLENGER_WIN_INVITEES_LOSE || pkStatus == STATUS_CHALLENGER_WIN || pkStatus == STATUS_BOTH_LOSE) {
			return true;
		}
		// When the viewer is not the invitee, a both-win result shows the invitee side as lost.
		if (pkStatus == STATUS_BOTH_WIN && !UserInfo.getUserId().equals(inviteesId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 自己是否胜利
	 * @return 是(true)否(false)
	 */
	public boolean isMeWinner() {
		// Picks the viewer's side by id. Anyone whose id does not equal challengerId, including a
		// third party, is judged through the invitee checks.
		if (UserInfo.getUserId().equals(challengerId)) {
			return isChallengerWin();
		}
		return isInviteesWin();
	}
	
	/**
	 * 自己是否失败
	 * @return 是(true)否(false)
	 */
	public boolean isMeLoser() {
		// Uses the same side choice as isMeWinner. For pkStatus 0, both isMeWinner and isMeLoser
		// return false, which the view shows as neutral.
		if (UserInfo.getUserId().equals(challengerId)) {
			return isChallengerLose();
		}
		return isInviteesLose();
	}
	
	/**
	 * 发起方是否完成
	 * @return 是(true)否(false)
	 */
	public boolean isChallengerFinished() {
		return challengerStatus == STATUS_FINISHED;
	}
	
	/**
	 * 发起方是否放弃
	 * @return 是(true)否(false)
	 */
	public boolean isChallengerGiveUp() {
		return challengerStatus == STATUS_GIVEUP;
	}
	
	/**
	 * 应战方是否完成
	 * @return 是(true)否(false)
	 */
	public boolean isInviteesFinished() {
		return inviteesStatus == STATUS_FINISHED;
	}
	
	/**
	 * 应战方是否放弃
	 * @return 是(true)否(false)
	 */
	public boolean isInviteesGiveUp() {
		// A refused or given-up invitation counts as giving up at once. An undealt invitation
		// counts only after pkStatus holds a result, e.g. inviteesStatus 5 with pkStatus 0 is
		// still pending.
		return inviteesStatus == STATUS_GIVEUP || inviteesStatus == STATUS_REFUSED || (inviteesStatus == STATUS_UNDEALED && isPKFinished());
	}
	
	/**
	 * 通过json字符串解析pk结果
	 * @param str
	 * @return
	 */
	public static PKResult parsePKResultFromJson(String str) {
		PKResult result = null;
		try {
			// Returns null when the text is not valid JSON or when the object parser fails.
			result = parsePKResultFromJson(new JSONObject(str));
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * 通过Json对象解析pk结果
	 * @param obj
	 * @return
	 */
	public static PKResult parsePKResultFromJson(JSONObject obj) {
		PKResult result = null;
		try {
			result = new PKResult();
			// getString, getInt and getLong throw on a missing or mistyped key, which drops to the
			// catch and makes the whole result null. The key names, including creatTime, must
			// match the JSON fields exactly.
			result.setPkId(obj.getString("id"));
			// 试题集ID
			result.setTopicSetId(obj.getString("topicSetId"));
			result.setPkStatus(obj.getInt("result"));
			result.setChallengerStatus(obj.getInt("challengerStatus"));
			result.setInviteesStatus(obj.getInt("defenderStatus"));
			// 时间戳
			result.setCreateTime(obj.getLong("creatTime"));
			// pk类型
			result.setPkContent(obj.getString("pkContent"));
            //pk的更多信息
            JSONObject pkSubject = obj.optJSONObject("pkSubject");
            // pkSubject is optional; without it the subject id and name stay null.
            if(pkSubject != null) {
                // 科目ID
                result.setPkSubjectId(pkSubject.getString("code"));
                //科目名字
                result.setPkSubjectName(pkSubject.getString("name"));
            }

			// 发起方
			JSONObject challengerInfo = obj.getJSONObject("challenger");
			result.setChallengerName(challengerInfo.optString("name"));
			result.setChallengerPortrailUrl(challengerInfo.optString("avatar"));
			result.setChallengerId(challengerInfo.optString("id"));

			// 被挑战方
			JSONObject defenderInfo = obj.getJSONObject("defender");
			result.setInviteesName(defenderInfo.optString("name"));
			result.setInviteesPortrailUrl(defenderInfo.optString("avatar"));
			result.setInviteesId(defenderInfo.optString("id"));
			
			// 发起方结果
			JSONObject challengerPKResult = obj.optJSONObject("challengerPKResult");
			// Without a per-side result object, accuracy and time stay 0, which the getters return
			// as 0% and 0 ms.
			if (challengerPKResult != null) {
				result.setChallengerAccuracy(challengerPKResult.getDouble("correctRate"));
				result.setChallengerTime(challengerPKResult.getInt("spentTime"));
			}
			// 被挑战方结果
			JSONObject defenderPKResult = obj.optJSONObject("defenderPKResult");
			if (defenderPKResult != null) {
				result.setInviteesAccuracy(defenderPKResult.getDouble("correctRate"));
				result.setInviteesTime(defenderPKResult.getInt("spentTime"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
}
