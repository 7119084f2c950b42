/*
 * Converts and adjusts packed ARGB ints, and picks the dominant color of a bitmap.
 * getDominantColor hands the bitmap to the private finder. The finder copies every pixel into one
 * array and sorts it so equal colors sit side by side. It then counts the runs, fills parallel
 * color and count arrays in a second pass, and picks the most frequent color, preferring an opaque
 * one. The helpers are static and share no mutable state.
 */
package com.iflytek.common.util.display;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

/**
 * 颜色工具类。
 */
public class ColorUtils {
    /**
     * Alpha 128, which withHalfAlpha shifts into the top byte.
     */
    private static final int ALPHA_HALF = 0x80;

    /**
     * 获取图片中的主导色
     */
    public static int getDominantColor(Bitmap bitmap) {
        return DominantColorFinder.findDominantColor(bitmap);
    }

    /**
     * Alpha-Red-Green-Blue 通道转为十六进制字符串。
     */
    public static String toHexArgb(int argb) {
        // Each channel is formatted on its own and left-padded to two lowercase hex digits, so the
        // result is always eight characters; for example 0x0A0B0C0D gives "0a0b0c0d".
        String alpha = Integer.toHexString(Color.alpha(argb));
        if (alpha.length() < 2) {
            alpha = "0" + alpha;
        }
        String red = Integer.toHexString(Color.red(argb));
        if (red.length() < 2) {
            red = "0" + red;
        }
        String green = Integer.toHexString(Color.green(argb));
        if (green.length() < 2) {
            green = "0" + green;
        }
        String blue = Integer.toHexString(Color.blue(argb));
        if (blue.length() < 2) {
            blue = "0" + blue;
        }
        return alpha + red + green + blue;
    }

    /**
     * 设置一半的透明度，结果等效于 withAlpha(color, 128)。
     */
    public static int withHalfAlpha(int color) {
        // Keeps the low 24 RGB bits and replaces the alpha byte; 0x80 << 24 is 0x80000000, so the
        // result is a negative int, e.g. 0x12345678 becomes 0x80345678.
        return (ALPHA_HALF << 24) | (color & 0xFFFFFF);
    }

    /**
     * 设置指定的透明度 α，[0, 255]
     */
    public static int withAlpha(int color, int alpha) {
        // alpha is not masked, so a value above 255 spills past bit 31; for example 256 << 24
        // overflows to 0, giving alpha 0.
        return (alpha << 24) | (color & 0xFFFFFF);
    }

    private static class DominantColorFinder {
        public static int findDominantColor(Bitmap bitmap) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // One int per pixel, row by row; the stride equals the width, so rows are packed with
            // no gaps.
            int[] colorArrays = new int[bitmapWidth * bitmapHeight];
            bitmap.getPixels(colorArrays, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            return findMostFrequentColor(colorArrays);
        }

        // 数组中出现次数最多的颜色，并且尽可能返回不透明色
        public static int findMostFrequentColor(int[] array) {
            int colorIndex = 0;
            int maxOpaqueIndex = 0;
            // Sorting groups identical colors into runs, which countColorRuns and collectColorRuns
            // depend on; it also reorders the array the caller passed in. As signed ints, colors
            // with alpha 0x80 or more are negative and sort before the rest.
            Arrays.sort(array);
            int length = countColorRuns(array);
            // Parallel arrays: answer[k] is the k-th distinct color in sorted order and counts[k]
            // is how many pixels have it.
            int[] answer = new int[length];
            int[] counts = new int[length];

            collectColorRuns(array, answer, counts);

            // 比较各颜色的出现次数
            for (int i = 1; i < length; i++) {
                // Ties keep the earlier, lower-sorted color because the test is strictly greater.
                // maxOpaqueIndex only moves inside this branch, so an opaque color is recorded
                // only when it beats the current candidate's count.
                if (counts[i] > counts[colorIndex]) {
                    // The value 0 (transparent black) never becomes the candidate unless it
                    // already sits at index 0. Example: three 0xFFFF0000 pixels and five 0 pixels
                    // sort to answer [0xFFFF0000, 0] with counts [3, 5]; at i = 1 the count wins
                    // but 0 is skipped, so red is returned.
                    if (answer[i] != 0) {
                        colorIndex = i;
                    }

                    // 不透明色
                    if (Color.alpha(answer[i]) == 0xFF) {
                        maxOpaqueIndex = i;
                    }
                }
            }

            // 有不透明颜色时优先返回不透明颜色
            if (maxOpaqueIndex == colorIndex) {
                return answer[maxOpaqueIndex];
            } else {
                // Taken together, these branches return the opaque pick whenever maxOpaqueIndex
                // holds an opaque color, and otherwise the overall candidate.
                if (Color.alpha(answer[maxOpaqueIndex]) != 0xFF) {
                    // 没有不透明颜色，只有主导色
                    return answer[colorIndex];
                }
                else {
                    // 有不透明颜色
                    return answer[maxOpaqueIndex];
                }
            }
        }

        private static int countColorRuns(int[] array) {
            int length;
            // Zero or one pixel gives that many runs directly.
            if (array.length < 2) {
                length = array.length;
            } else {
                // Stats the numbers of colors
                // 统计像素点颜色的数量
                length = 1;
                int dominantColor = array[0];
                // Counts each change of value; on a sorted array that equals the number of
                // distinct colors, e.g. [1, 1, 2, 3, 3] gives 3.
                for (int i = 1; i < array.length; i++) {
                    if (array[i] != dominantColor) {
                        dominantColor = array[i];
                        length++;
                    }
                }
            }
            return length;
        }

        /**
         * answer and counts must already be sized by countColorRuns on the same sorted array; for
         * [1, 1, 2, 3, 3] this writes answer [1, 2, 3] and counts [2, 1, 2].
         */
        private static void collectColorRuns(int[] array, int[] answer,
                int[] counts) {
            if (array.length != 0) {
                // counts the number of identical color
                // 计算每个颜色的个数，也就是计算每个值的个数
                int lastLocation = 0;
                int dominantColor = answer[lastLocation] = array[0];
                counts[lastLocation] = 1;

                if (array.length != 1) {
                    for (int i = 1; i < array.length; i++) {
                        // The same color as the current run extends it; any other value opens the
                        // next slot.
                        if (array[i] == dominantColor) {
                            counts[lastLocation]++;
                        } else {
                            dominantColor = array[i];
                            lastLocation++;
                            answer[lastLocation] = dominantColor;
                            counts[lastLocation] = 1;
                        }
                    }
                }
            }
        }
    }
}
