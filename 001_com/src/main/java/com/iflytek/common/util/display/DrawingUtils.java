/*
 * Static helpers that draw text, lines, bitmaps, rectangles and Drawables on a Canvas and fit text
 * to a rectangle. Text placement reads font metrics through PaintUtils. The fitting helpers build
 * on truncateText, which cuts a string until paint.measureText fits a width. countWrappedLines and
 * fillWrappedLines split text into lines with it, and wrapText and the fitTextSize methods change
 * the paint's text size around those calls. Both tint setters share one static value array and
 * ColorMatrix. Many methods change the passed Paint or Drawable (color, style, alpha, filter,
 * bounds) and leave those changes in place for later draws.
 */
package com.iflytek.common.util.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class DrawingUtils {
    /**
     * Applied wherever the caller passes a negative alpha.
     */
    public static final int OPAQUE_ALPHA = 0xff;
    /**
     * Three ASCII dots; they are measured as part of the text when truncating.
     */
    public static final String ELLIPSIS = "...";

    private DrawingUtils() {}

    /**
     * 给一个 Drawable 添加色调（tint）。
     * <p>
     * 传入 {@code tintColor} 为 0 则清除色调恢复原始绘制。
     * 每个像素点的 R,G,B 都被替换为 tintColor 的 R,G,B，透明度保持不变。
     *
     * @param dr 绘制的 Drawable
     * @param tintColor tint 的颜色
     */
    public static void setDrawableTint(Drawable dr, int tintColor) {
        if (dr != null) {
            // Only the RGB of tintColor is used and its alpha is ignored. A tint of 0xFF3366CC
            // sets offsets 51, 102 and 204, so every pixel becomes (51, 102, 204) with its own
            // alpha. Opaque black 0xFF000000 is nonzero and still tints.
            if (tintColor != 0) {
                int red = Color.red(tintColor);
                int green = Color.green(tintColor);
                int blue = Color.blue(tintColor);
                // Created on first use, then reused by both tint setters together with the static
                // value array.
                if (colorMatrix == null) {
                    colorMatrix = new ColorMatrix();
                }
                // 注意第四列（= 4, = 9, = 14）是加到RGB通道值上的，最大为255
                colorMatrixValues[4] = red;
                colorMatrixValues[9] = green;
                colorMatrixValues[14] = blue;
                colorMatrix.set(colorMatrixValues);
                // A new filter object is built from the shared matrix on every call.
                dr.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            } else {
                // Removing the filter restores the Drawable's own colors.
                dr.setColorFilter(null);
            }
        }
    }

    /**
     * 给画笔设置颜色过滤器：每个像素点的 R,G,B 都被替换为 tintColor 的 R,G,B，透明度保持不变。
     * <p>
     * 传入 {@code tintColor} 为 0 则清除颜色过滤器。
     */
    public static void setPaintTint(Paint paint, int tintColor) {
        // Same matrix logic as setDrawableTint, but paint must be non-null, and the filter stays
        // on it for every later draw.
        if (tintColor != 0) {
            int red = Color.red(tintColor);
            int green = Color.green(tintColor);
            int blue = Color.blue(tintColor);
            if (colorMatrix == null) {
                colorMatrix = new ColorMatrix();
            }
            // 注意第四列（= 4, = 9, = 14）是加到RGB通道值上的，最大为255
            colorMatrixValues[4] = red;
            colorMatrixValues[9] = green;
            colorMatrixValues[14] = blue;
            colorMatrix.set(colorMatrixValues);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        } else {
            paint.setColorFilter(null);
        }
    }

    // R,G,B 只取偏移列的值，透明度原样保留
    private static float[] colorMatrixValues = {
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 1, 0 };
    /**
     * Created lazily by the tint setters; with colorMatrixValues it is static state shared by
     * every caller of both setters.
     */
    private static ColorMatrix colorMatrix;


    public static void applyGrayTint(Drawable dr) {
        if (dr != null) {
            // MULTIPLY scales each channel by 0x88/0xFF, about 0.53, and leaves alpha as it is; a
            // channel of 200 becomes about 106.
            dr.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * 将 argb 表示的颜色各通道分量减去指定的值。使分量在 [0, 255] 范围。
     */
    public static int subtractColor(int argb, int subRed, int subGreen, int subBlue) {
        // If any of the three amounts is zero or negative, no channel is changed, not even the
        // other two.
        if (subRed > 0 && subGreen > 0 && subBlue > 0) {
            // The unsigned shift keeps alpha in [0, 255] for colors whose top bit is set.
            int a = argb >>> 24;
            int r = (argb >> 16 & 0xFF) - subRed;
            if (r < 0) {
                r = 0;
            }
            int g = (argb >> 8 & 0xFF) - subGreen;
            if (g < 0) {
                g = 0;
            }
            int b = (argb & 0xFF) - subBlue;
            if (b < 0) {
                b = 0;
            }
            // Example: 0x80FF1010 minus (0x20, 0x20, 0x20) gives red 0xDF, and green and blue are
            // clamped to 0, so the result is 0x80DF0000.
            return a << 24 | r << 16 | g << 8 | b;
        } else {
            return argb;
        }
    }

    /**
     * 比较两个颜色是否相似。计算方法：按照颜色空间距离（各个颜色通道差的平方和的平方根作为距离）。
     */
    public static boolean isColorSimilar(int c1, int c2, int threshold) {
        // Alpha is ignored. The squared sum is at most 3 * 255 * 255 = 195075, well inside int
        // range.
        int r1 = Color.red(c1);
        int r2 = Color.red(c2);
        int sub_val;
        sub_val = r1 - r2;
        int sum_square = sub_val * sub_val;
        int g1 = Color.green(c1);
        int g2 = Color.green(c2);
        sub_val = g1 - g2;
        sum_square += sub_val * sub_val;
        int b1 = Color.blue(c1);
        int b2 = Color.blue(c2);
        sub_val = b1 - b2;
        sum_square += sub_val * sub_val;
        // The comparison is strictly less: (255, 0, 0) and (252, 4, 0) are a distance of 5 apart,
        // so threshold 5 gives false and 6 gives true.
        return (Math.sqrt(sum_square) < threshold);
    }


    //
    // 适合文本或者线条等的绘制方法
    //

    /**
     * 画文本，在矩形内垂直居中对齐，水平方向按照 {@code align} 指定的位置对齐
     */
    public static void drawTextAligned(Canvas canvas, Paint paint, String text, RectF rect, TextAlign align) {
        // The metrics are fetched once and passed down, so drawTextInRect does not query the paint
        // again.
        FontMetrics fontMetrics = PaintUtils.getFontMetrics(paint);
        drawTextInRect(canvas, paint, fontMetrics, text, rect, align);
    }

    /**
     * 画文本，在矩形内垂直居中对齐，水平居中对齐。
     */
    public static void drawTextCentered(Canvas canvas, Paint paint, String text, RectF rect) {
        drawTextAligned(canvas, paint, text, rect, TextAlign.CENTER);
    }

    public static enum TextAlign {
        LEFT, CENTER, RIGHT
    }

    private static void drawTextInRect(Canvas canvas, Paint paint, FontMetrics metrics, String text, RectF rect, TextAlign align) {
        if (text != null && text.length() != 0) {
            // The box height uses top and bottom, the font's extremes, not ascent and descent.
            float textHeight = metrics.bottom - metrics.top;
            float rectWidth = rect.width();
            // drawText takes a baseline, so the box top is moved down by -metrics.top. Example:
            // rect top 0 and height 100 with top -30 and bottom 10 gives height 40, offset 30 and
            // baseline 60, so the box spans 30 to 70.
            float topDeltaY = (rect.height() - textHeight) / 2;

            float xOffset;
            // Any align other than LEFT or RIGHT, null included, centers. The offset goes negative
            // when the text is wider than the rect.
            if (align == TextAlign.LEFT) {
                xOffset = 0.0f;
            }
            else {
                float measuredWidth = paint.measureText(text);
                if (align == TextAlign.RIGHT) {
                    xOffset = rectWidth - measuredWidth;
                } else {
                    xOffset = (rectWidth - measuredWidth) / 2;
                }
            }
            canvas.drawText(text, rect.left + xOffset, rect.top + topDeltaY - metrics.top, paint);
        }
    }

    /**
     * 画文本，水平起点是 x，文字顶部是 y。注意，如果文字的长度为0，则不会绘制。
     *
     * @param canvas
     * @param paint
     * @param text 文本内容
     * @param startX 文字左边起点 x 坐标
     * @param top_y 文字顶部位置
     */
    public static void drawTextAtBaseline(Canvas canvas, Paint paint, String text, float startX, float top_y) {
        if (text != null && text.length() != 0) {
            FontMetrics metrics = PaintUtils.getFontMetrics(paint);
            float y = top_y - metrics.top; // 由顶部位置换算为 drawText 所需的基线位置
            canvas.drawText(text, startX, y, paint);
        }
    }

    /**
     * 画多行文本，在给定高度内垂直居中，行距为文字高度，水平方向按照 {@code align} 指定的位置对齐。
     *
     * @param canvas
     * @param paint
     * @param lines 多行文字
     * @param rect 决定水平位置的矩形
     * @param margin 文字区域顶部的 y 坐标
     * @param totalHeight 文字区域的总高度
     * @param align 对齐方式
     */
    public static void drawTextLines(Canvas canvas, Paint paint,
            ArrayList<String> lines, RectF rect, float margin,
            float totalHeight, TextAlign align) {
        if (lines == null || lines.size() == 0) {
            return;
        }
        if (rect == null) {
            return;
        }

        FontMetrics metrics = PaintUtils.getFontMetrics(paint);
        // Unlike drawTextInRect, the line height here is descent minus ascent, and consecutive
        // lines are placed exactly that far apart.
        float textHeight = metrics.descent - metrics.ascent;
        float rectWidth = rect.width();

        int textLineCount = lines.size();

        // With one line the spare height is divided by 2, which centers it. With n > 1 lines it is
        // divided by n and used only as the gap above the first line. Example: 3 lines of 40 in
        // 150 give deltaY 10, so the block runs from margin + 10 to margin + 130.
        final int averageMarginLineCount =
                textLineCount > 1 ? textLineCount : 2;
        final float deltaY = (totalHeight - textLineCount * textHeight) / averageMarginLineCount;

        // Baseline of the first line: the block top plus -ascent.
        float y = margin + deltaY - metrics.ascent;
        for (int i = 0; i < textLineCount; i++) {
            String text = lines.get(i);
            float x;
            // Each line is measured on its own, so centered lines of different widths share the
            // rect's center.
            if (align == TextAlign.LEFT) {
                x = 0.0f;
            }
            else {
                float measuredWidth = paint.measureText(text);
                if (align == TextAlign.RIGHT) {
                    x = rectWidth - measuredWidth;
                } else {
                    x = (rectWidth - measuredWidth) / 2;
                }
            }
            canvas.drawText(text, x + rect.left, i * textHeight + y, paint);
        }
    }

    /**
     * 画直线
     */
    public static void drawLine(Canvas canvas, Paint paint, float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    //
    // 适合图片 Bitmap 的绘制方法
    //

    /**
     * 用 {@code tintColor} 给画笔着色后绘制 Bitmap；tintColor 为 0 时清除着色。
     */
    public static void drawBitmapWithAlpha(Canvas canvas, Paint paint,
            Bitmap bitmap, float left, float top, int tintColor) {
        // The tint stays on the paint after drawing, so later draws with the same paint are tinted
        // too until a call with 0 clears it.
        setPaintTint(paint, tintColor);
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    public static void drawBitmap(Canvas canvas, Paint paint, Bitmap bitmap,
            float left, float top) {
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    /**
     * 填充矩形，rx 或 ry 大于 0 时填充圆角矩形。
     */
    public static boolean fillRectWithAlpha(Canvas canvas, Paint paint, int color,
            float left, float top, float right, float bottom,
            float rx, float ry, int alpha) {
        boolean result = false;
        // Color 0 means no fill: nothing is drawn, the paint is untouched, and false is returned.
        if (color == 0) { // 无填充
            return result;
        }

        if (alpha >= 0) {
            paint.setAlpha(alpha);
        } else {
            paint.setAlpha(OPAQUE_ALPHA); // 默认不透明
        }
        // The paint is left with this color and FILL style.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // A radius above 0 on either axis rounds the corners.
        if (rx > 0 || ry > 0) {
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, rx, ry, paint);
        } else {
            canvas.drawRect(left, top, right, bottom, paint);
        }
        result = true;

        return result;
    }

    /**
     * 填充圆角矩形，rx 和 ry 都不大于 0 时填充普通矩形。
     *
     * @param canvas
     *            绘图 Canvas
     * @param paint
     *            画笔 Paint
     * @param color
     *            填充颜色
     * @param rect
     *            矩形边框
     * @param rx
     *            圆角弧度的x轴半径
     * @param ry
     *            圆角弧度的y轴半径
     * @param alpha
     *            在设置颜色之前设置给画笔的透明度，负数为不透明
     * @return true 已填充；false 未填充
     */
    public static boolean fillRoundRect(Canvas canvas, Paint paint, int color,
            RectF rect, float rx, float ry, int alpha) {
        boolean result = false;
        // Color 0 means no fill and leaves the paint untouched.
        if (color == 0) { // 无填充
            return result;
        }

        if (alpha >= 0) {
            paint.setAlpha(alpha);
        }
        else {
            paint.setAlpha(OPAQUE_ALPHA); // 默认不透明
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // A radius above 0 on either axis rounds the corners; otherwise a plain rect is drawn.
        if (rx > 0 || ry > 0) {
            canvas.drawRoundRect(rect, rx, ry, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
        result = true;

        return result;
    }

    //
    // Drawable + 矩形边框的绘制方法
    //

    /**
     * 将 {@link Drawable} 绘制到指定的矩形区域。
     *
     * @param drawable
     * @param dest_rect 指定的矩形区域，为 null 时不绘制
     * @return true 已绘制；false 未绘制
     */
    public static boolean drawDrawable(Canvas canvas, Drawable drawable, Rect dest_rect, int alpha) {
        // A null rect draws nothing. Otherwise its edges go to drawDrawableInBounds, which also
        // returns false for a null drawable.
        if (dest_rect != null) {
            return DrawingUtils.drawDrawableInBounds(canvas, drawable, dest_rect.left, dest_rect.top,
                    dest_rect.right, dest_rect.bottom, alpha);
        }
        return false;
    }

    /**
     * 画一个带边框的圆角矩形
     */
    public static boolean strokeRoundRect(Canvas canvas, Paint paint, int borderColor, RectF rect, float rx, float ry) {
        boolean result = false;
        // Color 0 means no border and leaves the paint untouched.
        if (borderColor == 0) {     // 无边框
            return result;
        }

        paint.setColor(borderColor);
        // The paint keeps STROKE style afterward; the stroke width is whatever the paint already
        // has.
        paint.setStyle(Paint.Style.STROKE);
        // Compares raw bits, so only +0.0f counts as zero: -0.0f (bits 0x80000000) and any
        // negative radius take the rounded path.
        if (Float.floatToRawIntBits(rx) != 0 || Float.floatToRawIntBits(ry) != 0) {
            canvas.drawRoundRect(rect, rx, ry, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
        result = true;

        return result;
    }

    /**
     * 画一个带边框的圆角矩形
     *
     */
    public static boolean strokeRect(Canvas canvas, Paint paint, int borderColor, float left, float top, float right, float bottom, float rx, float ry) {
        boolean result = false;
        if (borderColor == 0) {     // 无边框
            return result;
        }

        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        // Same raw-bit zero test as strokeRoundRect; only the rounded border needs a RectF.
        if (Float.floatToRawIntBits(rx) != 0 || Float.floatToRawIntBits(ry) != 0) {
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, rx, ry, paint);
        } else {
            canvas.drawRect(left, top, right, bottom, paint);
        }
        result = true;

        return result;
    }

    /**
     * 设置透明度和边界后绘制 {@link Drawable}。
     *
     * @param canvas
     * @param drawable
     *            绘制的图像
     * @param left
     *            矩形的最左边
     * @param top
     *            矩形的最上面
     * @param right
     *            矩形的最右边
     * @param bottom
     *            矩形的最下面
     * @param alpha
     *            透明度；[0, 255]，负数代表不透明
     * @return true 已绘制；false 未绘制
     */
    public static boolean drawDrawableInBounds(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom, int alpha) {
        boolean result = false;
        if (drawable != null) {
            // Alpha and bounds stay set on the Drawable after drawing and carry over to any later
            // draw of the same instance.
            if (alpha >= 0) {
                drawable.setAlpha(alpha);
            }
            else {
                drawable.setAlpha(OPAQUE_ALPHA); // 默认不透明
            }
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
            result = true;
        }
        return result;
    }

    //////////////// Show text in one line ////////////////////

    /**
     * 文本宽度超出矩形时截断，保留末尾部分并在前面加省略号。
     *
     * @param paint
     *            画笔，不应该为 null
     * @param text
     *            文本
     * @param bounds
     *            矩形框，宽或高为 0 时返回 null
     * @param covertNewLine
     *            为 true 时不截断
     * @return 处理后的文本；文本为空、文字尺寸无效或文本过短无法截断时返回 null
     */
    public static String ellipsizeText(Paint paint, String text, RectF bounds, boolean covertNewLine) {
        if (text == null || text.length() == 0) {
            return null;
        }

        float rectWidth = bounds.width();
        float rectHeight = bounds.height();
        // Raw-bit test: only a +0.0f width or height returns null; a negative size passes through.
        if (Float.floatToRawIntBits(rectWidth) == 0 || Float.floatToRawIntBits(rectHeight) == 0) {
            return null;
        }

        String resultText = null;

        float textSize = paint.getTextSize();
        float textWidth = paint.measureText(text);
        // A text size of 0 or less leaves resultText null.
        if (textSize > 0) {
            // When covertNewLine is true, or when the text already fits, the text is returned
            // unchanged.
            boolean needEllipsize = !covertNewLine && textWidth > rectWidth;
            if (needEllipsize) {
                if (text.length() <= 1) {
                    resultText = null;
                }
                else {
                    // Keeps the tail: with bounded false, truncateText drops leading characters
                    // and prefixes the ellipsis, e.g. "...fgh" for "abcdefgh" with 10 px glyphs
                    // and width 60.
                    resultText = DrawingUtils.truncateText(paint, text, rectWidth, ELLIPSIS, false);
                }
            }
            else {
                resultText = text;
            }
        }


        return resultText;
    }

    //////////////// Show text in multi-line ////////////////////

    /**
     * 将文本折成多行放入矩形。
     *
     * @param paint
     *            画笔，不应该为 null；可能被修改文字尺寸
     * @param text
     *            一段文字
     * @param bounds
     *            矩形框，宽或高为 0 时返回 null
     * @param maxLineCount
     *            最大行数，不大于 0 时不限制
     * @param covertNewLine
     *            为 true 时逐步增加行数并缩小文字尺寸，直到全部文本能放下；
     *            为 false 时保持文字尺寸，放不下的部分截断并加省略号
     *
     * @return 折好的各行文本；文本为空、文字尺寸无效或文本过短无法截断时返回 null
     */
    public static ArrayList<String> wrapText(Paint paint, String text, RectF bounds,
            int maxLineCount, boolean covertNewLine) {
        if (text == null || text.length() == 0) {
            return null;
        }

        float rectWidth = bounds.width();
        float rectHeight = bounds.height();
        if (Float.floatToRawIntBits(rectWidth) == 0 || Float.floatToRawIntBits(rectHeight) == 0) {
            return null;
        }

        ArrayList<String> resultLines = null;

        // Truncated to an int, so a size below 1 becomes 0 and the method returns null.
        int textSize = (int) paint.getTextSize();
        FontMetrics fontMetrics = PaintUtils.getFontMetrics(paint);
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float textWidth = paint.measureText(text);

        if (maxLineCount <= 0) {
            // A non-positive limit is treated as unlimited.
            maxLineCount = Integer.MAX_VALUE;
        }

        if (textSize > 0) {
            resultLines = new ArrayList<String>();
            if (covertNewLine) {
                int heightLineCount = 0;
                // Tries 1, 2, ... lines and returns at the first fit. Each pass can only shrink
                // the paint's size further, because fitTextSizeToHeight never grows it. With no
                // limit the loop ends at the latest when the line count reaches the text length,
                // since every line holds at least one character.
                while (heightLineCount < maxLineCount) {
                    heightLineCount += 1;
                    // 按每行所占高度（rectHeight / 行数）缩小文字尺寸
                    textSize = DrawingUtils.fitTextSizeToHeight(paint, rectHeight / heightLineCount);
                    // 给定行数下能否放下全部文本
                    boolean canFillText = DrawingUtils.fillWrappedLines(paint, text, heightLineCount, rectWidth, resultLines, false);
                    if (canFillText) {
                        return resultLines;
                    }
                }

                // 行数用尽，继续缩小文字尺寸直到能放下；尺寸降到 1 时截断文本
                do {
                    // Once the line limit is used up, the size drops by one step at a time at that
                    // line count. At size 1 the result of fillWrappedLines, whose final line
                    // carries an ellipsis, is returned.
                    if (textSize <= 1) {
                        fillWrappedLines(paint, text, heightLineCount, rectWidth, resultLines, true);
                        return resultLines;
                    }
                    textSize -= 1;
                    paint.setTextSize(textSize);
                } while (!fillWrappedLines(paint, text, heightLineCount, rectWidth, resultLines, false));
                return resultLines;
            }
            else {
                // 保持文字尺寸，放不下时截断
                boolean needEllipsize = textWidth > rectWidth;
                // Text that fits on one line is kept whole as a single element.
                if (needEllipsize) {
                    if (text.length() <= 1) {
                        resultLines = null;
                    }
                    else {
                        // The number of lines that fit vertically, capped by maxLineCount; e.g.
                        // height 100 with line height 40 gives 2. A rectangle shorter than one
                        // line gives 0, and fillWrappedLines then still adds one ellipsized line.
                        int maxLineCount2 = Math.min((int) (rectHeight / textHeight), maxLineCount);
                        fillWrappedLines(paint, text, maxLineCount2, rectWidth, resultLines, true);
                    }
                }
                else {
                    resultLines.add(text);
                }
            }
        }

        return resultLines;
    }

    /**
     * 按宽度把文本折成至多 maxLineCount 行放入 fillLines；放不下时最后一行截断并加省略号。
     *
     * @return true 全部文本已放下；false 有内容被截断
     */
    public static boolean fillWrappedLines(Paint paint, String text,
            int maxLineCount, float maxWidth, ArrayList<String> fillLines,
            boolean abandonRedundantContent) {
        int textLength = text.length();
        // The caller's list is emptied first, so it holds only this call's lines.
        fillLines.clear();

        int index = 0;
        String lineText = text;
        // Each pass takes the longest prefix of the rest that fits, keeping at least one
        // character. Example with 10 px glyphs, width 40 and two lines: "abcd efghij" yields
        // "abcd" and skips the space. The rest, "efghij", is cut after the loop to "e...", and
        // false is returned.
        for (int i = 0; i < maxLineCount; ++i) {
            String fitText = truncateText(paint, lineText, maxWidth, null, true); // 不需要省略号
            index += fitText.length();
            // The whole text has been consumed, so the line list is complete.
            if (index >= textLength) {
                fillLines.add(fitText);
                return true;
            }
            // The last allowed line is not added here; it is rebuilt with an ellipsis after the
            // loop.
            if (i < maxLineCount - 1) {
                fillLines.add(fitText);
                index += 1; // 跳过断行处的一个字符
                lineText = text.substring(index, textLength);
            }
        }

        // One line keeps the tail with a leading ellipsis; several lines keep the head of the
        // remainder with a trailing one. With maxLineCount 0 the loop never runs and the whole
        // text becomes this single line.
        if (maxLineCount == 1) {
            lineText = truncateText(paint, lineText, maxWidth, ELLIPSIS, false);
        }
        else {
            lineText = truncateText(paint, lineText, maxWidth, ELLIPSIS, true);
        }
        fillLines.add(lineText);

        return false;
    }

    /**
     * Clears tmpLinesArray and fills it with consecutive longest-fitting prefixes. Unlike
     * fillWrappedLines, no character is skipped between lines and there is no line cap. Every line
     * has at least one character, so the loop ends. Example with 10 px glyphs and width 40:
     * "abcdefghij" gives "abcd", "efgh" and "ij", a count of 3.
     */
    private static int countWrappedLines(Paint paint, String text, float maxWidth, ArrayList<String> tmpLinesArray) {
        int remaining = text.length();

        tmpLinesArray.clear();

        while (remaining > 0) {
            String lineText = DrawingUtils.truncateText(paint, text, maxWidth, null, true); // 不需要省略号

            tmpLinesArray.add(lineText);

            int lineLength = lineText.length();
            text = text.substring(lineLength, remaining);
            remaining -= lineLength;
        }
        int wrappedLinesCount = tmpLinesArray.size();

        return wrappedLinesCount;
    }

    ////////// Text fitting ///////////

    /**
     * 截断文字使其刚好小于等于指定的宽度（至少保留一个字符）。
     * bounded 为 true 时保留开头并在末尾加 ellipsizeMark，否则保留末尾并在开头加 ellipsizeMark。
     */
    public static String truncateText(Paint paint, String text,
            float maxWidth, String ellipsizeMark, boolean bounded) {
        boolean fit = false;
        String substr = text;
        int index = text.length();
        // Each pass measures the candidate together with its mark, then drops one more character;
        // 0.5 px of slack absorbs rounding. The loop stops at one character without measuring it,
        // so the result can still be wider than maxWidth. Text that fits at once comes back
        // unchanged, with no mark.
        for (int i = 0; !fit && index > 1; ++i) {
            float measuredWidth = paint.measureText(substr);
            if (measuredWidth <= maxWidth + 0.5) {
                fit = true;
                break;
            }
            index -= 1;
            if (bounded) {
                substr = text.substring(0, index);
            } else {
                // Keeps the last index characters; with 10 px glyphs, width 60 and "...",
                // "abcdefgh" goes through "...bcdefgh" and shorter forms down to "...fgh" (60 px).
                substr = text.substring(text.length() - index, text.length());
            }

            if (!TextUtils.isEmpty(ellipsizeMark)) {
                if (bounded) {
                    substr = substr.concat(ellipsizeMark);
                } else {
                    substr = ellipsizeMark.concat(substr);
                }
            }
        }

        return substr;
    }

    /**
     * 缩小文字尺寸，使得其高度 textHeight 不大于给定的 containerHeight
     *
     * @return 更新后的文字尺寸
     */
    private static int fitTextSizeToHeight(Paint paint, float containerHeight) {
        // Starts from the size truncated to an int; if the text already fits, the paint keeps its
        // original fractional size.
        int textSize = (int) paint.getTextSize();
        FontMetrics fontMetrics = PaintUtils.getFontMetrics(paint);
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Steps down one unit at a time, re-reading the metrics each time, until bottom minus top
        // fits or the size reaches 1.
        while (textHeight > containerHeight && textSize > 1) {
            textSize -= 1;
            paint.setTextSize(textSize);
            fontMetrics = PaintUtils.getFontMetrics(paint);
            textHeight = fontMetrics.bottom - fontMetrics.top;
        }
        return textSize;
    }

    /**
     * 调整字体大小使文字折行后不超过给定行数。方法使用二分法寻找合适字体大小。
     *
     * @param paint
     *            画笔，不应该为 null；其文字尺寸为上限，并会被修改为合适的文字尺寸
     * @param text
     *            一段文字
     * @param tmpLinesArray
     *            存放折行结果的临时列表
     * @param maxWidth
     *            每行的最大宽度
     * @param maxLineCount
     *            最大的行数
     */
    public static void fitTextSizeToLines(Paint paint, String text, ArrayList<String> tmpLinesArray, int maxWidth, int maxLineCount) {
        if (text == null || tmpLinesArray == null || text.length() == 0) {
            return;
        }

        int textSize = (int) paint.getTextSize();
        if (textSize > 0) {
            int heightLineCount = 0;
            // Binary search over [1, paint size]: high is known to give too many lines, and low is
            // assumed to fit.
            int high = textSize;
            int low = 1;
            paint.setTextSize(high);
            int numberOfLines = countWrappedLines(paint, text, maxWidth, tmpLinesArray);
            heightLineCount = numberOfLines;
            // If the current size already fits, the paint is left at that size, now truncated to
            // an int.
            if (heightLineCount > maxLineCount) {
                textSize = low;
                // Example: size 20 gives 4 lines with a limit of 2. If 10 gives 2, 15 gives 3, 12
                // gives 2 and 13 gives 3, the range narrows to 12 and 13.
                while (low + 1 < high) {
                    textSize = (low + high) / 2;
                    paint.setTextSize(textSize);
                    // 当前文字尺寸下折行后的行数
                    numberOfLines = countWrappedLines(paint, text, maxWidth, tmpLinesArray);
                    if (numberOfLines > maxLineCount) {
                        high = textSize;
                    }
                    else {
                        low = textSize;
                    }
                }
                // If the last probe gave too many lines, fall back to low; otherwise the paint
                // already holds low from that probe. When the loop never ran, numberOfLines is
                // still the count at high, so low is applied.
                if (numberOfLines > maxLineCount) {
                    textSize = low;
                    paint.setTextSize(textSize);
                }
            }
        }
    }

    /**
     * 在给定的文字尺寸范围内调整字体大小，使文字折行后不超过给定行数。方法使用二分法寻找合适字体大小。
     * <p>
     * 算法说明：先用最大文字尺寸，行数超出时检查最小文字尺寸能否放下，能放下则在两者之间二分查找。
     *
     * @param paint 画笔，不应该为 null；会被修改为合适的文字尺寸
     * @param text 一段文字
     * @param tmpLinesArray 存放折行结果的临时列表
     * @param maxWidth 每行的最大宽度
     * @param maxTextSize 指定的最大文字尺寸
     * @param minimalTextSize 指定的最小文字尺寸
     * @param maxLineCount 最大的行数
     */
    public static void fitTextSizeRange(Paint paint, String text,
            ArrayList<String> tmpLinesArray, int maxWidth, float maxTextSize, float minimalTextSize, int maxLineCount) {
        if (text == null || tmpLinesArray == null || text.length() == 0) {
            return;
        }

        int textSize = (int) paint.getTextSize();
        // The paint's current size matters only here: a non-positive size skips everything, and
        // otherwise the search starts from maxTextSize.
        if (textSize > 0) {
            int high;
            int low;
            paint.setTextSize(maxTextSize);
            int numberOfLines = countWrappedLines(paint, text, maxWidth, tmpLinesArray);
            // If maxTextSize already fits, the paint stays at it.
            if (numberOfLines > maxLineCount) {
                // 最大文字尺寸下行数过多，改用最小文字尺寸
                paint.setTextSize(minimalTextSize);
                // If even minimalTextSize gives too many lines, the paint is left at
                // minimalTextSize.
                if (countWrappedLines(paint, text, maxWidth, tmpLinesArray) <= maxLineCount) {
                    // 最小文字尺寸能放下，在两者之间查找
                    low = (int) minimalTextSize;
                    high = (int) maxTextSize;
                    // Mirror of fitTextSizeToLines: low fits and high does not, with both bounds
                    // truncated to ints.
                    while (low + 1 < high) {
                        textSize = (low + high) / 2;
                        paint.setTextSize(textSize);
                        numberOfLines = countWrappedLines(paint, text, maxWidth, tmpLinesArray);
                        if (numberOfLines <= maxLineCount) {
                            low = textSize;
                        }
                        else {
                            high = textSize;
                        }
                    }

                    // Same fallback as fitTextSizeToLines. When the two bounds differ by 1 or less
                    // the loop is skipped, and minimalTextSize, cut to an int, is applied.
                    if (numberOfLines > maxLineCount) {
                        textSize = low;
                        paint.setTextSize(textSize);
                    }
                }
            }
        }
    }

    //////////////// Drawable image ////////////////////
    /**
     * 将给定尺寸等比例缩小到矩形内（不放大），并在矩形中居中，返回所占的区域。
     */
    public static Rect fitRect(RectF rect, int bitmapWidth, int bitmapHeight) {
        float areaWidth = rect.width();
        float areaHeight = rect.height();
        // Only scales down; a smaller bitmap keeps its size and is just centered.
        if (areaWidth < bitmapWidth || areaHeight < bitmapHeight) {
            float ratio = Math.min(areaWidth / bitmapWidth, areaHeight
                    / bitmapHeight);
            // The compound assignment truncates back to int. Example: rect 100 x 50 and bitmap 200
            // x 200 give ratio 0.25 and size 50 x 50, offset 25 and 0 from the rect's corner.
            bitmapWidth *= ratio;
            bitmapHeight *= ratio;
        }
        float left = rect.left + (rect.width() - bitmapWidth) / 2;
        float top = rect.top + (rect.height() - bitmapHeight) / 2;

        Rect bitmapRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        // The position is truncated to whole pixels.
        bitmapRect.offsetTo((int)left, (int)top);
        return bitmapRect;
    }
}
