/*
 * Renders one analysed line of text: the line with its flagged character ranges coloured, then one
 * tag row per analysis point, while counting good and bad points. setData drives the work. For
 * each point it classifies the level, inflates a tag row into ll_tag_main through addItem, and
 * turns the point's absolute positions into coloured spans on a copy of the line. getGoodNum and
 * getBadNum return the counts that setData accumulates, so they mean something only after it has
 * run.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;
import com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.model.SmartLineResultModel;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;

/**
 * 分析结果 - 每行数据View
 */

public class SmartDisplayLineView extends LinearLayout {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private LinearLayout ll_tag_main;
    private TextView tv_tag_content;

    private int mIndex;

    private int mGoodNum = 0;  // 当前行的优点点数
    private int mBadNum = 0;  // 当前行的缺点点数

    public SmartDisplayLineView(Context context) {
        super(context);
        initView(context);
    }

    public SmartDisplayLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartDisplayLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;

        setOrientation(LinearLayout.VERTICAL);

        mLayoutInflater = LayoutInflater.from(context);
        // Inflates with this as root, so the layout's children become children of this vertical
        // LinearLayout; the two findViewById lookups below depend on those ids being in it.
        mLayoutInflater.inflate(R.layout.smart_view_display_line,this);

        ll_tag_main = findViewById(R.id.ll_tag_main);
        tv_tag_content = findViewById(R.id.tv_tag_content);
    }

    public void setData(int position, SmartDisplayResultModel model) {
        mIndex = position;

        // 设置当前行的内容
        tv_tag_content.setText(model.getLineStr());

        // Spans are collected on a separate builder and shown only once a point has positions; if
        // no point has any, the view keeps the plain text set above, without the numbered prefix.
        SpannableStringBuilder builder = new SpannableStringBuilder(model.getLineStr());

        for (int i = 0; i < model.getLineResult().size(); i++) {
            SmartLineResultModel lineResultModel = model.getLineResult().get(i);

            // 添加详细点数据
            if (lineResultModel.getLevel().equals("Error") || lineResultModel.getLevel().equals("Warn")) {
                mBadNum++;
                addItem(lineResultModel, true);
            } else {
                mGoodNum++;
                addItem(lineResultModel, false);
            }

            // 设置当前行内容
            if (!CommonUtils.isEmpty(lineResultModel.getPosition())) {
                for (int j = 0; j < lineResultModel.getPosition().size(); j++) {
                    SmartLineResultModel.PositionBean positionBean = lineResultModel.getPosition().get(j);

                    try {
                    // Positions are absolute offsets in the whole text, so subtracting the line's
                    // start offset makes them line-relative; e.g. line start 120 and a point at
                    // 125–130 gives the span 5–10.
                    int startPos = Integer.parseInt(positionBean.getStartPos()) - Integer.parseInt(model.getStartCharPos());
                    int endPos = Integer.parseInt(positionBean.getEndPos()) - Integer.parseInt(model.getStartCharPos());

                    // 如果是Warn或者Error，设置为缺点颜色；除此之外都是优点颜色
                    if (lineResultModel.getLevel().equals("Error") || lineResultModel.getLevel().equals("Warn")) {
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smart_report_bad_color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smart_report_good_color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    } catch (Exception e) {
                        MyLogUtil.e("点信息错误：" + lineResultModel.getStr());
                    }
                }
                // Prefixes the 1-based line number, e.g. position 0 shows "1、"; the text is
                // rebuilt after each point with positions, so it holds all spans added so far.
                tv_tag_content.setText(new SpannableStringBuilder(mIndex + 1 + "、").append(builder));
            }
        }
    }

    private void addItem(SmartLineResultModel model, boolean isBad){
        // Inflated without a parent, so the row gets default LinearLayout params when it is added
        // below.
        View view = mLayoutInflater.inflate(R.layout.smart_view_display_line_item,null);

        TextView tv_tag_title = view.findViewById(R.id.tv_tag_title);
        TextView tvTagContent = view.findViewById(R.id.tv_tag_content);

        tv_tag_title.setText("[" + model.getType() + "]");
        tvTagContent.setText(model.getComment());

        // 判断优点缺点
        if (isBad) {
            tv_tag_title.setBackgroundResource(R.drawable.smart_result_tag_line_bad);
        } else {
            tv_tag_title.setBackgroundResource(R.drawable.smart_result_tag_line_good);
        }

        // Rows are appended in getLineResult order and never removed here, so calling setData
        // again adds more rows.
        ll_tag_main.addView(view);
    }

    /**
     * 当前Item的优点数
     */
    public int getGoodNum() {
        return mGoodNum;
    }

    /**
     * 当前Item的缺点数
     */
    public int getBadNum() {
        return mBadNum;
    }
}
