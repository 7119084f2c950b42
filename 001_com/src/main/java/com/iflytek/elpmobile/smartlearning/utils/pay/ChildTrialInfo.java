/*
 * Holds one trial record that sorts newest-first by creation time and works out how many days,
 * rounding any part day up, lie between creation and the parsed trial end time.
 */
package com.iflytek.elpmobile.smartlearning.utils.pay;

import com.iflytek.elpmobile.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildTrialInfo implements Serializable, Comparable<ChildTrialInfo> {

	private static final long serialVersionUID = 1013455162495648251L;

	public Long mCreateTime;
	public String mTrialIcon = "";
	public String mTrialName = "";
	public String mTrialTime = "";
	public String mTrialID = "";
	public ArrayList<String> mMaterial = new ArrayList<String>();

	public String mAreaID = "";
	/**
	 * productID
	 */
	public String mProductID = "";

	private static final long ONE_DAY = 1000 * 60 * 60 * 24;

	@Override
	public int compareTo(ChildTrialInfo another) {
		// Compares the argument against this, reversing natural order so later creation times sort
		// first; a null mCreateTime on either side throws NullPointerException.
		return another.mCreateTime.compareTo(mCreateTime);
	}

	/**
	 * @return 从创建到试用结束的天数(向上取整), 创建时间为空时返回 0
	 */
	public int getEffectiveDuration() {
		int duration = 0;
		long endTime = TimeUtils.parseTime(mTrialTime, TimeUtils.timeFormat);
		try {
			// Example: an end 36 hours after creation gives 1 full day and a 12-hour remainder, so
			// duration becomes 2; a null mCreateTime throws on unboxing here and the method
			// returns 0.
			duration = (int)((endTime - mCreateTime) / ONE_DAY);
			int remainder = (int)((endTime - mCreateTime) % ONE_DAY);
			if (remainder != 0) {
				++duration;
			}
		} catch (NullPointerException e) {
			//create time 为空
		}
		return duration;
	}
}
