/*
 * Holds one payment history record as public fields with no behavior.
 */
package com.iflytek.elpmobile.paper.utils.pay;

public class PayHistoryInfo {
    public String mPaytype;
    public String mTradeNo;
    public String mTradeTime;
    public String mPayYear;
    public String mPrice;
    public int mState;
    public boolean mIsTrial;

}
