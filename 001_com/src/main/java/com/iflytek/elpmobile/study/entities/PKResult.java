/*
 * Models one two-player PK result. parsePKResultFromJson fills the fields from a server JSON
 * object, with the "defender" keys becoming the invitee fields. The is... methods turn the numeric
 * codes into win, lose, finished and give-up answers. The code-3 branches and isMeWinner/isMeLoser
 * compare player ids with the student id from UserManager's singleton, so their answers depend on
 * who is signed in. Accuracy and time are stored as received and are converted only in the
 * getters.
 */
package com.iflytek.elpmobile.study.entities;

import com.iflytek.elpmobile.framework.entities.user.UserManager;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK实体类
 */
public class PKResult implements Serializable {
	/**
	 * 状态：未知
	 */
	public static final int STATUS_UNKNOWN = 0;
	/**
	 * 状态：已完成
	 */
	public static final int STATUS_FINISHED = 1;
	/**
	 * 状态：未完成
	 */
	public static final int STATUS_UNFINISHED = 2;
	/**
	 * 状态：两人都赢了
	 */
	public static final int STATUS_BOTH_WIN = 3;
	/**
	 * 状态：两人都输了
	 */
	public static final int STATUS_BOTH_LOSE = 4;
	/**
	 * 状态：未处理
	 */
	public static final int STATUS_UNDEALED = 5;
	/**
	 * 状态：挑战者赢，被挑战者输（轻虐）
	 */
	public static final int STATUS_CHALLENGER_WIN_INVITEES_LOSE = 1;
	/**
	 * 状态：挑战者输，被挑战者赢（活捉）
	 */
	public static final int STATUS_CHALLENGER_LOSE_INVITEES_WIN = 2;
	/**
	 * 状态：挑战者赢
	 */
	public static final int STATUS_CHALLENGER_WIN = 5;
	/**
	 * 状态：挑战者输
	 */
	public static final int STATUS_CHALLENGER_LOSE = 6;
	/**
	 * 状态：放弃
	 */
	public static final int STATUS_GIVEUP = 3;
	/**
	 * 状态：拒绝应战
	 */
	public static final int STATUS_REFUSED = 4;
	/**
	 * 挑战者头像Url
	 */

	private String challengerPortrailUrl;
	/**
	 * 挑战者姓名
	 */
	private String challengerName;
	/**
	 * 挑战者正确率
	 */
	private double challengerAccuracy;
	/**
	 * 挑战者用时，单位：秒
	 */
	private int challengerTime;
	/**
	 * 被挑战者头像Url
	 */
	private String inviteesPortrailUrl;
	/**
	 * 被挑战者姓名
	 */
	private String inviteesName;
	/**
	 * 被挑战者正确率
	 */
	private double inviteesAccuracy;
	/**
	 * 被挑战者用时，单位：秒
	 */
	private int inviteesTime;

	/**
	 * 挑战状ID
	 */
	private String pkId;
	/**
	 * 题包ID
	 */
	private String topicSetId;
	/**
	 * 创建时间
	 */
	private long createTime;
	/**
	 * PK赛状态
	 */
	private int pkStatus;
	/**
	 * 挑战者状态
	 */
	private int challengerStatus;
	/**
	 * 被挑战者状态
	 */
	private int inviteesStatus;
	/**
	 * 挑战者id
	 */
	private String challengerId;
	/**
	 * 被挑战者id
	 */
	private String inviteesId;
	/**
	 * 挑战状 类别ID
	 */
	private String pkSubjectId;
	/**
	 * 挑战状 类别名称
	 */
	private String pkSubjectName;
	/**
	 * 挑战状内容
	 */
	private String pkContent;
	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 8458583784851241758L;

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

	/**
	 * Stored accuracy is a fraction, and the getter returns a rounded whole percentage: 0.876
	 * becomes 87.6 and rounds to 88. The invitee getter works the same way.
	 */
	public int getChallengerAccuracy() {
		return (int) Math.round(challengerAccuracy * 100);
	}

	public void setChallengerAccuracy(double challengerAccuracy) {
		this.challengerAccuracy = challengerAccuracy;
	}

	/**
	 * Stored time is in seconds as received, and the getter returns milliseconds: 75 becomes
	 * 75000. The invitee getter works the same way.
	 */
	public int getChallengerTime() {
		return challengerTime * 1000;
	}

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

	public int getInviteesTime() {
		return inviteesTime * 1000;
	}

	public void setInviteesTime(int inviteesTime) {
		this.inviteesTime = inviteesTime;
	}

