/*
 * A GridView that draws light 1px grid lines over its visible children after they are drawn. The
 * column count comes from dividing the grid width by the first child's width, and nothing is drawn
 * when there are no children.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.iflytek.elpmobile.AppResources;

public class LineGridView extends GridView{
    private Paint localPaint;

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View localView = getChildAt(0);

        int columnCount;
        int width;
        if(localView!=null){
            width = localView.getWidth();
            // For example, a 300px grid with 100px children gives 3 columns.
            columnCount = getWidth() / width;
        }else {
            return;
        }
        int childCount = getChildCount();
        // A new paint is built on every draw.
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeWidth(getResources().getDimensionPixelOffset(AppResources.Dimen.px1));
        localPaint.setColor(Color.parseColor("#f1f1f1"));

        // With fewer than three children, only the first child's right edge is drawn.
        if(childCount<3){
            localView = getChildAt(0);
            canvas.drawLine(localView.getRight(),
                    localView.getBottom(),
                    localView.getRight(),
                    localView.getTop(),localPaint);
        } else{
            for(int i=0;i<childCount;i++){
                localView = getChildAt(i);
                // Children in the last column get only a bottom line. Children in an incomplete
                // last row get only a right line. All other children get both. With 7 children in
                // 3 columns, children 3 and 6 get bottom lines, child 7 gets a right line, and the
                // rest get both.
                if ((i+1) % columnCount == 0) {
                    canvas.drawLine(localView.getLeft(),
                            localView.getBottom(),
                            localView.getRight(),
                            localView.getBottom(),localPaint);
                }
                else if ((i + 1) > (childCount -childCount%columnCount)) {
                    canvas.drawLine(localView.getRight(),
                            localView.getTop(),
                            localView.getRight(),
                            localView.getBottom(),localPaint);
                }
                else {
                    canvas.drawLine(localView.getRight(),
                            localView.getTop(),
                            localView.getRight(),
                            localView.getBottom(),localPaint);
                    canvas.drawLine(localView.getLeft(),
                            localView.getBottom(),
                            localView.getRight(),
                            localView.getBottom(),localPaint);
                }
            }
        }

        // When the last row is short, vertical lines are drawn for each empty cell. They are
        // offset from the last child's right edge in steps of its width: with 7 children in 3
        // columns, lines go at its right edge and one width further.
        if(childCount%columnCount!=0){
            for(int i = 0;i<columnCount -childCount%columnCount;i++){
                localView = getChildAt(childCount-1);
                canvas.drawLine(localView.getRight()+localView.getWidth()*i,
                        localView.getTop(),
                        localView.getRight()+localView.getWidth()*i,
                        localView.getBottom(),localPaint);
            }

        }

    }

}
