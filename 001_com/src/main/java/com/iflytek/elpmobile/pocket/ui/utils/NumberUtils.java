/*
 * Static helpers that turn floats and doubles into short display strings, either by dropping
 * trailing zeros or by rounding to one decimal, plus sum and maximum over arrays that accept null
 * or empty input.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import java.math.BigDecimal;

public class NumberUtils {

	public static String floatToTrimmedString(float num) {
		String str = String.valueOf(num);
		// Scientific notation is returned as is because trimming would eat exponent digits:
		// "1.0E10" ends in '0' and would become "1.0E1".
		if (str.indexOf('E') > -1) {
			return str;
		}
		return trimTrailingZeros(str);
	}

	public static String trimTrailingZeros(String num) {
		if (num == null || num.length() == 0) {
			return num;
		}

		// Scans from the end back to the decimal point, cutting trailing zeros and also the point
		// if only zeros follow it: "12.500" gives "12.5" and "3.0" gives "3". Strings without '.'
		// are unchanged, so "100" keeps its zeros.
		int decMarkStartIndex = num.indexOf(".");
		int lastNonZeroIndex = num.length();

		if (decMarkStartIndex > -1) {
			for (int i = num.length() - 1; i >= decMarkStartIndex; i--) {
				char c = num.charAt(i);
				if (c == '0') {
					lastNonZeroIndex = i;
				} else if (c == '.') {
					lastNonZeroIndex = i;
					break;
				} else {
					break;
				}
			}
		}

		if (lastNonZeroIndex != num.length()) {
			num = num.substring(0, lastNonZeroIndex);
		}

		return num;
	}

	public static String formatOneDecimal(double value) {
		double dv = round(value, 1);
		double iv = Math.floor(dv);
		// After rounding, a value with no fraction prints as an integer: 2.96 rounds to 3.0 and
		// gives "3", while 2.94 gives "2.9".
		if (iv < dv) {
			return String.valueOf(dv);
		} else {
			return String.valueOf((int) (iv));
		}
	}

	/**
	 * 四舍五入
	 * 
	 * @param value
	 *            需要四舍五入的原始值
	 * @param scale
	 *            保留的小数位
	 */
	public static double round(double value, int scale) {
		BigDecimal bigDecimal = new BigDecimal(value);
		// HALF_UP moves a 5 in the first dropped digit away from zero; the BigDecimal holds the
		// double's exact binary value.
		BigDecimal result = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return result.doubleValue();
	}

	/**
	 * 求和
	 */
	public static int sum(int[] arr) {
		// Null or empty arrays give 0; the int total wraps on overflow.
		int sum = 0;
		if (arr != null && arr.length != 0) {
			for (int i = 0; i < arr.length; i++) {
				sum += arr[i];
			}
		}
		return sum;
	}

	/**
	 * 最大值
	 */
	public static int max(int[] arr) {
		// Null or empty input returns Integer.MIN_VALUE, which looks the same as an array whose
		// largest element is that value.
		int max = Integer.MIN_VALUE;
		if (arr != null && arr.length != 0) {
			max = arr[0];
			for (int i = 1; i < arr.length; i++) {
				if (max < arr[i]) {
					max = arr[i];
				}
			}
		}
		return max;
	}

	public static double max(double[] arr) {
		// -Double.MAX_VALUE is the most negative finite double and is what null or empty input
		// returns.
		double max = -Double.MAX_VALUE;
		if (arr != null && arr.length != 0) {
			max = arr[0];
			for (int i = 1; i < arr.length; i++) {
				if (max < arr[i]) {
					max = arr[i];
				}
			}
		}
		return max;
	}
}
