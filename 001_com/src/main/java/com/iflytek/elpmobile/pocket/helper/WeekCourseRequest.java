/*
 * Fetches the user's weekly course schedule for a month value sent as a long. It shows no loading
 * indicator and attaches the activity as context at construction.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.app.Activity;

import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.loopj.android.http.RequestParams;

/**
 * 类描述：获取个人的本周课表数据
 */
public class WeekCourseRequest extends BaseRequest {

  public WeekCourseRequest(Activity activity) {
    super(activity);
    setShowLoading(false);
    attachContext(true, activity);
  }

  /**
   * Each call builds fresh params holding only the month, passed through unchanged.
   */
  public void loadMonth(long month) {
    RequestParams params = new RequestParams();
    params.put("month", month);
    execute(params);
  }

  @Override
  protected String getApiPath() {
    return "https://www.pocket.example/apppocket/course/user/getWeekCourse";
  }
}
