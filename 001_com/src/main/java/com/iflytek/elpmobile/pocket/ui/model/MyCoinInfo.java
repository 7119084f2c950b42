/*
 * Carries the coin page data: the mall and rule page addresses, a stored score, a flag for showing
 * the coin rule, a task list and a total count.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/** 我的金币的基本信息 */
public class MyCoinInfo {
	private String coinMallUrl; // 金币积分商场地址
	private String coinRuleUrl; // 金币积分规则地址
	private int score; // pc线上学币储蓄
	private boolean isDispCoinRule; // 紫币说明是否显示
	private List<CoinTask> userCoinTaskList;
	private int totalCount; // 总数量

	public String getCoinMallUrl() {
		return coinMallUrl;
	}

	public void setCoinMallUrl(String coinMallUrl) {
		this.coinMallUrl = coinMallUrl;
	}

	public String getCoinRuleUrl() {
		return coinRuleUrl;
	}

	public void setCoinRuleUrl(String coinRuleUrl) {
		this.coinRuleUrl = coinRuleUrl;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isDispCoinRule() {
		return isDispCoinRule;
	}

	public void setDispCoinRule(boolean isDispCoinRule) {
		this.isDispCoinRule = isDispCoinRule;
	}

	/**
	 * Exposes userCoinTaskList as getList and setList, so the accessor names do not match the
	 * field. The list is null until set.
	 */
	public List<CoinTask> getList() {
		return userCoinTaskList;
	}

	public void setList(List<CoinTask> userCoinTaskList) {
		this.userCoinTaskList = userCoinTaskList;
	}

	/**
	 * totalCount is stored on its own and is not derived from the size of the task list.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