	/**
	 * Holds the raw "result" code that every win and lose check reads. The same number goes by
	 * different constant names in different checks; for example, 1 is both STATUS_FINISHED and
	 * STATUS_CHALLENGER_WIN_INVITEES_LOSE.
	 */
	public void setPkStatus(int pkStatus) {
		this.pkStatus = pkStatus;
	}

	/**
	 * Per-player codes, checked by the finished and give-up methods against STATUS_FINISHED,
	 * STATUS_GIVEUP, STATUS_REFUSED and STATUS_UNDEALED.
	 */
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

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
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

	public String getPkContent() {
		return pkContent;
	}

	public void setPkContent(String pkContent) {
		this.pkContent = pkContent;
	}

	public String getPkSubjectId() {
		return pkSubjectId;
	}

	public void setPkSubjectId(String pkSubjectId) {
		this.pkSubjectId = pkSubjectId;
	}

	public String getPkSubjectName() {
		return pkSubjectName;
	}

	public void setPkSubjectName(String pkSubjectName) {
		this.pkSubjectName = pkSubjectName;
	}

	/**
	 * 获取是否完成
	 * 
	 * @return 是否完成
	 */
	public boolean isPKFinished() {
		// Only code 0 reads as not finished; every other result code counts as finished, including
		// 2.
		return pkStatus != STATUS_UNKNOWN;
	}

	/**
	 * 获取挑战者是否胜利
	 * 
	 * @return 挑战者是否胜利
	 */
	public boolean isChallengerWin() {
		// Codes 1 and 5 are a challenger win outright. For code 3 the answer is true only when the
		// signed-in student's id equals challengerId, so the same record reads differently for the
		// two players.
		if (pkStatus == STATUS_FINISHED || pkStatus == STATUS_CHALLENGER_WIN) {
			return true;
		} else if (pkStatus == STATUS_BOTH_WIN) {
			return UserManager.getInstance().getStudentUserId()
					.equals(challengerId);
		} else
			return false;
	}

	/**
	 * 获取挑战者是否失败
	 * 
	 * @return 挑战者是否失败
	 */
	public boolean isChallengerLose() {
		// Codes 2, 6 and 4 are a challenger loss. Code 3 counts as a loss unless the signed-in
		// student is the challenger. Codes 0, 1 and 5 fall through to false.
		if (pkStatus == STATUS_UNFINISHED || pkStatus == STATUS_CHALLENGER_LOSE
				|| pkStatus == STATUS_BOTH_LOSE) {
			return true;
		} else if (pkStatus == STATUS_BOTH_WIN) {
			return !UserManager.getInstance().getStudentUserId()
					.equals(challengerId);
		} else
			return false;
	}

	/**
	 * 获取被挑战者是否胜利
	 * 
	 * @return 被挑战者是否胜利
	 */
	public boolean isInviteesWin() {
		// Codes 2 and 6, or code 3 with the signed-in student as invitee, count as an invitee win.
		if (pkStatus == STATUS_UNFINISHED || pkStatus == STATUS_CHALLENGER_LOSE) {
			return true;
		} else if (pkStatus == STATUS_BOTH_WIN) {
			return UserManager.getInstance().getStudentUserId()
					.equals(inviteesId);
		} else
			return false;
	}

	/**
	 * 获取被挑战者是否失败
	 * 
	 * @return 被挑战者是否失败
	 */
	public boolean isInviteesLose() {
		// Codes 1, 5 and 4 are an invitee loss. Code 3 is a loss unless the signed-in student is the
		// invitee.
		if (pkStatus == STATUS_FINISHED || pkStatus == STATUS_CHALLENGER_WIN
				|| pkStatus == STATUS_BOTH_LOSE) {
			return true;
		} else if (pkStatus == STATUS_BOTH_WIN) {
			return !UserManager.getInstance().getStudentUserId()
					.equals(inviteesId);
		} else
			return false;
	}

	/**
	 * 获取我是否胜利
	 * 
	 * @return 我是否胜利
	 */
	public boolean isMeWinner() {
		// Picks a side by comparing the signed-in student's id with challengerId. Any other id,
		// including one that matches neither player, is treated as the invitee. For example, code
		// 3 with the student as invitee makes isInviteesWin return true.
		if (UserManager.getInstance().getStudentUserId().equals(challengerId)) {
			return isChallengerWin();
		} else {
			return isInviteesWin();
		}
	}

	/**
	 * 获取我是否失败
	 * 
	 * @return 我是否失败
	 */
	public boolean isMeLoser() {
		// Mirrors isMeWinner, so for code 0 isMeWinner and isMeLoser both return false.
		if (UserManager.getInstance().getStudentUserId().equals(challengerId)) {
			return isChallengerLose();
		} else {
			return isInviteesLose();
		}
	}

