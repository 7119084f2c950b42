/*
 * Draws a run of text as a pill: a rounded rectangle in its own background color with the text on
 * top in its own color and, optionally, its own size. getSize reports the width, including padding
 * and horizontal margins, to the layout, and draw paints the rectangle and then the text inside
 * that width. The setters must be called before the text is laid out, because both methods read
 * these fields. Both methods restore the paint's size, and draw also its color and alignment, so
 * neighbouring text keeps its own style.
 */
package com.iflytek.elpmobile.paper.ui.individualization.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private float cornerRadius;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private float textSize;

    /**
     * The corner radius stays 0, giving square corners, until setCornerRadius is called.
     */
    public RoundBackgroundSpan(int backgroundColor,int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    public void setCornerRadius(float cornerRadius){
        this.cornerRadius = cornerRadius;
    }

    /**
     * Left and right margins are added to the reported width and offset the rectangle; top and
     * bottom are stored only.
     */
    public void setMargins(int marginLeft,int marginTop, int marginRight, int marginBottom){
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    public void setTextSize(float size){
        this.textSize = size;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //设置画笔文本属性
        float oldTextSize = paint.getTextSize();
        // A text size of 0 means keep the paint's current size.
        if (this.textSize != 0) {
            paint.setTextSize(this.textSize);
        }
        int textWidth = (int) paint.measureText(text, start, end);

        //绘制区域宽度为（文字宽度+X边距）
        int width = paddingLeft + textWidth+paddingRight+marginLeft+marginRight;

        //恢复画笔文本属性
        paint.setTextSize(oldTextSize);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //备份画笔文本颜色
        int oldColor =paint.getColor();
        //设置画笔文本属性
        float oldTextSize = paint.getTextSize();
        if (this.textSize != 0) {
            paint.setTextSize(this.textSize);
        }

        //计算边距，确保矩形在y轴方向不占满全部空间
        int margin = (bottom - top - getTextHeight(paint)) / 2;
        if (margin < 0) {
            margin = 1;
        }
        //绘制背景矩形
        paint.setColor(backgroundColor);
        // Spans from x + marginLeft across padding and text width, leaving marginRight as empty
        // space; the top and bottom are pushed outward by paddingTop and paddingBottom.
        RectF rectF = new RectF(x+marginLeft,top+margin-paddingTop,
                x+marginLeft+paddingLeft+ (int) paint.measureText(text, start, end)+paddingRight,bottom-margin+paddingBottom);
        canvas.drawRoundRect(rectF,cornerRadius,cornerRadius,paint);

        //绘制文字
        paint.setColor(textColor);
        //只保存画笔对齐方式
        Paint.Align oldAlign = paint.getTextAlign();
        //设置画笔文本居左
        paint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        //绘制区域的高度
        int areaHeight=bottom-top;

        // Centres the glyph box on half the area height below the line top. Example: area 60,
        // top -40, bottom 10 gives 30 + 20 - 5 = 45 below the line top.
        int baseLine = (int)(top + areaHeight/2 - fontMetrics.top/2 - fontMetrics.bottom/2) ;
        // Text starts after the left margin and left padding, matching the rectangle's inner left
        // edge.
        canvas.drawText(text, start, end, x+marginLeft+paddingLeft, baseLine, paint);

        //恢复画笔文本属性
        paint.setTextAlign(oldAlign);
        paint.setTextSize(oldTextSize);
        // Restoring the color last also undoes the background and text colors set above.
        paint.setColor(oldColor);
    }

    /**
     * 计算文字的高度
     */
    private int getTextHeight(Paint paint){
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }
}
