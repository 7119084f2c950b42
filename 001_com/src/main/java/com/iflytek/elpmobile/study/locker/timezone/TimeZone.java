/*
 * Lock-screen clock view: a time line with a date-and-weekday line centered below it, both white,
 * using asset fonts when they load. Construction passes the screen size to TimeZoneSizes and
 * builds both TextViews. No text is shown until updateTime2 is called; it reads the current time,
 * picks a 24- or 12-hour pattern from the system setting and writes both lines. updateTime2
 * touches the views, so it belongs on the UI thread.
 */
package com.iflytek.elpmobile.study.locker.timezone;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeZone extends RelativeLayout {
	private static final String TAG = "TimeZone";
	private static final boolean DEBUG = true;
	private TextView timeView;
	private TextView dateView;

	private SimpleDateFormat dateFormat;
	private Calendar calendar;

	private static final String TIME_FONT_PATH = "fonts/suoping_time.ttf";
	private static final String DATE_FONT_PATH = "fonts/lockscreen_date.ttf";
	/**
	 * Indexed from Sunday at 0, matching Calendar.DAY_OF_WEEK minus one.
	 */
	private static String[] WEEKDAY_NAMES = { " 星期日", " 星期一", " 星期二", " 星期三", " 星期四", " 星期五", " 星期六" };

	// Static Ids
	private static final int BASE_ID = Math.abs("LockerTimeZone".hashCode() != Integer.MIN_VALUE ? "LockerTimeZone"
			.hashCode() : 0);

	/**
	 * BASE_ID falls back to 0 when the hash is Integer.MIN_VALUE, because Math.abs of that value
	 * is still negative. The time view's id is also used by the BELOW rule that places the date
	 * view.
	 */
	private static final int timeViewIdBase = BASE_ID + 1;
	private static final int dateViewIdBase = BASE_ID + 2;

	public TimeZone(Context context) {
		this(context, null);
	}

	public TimeZone(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Must run before createViews, which reads the text sizes and the date margin from
		// TimeZoneSizes.
		TimeZoneSizes.setScreen(DensityUtils.getScreenWidth(),
				DensityUtils.getScreenHeight());
		
		initView2();

	}

	private void initView2() {
		if (DEBUG) {
			System.out.println("TimeZone | initView() -- > runs");
		}

		createViews();
	}

	private void createViews() {
		// Create instances
		Context context = getContext();
		Typeface timeTypeface = loadTypeface(context, TIME_FONT_PATH);
		Typeface dateTypeface = loadTypeface(context, DATE_FONT_PATH);
		timeView = new TextView(context);
		dateView = new TextView(context);

		// Setup time view
		timeView.setGravity(Gravity.CENTER);
		timeView.setTextColor(Color.WHITE);
		timeView.setTextSize(TimeZoneSizes.timeTextSize());
		timeView.setId(timeViewIdBase);

		// Setup date view
		dateView.setGravity(Gravity.CENTER);
		dateView.setId(dateViewIdBase);
		dateView.setTextColor(Color.WHITE);
		dateView.setTextSize(TimeZoneSizes.dateTextSize());

		// A font that failed to load leaves the view on its default typeface.
		if (timeTypeface != null) {
			timeView.setTypeface(timeTypeface);
		}

		if (dateTypeface != null) {
			dateView.setTypeface(dateTypeface);
		}

		// Layout
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		String productName = Build.MODEL;
		// Large screens get a smaller top margin (0.7 of the base) unless the device model name
		// contains "MI" or "NOTE". Every other case uses 0.8.
		if (DensityUtils.isLargeScreen()&&!productName.contains("MI")&&!productName.contains("NOTE")) {
			
			timeParams.setMargins(0, (int) (DensityUtils.getTopMarginBase() * 0.7), 0, 0);
		} else {
			timeParams.setMargins(0, (int) (DensityUtils.getTopMarginBase() * 0.8), 0, 0);
		}
		timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dateParams.setMargins(0, TimeZoneSizes.dateTopMargin(), 0, 0);

		// Puts the date under the time view, found through the id set on it above.
		dateParams.addRule(RelativeLayout.BELOW, timeViewIdBase);
		dateParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Add to layout
		this.addView(timeView, timeParams);
		this.addView(dateView, dateParams);
	}

	private Typeface loadTypeface(Context context, String fontPath) {
		Typeface typeface = null;

		if (!TextUtils.isEmpty(fontPath)) {
			AssetManager am = context.getAssets();

			// Any failure while loading, such as a missing asset, is caught and the method returns
			// null.
			try {
				typeface = Typeface.createFromAsset(am, fontPath);
			} catch (Exception e) {
				if (DEBUG) {
					System.out
							.println("TimeZone| createFromAsset() error");
				}
			}
		}

		return typeface;
	}

	public void updateTime2() {
		if (DEBUG) {
			Log.i(TAG, "updateTime() runs");
		}
		
		CharSequence timeString = null;
		long now = System.currentTimeMillis();

		// The 12/24-hour setting is read again on every update, so a change takes effect at the
		// next refresh.
		if (is24HourFormat()) {
			timeString = DateFormat.format("kk:mm", now);
		} else {
			timeString = DateFormat.format("hh:mm", now);
		}

		Date dateTime = new Date(now);
		String dateString = null;

		// The formatter here and the calendar in getWeekdayName are created on first use and
		// reused by later calls.
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINESE);
		}

		// The fixed pattern puts the month at positions 0-1, the month marker at 2 and the day at
		// 3-4; the substrings below rely on this.
		dateString = dateFormat.format(dateTime);
		// strip leading zeros from month and day
		String month = dateString.substring(0, 2);
		String day = dateString.substring(3, 5);

		// The replace runs only when the first digit is 0, so "03月07日" becomes "3月7日" and "10月20日"
		// stays as it is.
		if (month.startsWith("0")) {
			month = month.replace("0", "");
		}

		if (day.startsWith("0")) {
			day = day.replace("0", "");
		}

		dateString = month + "月" + day + "日";
		timeView.setText(timeString);
		dateView.setText(dateString + "  " + getWeekdayName(dateTime));
	}
	
	private boolean is24HourFormat() {
        // Any value other than "12", including an unset setting, counts as 24-hour.
        return !"12".equals(Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24));
    }
	private String getWeekdayName(Date date) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}

		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives 0 to 6; Wednesday (4)
		// maps to index 3.
		int dayofWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		if (dayofWeek < 0) {
			dayofWeek = 0;
		}

		return WEEKDAY_NAMES[dayofWeek];
	}

}
