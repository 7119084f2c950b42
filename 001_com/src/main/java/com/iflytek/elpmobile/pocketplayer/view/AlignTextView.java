/*
 * Draws text justified so each wrapped line spans the content width, except the last line of each
 * paragraph, which is placed left, centered or right. onLayout runs the split once per text
 * change. It splits the text on newlines, breaks each paragraph into lines by measured width,
 * records the tail lines, and grows the bottom padding to fit lines beyond what a plain TextView
 * would produce. onDraw then paints every line character by character from those lists. The
 * firstCalc flag, reset by both setText methods, ties the two together.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义TextView，实现了两端对齐
 */
public class AlignTextView extends AppCompatTextView {

    /**
     * Filled by calc during onLayout and read by onDraw; an empty paragraph is stored as a single
     * newline entry.
     */
    private List<String> lines = new ArrayList<>(); // 保存每一行文字

    /**
     * Indices into lines; calc appends the index of the last line of every paragraph, including
     * empty ones.
     */
    private List<Integer> tailLines = new ArrayList<>(); // 保存每段的最后一行，这些行不做两端对齐

    // 左中右对齐方式
    private Align align = Align.ALIGN_LEFT;
    private int width; // TextView实际宽度

    /**
     * True until onLayout has split the current text; both setText overloads set it again so the
     * next layout redoes the split.
     */
    private volatile boolean firstCalc = true;

    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingAdd = 0.0f;

    /**
     * Number of leading characters on the first line that onDraw paints in a fixed alternate color
     * instead of the text color.
     */
    private int mEnd = 0;

    private int originalHeight = 0;
    private int originalPaddingBottom = 0;
    private int originalLineCount = 0;

    /**
     * Marks the next setPadding call as coming from onLayout, so that call does not overwrite
     * originalPaddingBottom.
     */
    private boolean setPaddingFromMe = false;

    /**
     * Per-line height derived in onLayout from the plain TextView measurement; onDraw steps down
     * one of these per line.
     */
    private float textHeight;
    private float textLineSpaceExtra = 0.0f;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTextIsSelectable(false);

        // 获取lineSpacingExtra属性值
        int[] attributesArray = new int[]{
                android.R.attr.lineSpacingExtra,
                android.R.attr.lineSpacingMultiplier
        };
        TypedArray a = context.obtainStyledAttributes(attrs, attributesArray);

        lineSpacingAdd = a.getDimensionPixelSize(0, 0);
        lineSpacingMultiplier = a.getFloat(1, 1.0f);

        // Runs after the superclass constructor, so this fixed default replaces any bottom padding
        // recorded by setPadding during inflation.
        originalPaddingBottom = Utils.dip2px(getContext(), 2f);

        a.recycle();

        // 获取align属性值
        TypedArray a1 = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        // Unknown values fall back to left alignment, the same as 0.
        int n = a1.getInt(R.styleable.AlignTextView_align, 0);
        switch (n) {
            case 0:
                align = Align.ALIGN_LEFT;
                break;
            case 1:
                align = Align.ALIGN_CENTER;
                break;
            case 2:
                align = Align.ALIGN_RIGHT;
                break;
            default:
                align = Align.ALIGN_LEFT;
                break;
        }
        a1.recycle();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (firstCalc) {
            width = getMeasuredWidth();
            String text = getText().toString();

            TextPaint paint = getPaint();

            // 先分析该段文字排列多少行
            lines.clear();
            tailLines.clear();

            // Measures a throwaway TextView with the same text size and content width to learn how
            // many lines and how much height the default layout would use.
            measureTextViewHeight(text, paint.getTextSize(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight());

            // Each newline-separated paragraph is wrapped separately, so every paragraph gets its
            // own tail line.
            String[] split = text.split("\\n");
            for (String aSplit : split) {
                calc(paint, aSplit);
            }

            Log.i("king", "lines=" + lines.size());
            // Clamping keeps the line difference below from going negative when the custom split
            // yields fewer lines.
            if (originalLineCount > lines.size()) {
                originalLineCount = lines.size();
            }
            // Example: a plain height of 300 over 5 lines gives 60 per line. With multiplier 1.2
            // and extra 4 the spacing is 60 × 0.2 + 4 = 16, and 7 custom lines add (60 + 16) × 2 =
            // 152 pixels of bottom padding.
            textHeight = originalHeight * 1f / originalLineCount;
            textLineSpaceExtra = textHeight * (lineSpacingMultiplier - 1f) + lineSpacingAdd;
            int heightDiff = (int) ((textHeight + textLineSpaceExtra) * (lines.size() - originalLineCount));

            // The flag lets setPadding keep originalPaddingBottom as the base, so repeated layouts
            // do not accumulate padding.
            setPaddingFromMe = true;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), heightDiff + originalPaddingBottom);

