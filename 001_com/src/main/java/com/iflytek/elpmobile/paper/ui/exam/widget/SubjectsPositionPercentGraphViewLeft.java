package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.org.xclcharts.a.g;
import com.org.xclcharts.a.h;
import com.org.xclcharts.b.e;
import com.org.xclcharts.renderer.a.d;
import com.org.xclcharts.view.GraphicalView;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * TAG repeats the KnowledgeSplineChartLeftView string, so logs from both classes share one tag.
 */
public class SubjectsPositionPercentGraphViewLeft extends GraphicalView {
    private g mChart = new g();
    private LinkedList<String> labels = new LinkedList<String>();
    private LinkedList<h> chartData = new LinkedList<h>();
    private static final String TAG = "KnowledgeSplineChartLeftView";

    public SubjectsPositionPercentGraphViewLeft(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        chartRender();
    }

    public SubjectsPositionPercentGraphViewLeft(Context context, AttributeSet attrs){
        super(context, attrs);
        chartRender();
    }

    public SubjectsPositionPercentGraphViewLeft(Context context){
        super(context);
        chartRender();
    }


    private void chartRender()
    {
        try {
            // 屏蔽硬件加速，使用软件绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // All four values are fixed at construction. KnowledgeSplineChartLeftView takes its
            // last value from setData instead.
            mChart.b(getResources().getDimensionPixelOffset(AppResources.Dimen.px100),
                     getResources().getDimensionPixelOffset(AppResources.Dimen.px40), 0,
                    getResources().getDimensionPixelSize(AppResources.Dimen.px60)
            );
            mChart.a(labels);
            mChart.b(chartData);
            //轴设置
            d AxisChartRender = mChart.u();
            AxisChartRender.b(100.0);
            AxisChartRender.a(0.0);
            AxisChartRender.c(20.0);
            AxisChartRender.e();
            AxisChartRender.k();

            Paint mPaintTem = AxisChartRender.i();
            mPaintTem.setTextSize(getResources().getDimension(AppResources.Dimen.px24));
            mPaintTem.setColor(Color.parseColor("#A5A9AF"));

            // Axis values are inverted: "80" gives "20%" and "0" gives "100%". Text that is not a
            // number makes parseDouble throw NumberFormatException.
            AxisChartRender.a(new e(){
                @Override
                public String textFormatter(String value) {
                    Double percent = 100 - Double.parseDouble(value);
                    DecimalFormat df   = new DecimalFormat("#0");
                    String y_axis_value = df.format(percent) + "%";
                    return y_axis_value;
                }
            });
            mChart.v().b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        mChart.h(w, h);
    }



    @Override
    public void render(Canvas canvas) {
        // This sits outside the try and needs layout params with exact pixel sizes. With no
        // params, getLayoutParams() is null and render throws.
        mChart.c(0.0f,
                0.0f,
                this.getLayoutParams().width - 10,
                this.getLayoutParams().height - 10);

        try {
            mChart.b_(canvas);
        }
        catch(Exception e){
            e.printStackTrace();
            Logger.e(TAG, e.toString());
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