	/**
	 * 获取挑战者是否完成
	 * 
	 * @return 挑战者是否完成
	 */
	public boolean isChallengerFinished() {
		return challengerStatus == STATUS_FINISHED;
	}

	/**
	 * 获取挑战者是否让步
	 * 
	 * @return 挑战者是否让步
	 */
	public boolean isChallengerGiveUp() {
		return challengerStatus == STATUS_GIVEUP;
	}

	/**
	 * 获取被挑战者是否完成
	 * 
	 * @return 被挑战者是否完成
	 */
	public boolean isInviteesFinished() {
		return inviteesStatus == STATUS_FINISHED;
	}

	/**
	 * 获取被挑战者是否让步
	 * 
	 * @return 被挑战者是否让步
	 */
	public boolean isInviteesGiveUp() {
		// Code 3 (give up) and code 4 (refused) always count. Code 5 counts only when isPKFinished
		// is true, that is, when the overall result is non-zero.
		return inviteesStatus == STATUS_GIVEUP
				|| inviteesStatus == STATUS_REFUSED
				|| (inviteesStatus == STATUS_UNDEALED && isPKFinished());
	}

	/**
	 * 解析pk赛结果
	 * 
	 * @param jsonText
	 *            pk赛结果Json字符串
	 * @return pk赛结果实例
	 */
	public static PKResult parsePKResultFromJson(String jsonText) {
		// Returns null when the text is not valid JSON; the stack trace is printed and nothing is
		// thrown. Failures while reading the fields are handled inside the JSONObject overload,
		// which also returns null.
		PKResult result = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonText);
			result = parsePKResultFromJson(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 解析pk赛结果
	 * 
	 * @param object
	 *            pk赛结果JsonObject对象
	 * @return pk赛结果实例
	 */
	public static PKResult parsePKResultFromJson(JSONObject object) {
		JSONObject jsonObject;
		JSONObject pkResultJsonObject;
		PKResult result = null;

		try {
			result = new PKResult();

			// Each get... call throws JSONException when its key is missing or has the wrong type.
			// That jumps to the catch and makes the whole result null, whereas opt... calls fall
			// back to defaults.
			result.setPkId(object.getString("id"));
			result.setTopicSetId(object.getString("topicSetId"));
			result.setPkStatus(object.getInt("result"));
			result.setChallengerStatus(object.getInt("challengerStatus"));
			result.setInviteesStatus(object.getInt("defenderStatus"));
			// The key is read exactly as spelled here, so a payload that spells it differently
			// fails the whole parse.
			result.setCreateTime(object.getLong("creatTime"));
			result.setPkContent(object.getString("pkContent"));

			// pkSubject may be absent, which leaves the subject id and name null. When it is
			// present, both code and name are required.
			jsonObject = object.optJSONObject("pkSubject");
			if (jsonObject != null) {
				result.setPkSubjectId(jsonObject.getString("code"));
				result.setPkSubjectName(jsonObject.getString("name"));
			}

			// The challenger and defender objects are required. Inside them, name, avatar and id
			// default to empty strings when missing.
			jsonObject = object.getJSONObject("challenger");
			result.setChallengerName(jsonObject.optString("name"));
			result.setChallengerPortrailUrl(jsonObject.optString("avatar"));
			result.setChallengerId(jsonObject.optString("id"));

			jsonObject = object.getJSONObject("defender");
			result.setInviteesName(jsonObject.optString("name"));
			result.setInviteesPortrailUrl(jsonObject.optString("avatar"));
			result.setInviteesId(jsonObject.optString("id"));

			// Each player's result object is optional, and a player without one keeps accuracy and
			// time at 0. When the object is present, correctRate and spentTime are both required.
			pkResultJsonObject = object.optJSONObject("challengerPKResult");
			if (pkResultJsonObject != null) {
				result.setChallengerAccuracy(pkResultJsonObject
						.getDouble("correctRate"));
				result.setChallengerTime(pkResultJsonObject.getInt("spentTime"));
			}

			pkResultJsonObject = object.optJSONObject("defenderPKResult");
			if (pkResultJsonObject != null) {
				result.setInviteesAccuracy(pkResultJsonObject
						.getDouble("correctRate"));
				result.setInviteesTime(pkResultJsonObject.getInt("spentTime"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Discards the partly filled instance, so callers get either a full parse or null.
			result = null;
		}

		return result;
	}
}