            firstCalc = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i("king", "onDraw");

        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());// 重要：把文本的颜色设置给TextPaint对象
        paint.drawableState = getDrawableState();
        width = getMeasuredWidth();

        // 重要提示：Paint.ascent()表示是基线的距离，不同于Canvas.drawText()，它只是基线的一个参考标准线，
        // 并非是指从哪个位置开始绘制文字。简单来说，Paint的ascent值是负值，
        // 因此为了把文字显示出来，应该讲y坐标增加一个ascent的绝对值。
        Paint.FontMetrics fm = paint.getFontMetrics();
        // section is the gap between the font's outer and inner bounds at top and bottom;
        // subtracting it from the text size gives the baseline offset of the first line.
        float bottomDistance = fm.bottom - fm.descent;
        float topDistance = fm.ascent - fm.top;
        float section = bottomDistance + topDistance;

        float textHeight = getTextSize() - section;

        // 在此处计算上下对齐如何处理
        if ((getGravity() & 0x1000) == 0) {
            textHeight = textHeight + (this.textHeight - textHeight) / 2f;
        }

        int paddingTop = getPaddingTop();

        final int paddingRight = getPaddingRight();
        int paddingLeft = getPaddingLeft();

        // From here width is the content width, and each line's surplus is measured against it.
        width = width - paddingLeft - paddingRight;

        for (int j = 0; j < lines.size(); j++) {
            float currentY = j * this.textHeight + textHeight;

            String line = lines.get(j);

            float currentX = paddingLeft;

            float drawWidth = paint.measureText(line);

            float lineDis;

            float surplusWidth = width;

            surplusWidth -= drawWidth;
            // The surplus is shared across the gaps between characters. Example: content width 300
            // and a line measuring 280 with 11 characters, so each of the 10 gaps grows by 2 and
            // the last character ends flush at the right edge.
            lineDis = surplusWidth / (line.length() - 1);

            // 每段最后一行不做两端对齐，按对齐方式偏移
            if (tailLines.contains(j)) {
                lineDis = 0f;

                if (align == Align.ALIGN_CENTER) {
                    currentX += surplusWidth / 2f;
                } else if (align == Align.ALIGN_RIGHT) {
                    currentX += surplusWidth;
                }
            }

            float xLen = 0f; // 当前字符相对行首的横向偏移

            // 开始对第j行文字逐字绘制
            for (int i = 0; i < line.length(); i++) {
                String c = line.substring(i, i + 1);
                // x comes from measuring the whole prefix, not from summing single characters,
                // plus the accumulated extra gaps.
                xLen = paint.measureText(line.substring(0, i)) + i * lineDis;

                // Only the first line's first mEnd characters take the alternate color; the paint
                // color is set again for every character.
                if (j == 0 && i < mEnd) {
                    paint.setColor(Color.parseColor("#A2A7AC"));
                    canvas.drawText(c, xLen + currentX, currentY + paddingTop + (this.textLineSpaceExtra * j), paint);
                } else {
                    paint.setColor(getCurrentTextColor());
                    canvas.drawText(c, xLen + currentX, currentY + paddingTop + (this.textLineSpaceExtra * j), paint);
                }


            }
        }
    }

    public void setAlign(Align a) {
        align = a;
        invalidate();
    }

    /**
     * Greedy wrap. t is how many copies of a reference character fit in width, using the full
     * measured width stored by onLayout. The first t + 1 characters are taken without measuring.
     * After that, each character is tested by measuring the text from the line start through it.
     * Example: width 300 and reference width 30 give t = 10, so characters 0..10 start the line
     * and measuring begins at index 11.
     */
    private void calc(Paint paint, String text) {
        if (text.length() == 0) {
            lines.add("\n");
            return;
        }

        int offset = 0;

        float textWidth = paint.measureText("中");
        int t = (int) (width / textWidth);

        StringBuilder builder = new StringBuilder(text.substring(offset, Math.min(t + 1, text.length())));

        for (int i = offset + t + 1; i < text.length(); ++i) {
            // 超出宽度则换行
            if (paint.measureText(text.substring(offset, i + 1)) > width) {
                lines.add(builder.toString());
                builder = new StringBuilder();
                // 剩余字符串长度已经不超过一行宽度，则无需再次换行
                if (text.length() - i <= t) {
                    lines.add(text.substring(i));
                    break;
                }

                // Starts the next line with t unmeasured characters and moves i so that the loop's
                // ++i lands on offset + t, the first character to measure.
                builder.append(text.substring(i, i + t));
                offset = i;
                i += (t - 1);

            } else {
                builder.append(text.charAt(i));
            }
        }

        if (builder.length() > 0) {
            lines.add(builder.toString());
        }

        // Records this paragraph's last line as a tail line for onDraw.
        tailLines.add(lines.size() - 1);
    }

    /**
     * end is stored before the text changes, so the next draw colors that many leading characters
     * of the first line.
     */
    public void setText(CharSequence text, int end) {

        mEnd = end;

        firstCalc = true;
        super.setText(text);
    }

    /**
     * Every other text change (the ordinary setText) also forces a recalculation on the next layout.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        firstCalc = true;
        super.setText(text, type);
    }

    /**
     * Calls not flagged by onLayout store their bottom value as the base to which onLayout adds
     * the extra-line height; the flag is cleared on every call.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        if (!setPaddingFromMe) {
            originalPaddingBottom = bottom;
        }
        setPaddingFromMe = false;
        super.setPadding(left, top, right, bottom);
    }

    /**
     * The throwaway view gets only the text and size, not this view's typeface or spacing.
     */
    private void measureTextViewHeight(String text, float textSize, int width) {
        TextView textView = new TextView(getContext());

        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        originalLineCount = textView.getLineCount();
        originalHeight = textView.getMeasuredHeight();

        Log.i("king", "originalLineCount=" + originalLineCount);
    }

    /**
     * Horizontal placement used only for paragraph tail lines; other lines are spread over the
     * content width.
     */
    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT;
    }

}
