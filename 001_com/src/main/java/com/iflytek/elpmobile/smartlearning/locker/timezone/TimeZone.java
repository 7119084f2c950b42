/*
 * Builds a lock-screen clock view: a large time line with the date and weekday centered beneath
 * it, both in white, using asset fonts when they load. The constructor initializes TimeZoneDimens
 * with the screen width, sizes the text from it, places the time by a top margin taken as a share
 * of the usable height, and anchors the date below the time by view id. Both lines stay empty
 * until updateTime2 fills them from the current clock and the system 12/24-hour setting.
 */
package com.iflytek.elpmobile.smartlearning.locker.timezone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeZone extends RelativeLayout {

	private static String[] weekdayNames = new String[]{
		" 星期日", " 星期一", " 星期二", " 星期三", " 星期四", " 星期五", " 星期六"
	};
	// 子视图 id 的基数，由固定标识的哈希值生成
	private static final int timeZoneIdBase = Math
			.abs(("LockerTimeZone".hashCode() != Integer.MIN_VALUE) ? "LockerTimeZone"
					.hashCode() : 0x000000);
	/**
	 * Child ids sit just above the hashed base; a hash of Integer.MIN_VALUE would stay negative
	 * under Math.abs, so 0 is used in that case.
	 */
	private static final int timeViewId = timeZoneIdBase + 1;
	private static final int dateViewId = timeZoneIdBase + 2;
	
	private Calendar calendar;
	
	private TextView timeView;
	private TextView dateView;
	
	private SimpleDateFormat dateFormat;


	public TimeZone(Context context) {
		this(context, null);
	}

	public TimeZone(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 加载各项配置参数
		int screenWidth = ScreenUtils.getScreenWidth();
		ScreenUtils.getScreenHeight();
		TimeZoneDimens.init(screenWidth);

		// 初始化UI
		System.out.println("TimeZone | initView() -- > runs");
		Context context2 = getContext();
		Typeface tf = loadTypeface(context2, "fonts/suoping_time.ttf");
		Typeface tf1 = loadTypeface(context2, "fonts/lockscreen_date.ttf");

		timeView = new TextView(context2);
		dateView = new TextView(context2);

		timeView.setGravity(Gravity.CENTER);
		timeView.setTextColor(Color.WHITE);
		timeView.setTextSize(TimeZoneDimens.getTimeTextSize() );
		// The id has to be set before the date view's BELOW rule can refer to the time view.
		timeView.setId(timeViewId);

		dateView.setGravity(Gravity.CENTER);
		dateView.setId(dateViewId);
		dateView.setTextColor(Color.WHITE);
		dateView.setTextSize(TimeZoneDimens.getDateTextSize() );
		
		if (tf != null) {
			timeView.setTypeface(tf);
		}

		if (tf1 != null) {
			dateView.setTypeface(tf1);
		}

		LayoutParams tvParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		String model = Build.MODEL;
		// Long screens whose model string contains neither "MI" nor "NOTE" get the time at 70% of
		// the usable height, and all others at 80%: with 2000 usable pixels, that is 1400 versus
		// 1600.
		if (ScreenUtils.isLongScreen() && !model.contains("MI") && !model.contains("NOTE")) {
			tvParams1.setMargins(0, (int) (ScreenUtils.getUsableHeight() * 0.70), 0, 0);
		} else {
			tvParams1.setMargins(0, (int) (ScreenUtils.getUsableHeight() * 0.80), 0, 0);
		}

		tvParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);


		LayoutParams tvParams2 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvParams2.setMargins(0, TimeZoneDimens.getDateMarginTop(), 0, 0);
		tvParams2.addRule(RelativeLayout.BELOW, timeViewId);
		tvParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);

		addView(timeView, tvParams1);
		addView(dateView, tvParams2);

	}

	/**
	 * Returns null for an empty path or when the asset cannot be loaded, and the callers then keep
	 * the default typeface.
	 */
	private static Typeface loadTypeface(Context context, String fonttype) {
		Typeface tf = null;
		if (!TextUtils.isEmpty(fonttype)) {
			AssetManager mgr = context.getAssets();
			try {
				tf = Typeface.createFromAsset(mgr, fonttype);
			} catch (Exception e) {
				System.out.println("TimeZone| createFromAsset() error");
			}
		}
		return tf;
	}

	/**
	 * 更新时间和日期显示
	 */
	public final void updateTime2() {
		Log.i("TimeZone","updateTime() runs");

		long time = System.currentTimeMillis();

		final ContentResolver cv = getContext().getContentResolver();
		final String strTimeFormat = android.provider.Settings.System.getString(
				cv, android.provider.Settings.System.TIME_12_24);
		// Only the exact setting "12" selects the 12-hour pattern; an unset (null) or "24" value
		// falls back to 24-hour.
		final boolean is24HourFormat = "12".equals(strTimeFormat) ? false
				: true;

		CharSequence timeText = is24HourFormat ? DateFormat.format("kk:mm", time)
				: DateFormat.format("hh:mm", time);

		
		Date date = new Date(time);

		// The formatter and the calendar are created on first use and reused by later updates.
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINESE);
		}
		String dateString = dateFormat.format(date);
		
		// Strips a leading zero from the month and the day: "03月05日" gives "03" and, after the
		// one-character 月 at index 2, "05", producing "3月5日"; "12月10日" stays unchanged.
		String monthString = dateString.substring(0, 2);
		monthString = monthString.startsWith("0") ? monthString.replace("0", "") : monthString;
		String dayString = dateString.substring(3, 5);
		dayString = dayString.startsWith("0") ? dayString.replace("0", "") : dayString;
		dateString = monthString + "月" + dayString + "日";
		
		
		timeView.setText(timeText);
		
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
		// Sunday-first name table: a Wednesday is 4, which gives index 3.
		int weekDayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 返回的星期1--7
		weekDayIndex = weekDayIndex < 0 ? 0 : weekDayIndex;
		dateView.setText(dateString + "  " + weekdayNames[weekDayIndex]);
	}
}
