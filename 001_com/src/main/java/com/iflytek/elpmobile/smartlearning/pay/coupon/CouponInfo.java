/*
 * Serializable coupon record, so it can travel as an Intent extra, holding creation time, id,
 * amount and expiry. Helpers format the expiry, count whole days left, test the creation time
 * against a fixed window, and sort newest first.
 */
package com.iflytek.elpmobile.smartlearning.pay.coupon;

import com.iflytek.elpmobile.utils.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CouponInfo
  implements Serializable, Comparable<CouponInfo>
{
  private static final String TAG = CouponInfo.class.getSimpleName();
  private static final long serialVersionUID = -5653976024768284377L;
  public Long createTime;
  public String id;
  public int account;
  public Date endTime;

  public CouponInfo(Long createTime,String id,int account,Date endTime)
  {
    this.createTime = createTime;
    this.id = id;
    this.account = account;
    this.endTime = endTime;
  }

  public String getEndtimeStr(){
	  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	  String str= sdf.format(endTime);
	  return str;
  }

  public long getRestDay(){
	  long restDay=0;
	  Date endDate=endTime;
	  Date currentDate = new Date();
	  Calendar curCal = Calendar.getInstance();
	  curCal.setTime(currentDate);
	  long curTimeLong=curCal.getTimeInMillis();
	  curCal.setTime(endDate);
	  long endTimeLong = curCal.getTimeInMillis();
	  long diff=endTimeLong-curTimeLong;
	  // Integer division truncates toward zero: 36 hours left gives 1, 20 hours gives 0, and 30
	  // hours past expiry gives -1.
	  restDay=diff/(1000*60*60*24);
	  return restDay;
  }

@Override
  public int compareTo(CouponInfo another) {
    // Operands are swapped, so sorting puts the larger createTime, the newest coupon, first.
    return another.createTime.compareTo(createTime);
  }
  
  /**
   * 判断该优惠券是否是周年庆优惠券, 即创建时间在2015年11月6日至12月1日之间
   */
  public boolean isAnniversaryCoupon(){
	  
	  GregorianCalendar beginCalendar = new GregorianCalendar(2015, Calendar.NOVEMBER, 6);//取得开始时间
	  GregorianCalendar endCalendar = new GregorianCalendar(2015, Calendar.DECEMBER, 1);//取得结束时间
	  
	  String message = "isAnniversaryCoupon" + " beginCalendar = " + beginCalendar.getTimeInMillis() + "createTime = " + createTime;
	  Logger.debug("CouponDialog");
	  
	  // Both bounds are inclusive and built at midnight in the default time zone, so coupons
	  // created after midnight on the end day fall outside.
	  if((createTime >= beginCalendar.getTimeInMillis()) && (createTime <=endCalendar.getTimeInMillis()))
	  {
		  return true;
	  }
	  
	  return false;
  }
  
}
