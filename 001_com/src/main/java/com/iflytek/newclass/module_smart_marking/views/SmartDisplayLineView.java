/*
 * Renders one numbered line of marking results: the line text with coloured character ranges, and
 * below it one tag row per comment. setResult walks the line's results, sorts each into good or
 * bad by its level, adds a tag row for it and colours its positions, shifting their whole-text
 * offsets so they are relative to the line. The good and bad totals it keeps are read back through
 * the two getters.
 */
package com.iflytek.newclass.module_smart_marking.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartDisplayResultModel;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.SmartLineResultModel;

/**
 * 类描述：从上往下，从左往右渲染展示一行的智能结果
 */
public class SmartDisplayLineView extends LinearLayout {

    private LinearLayout tagContainer;
    private TextView tagContent;

    private Context context;
    private LayoutInflater inflater;

    /**
     * Zero-based; shown as lineIndex + 1 in the text prefix.
     */
    private int lineIndex;

    /**
     * Running totals across every setResult call on this view; nothing resets them, and tag rows
     * likewise keep being appended.
     */
    private int goodCount = 0;
    private int badCount = 0;


    public SmartDisplayLineView(Context context) {
        super(context);
        init(context);
    }

    public SmartDisplayLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmartDisplayLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setOrientation(VERTICAL);

        inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.smart_view_display_line, this);

        tagContainer = (LinearLayout) findViewById(R.id.ll_tag_main);
        tagContent = (TextView) findViewById(R.id.tv_tag_content);
    }

    public void setResult(int lineIndex, final SmartDisplayResultModel model){

        this.lineIndex = lineIndex;

        // Plain text is set first, so a line whose results carry no positions still shows, only
        // without the number prefix.
        tagContent.setText(model.getLineStr());

        // One builder collects the spans of all results, so each later setText shows every range
        // coloured so far.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(model.getLineStr());

        //model.getLineResult()中就是所有评语和位置的总和
        for (int i = 0; i < model.getLineResult().size(); i++) {

            SmartLineResultModel smartLineResult = model.getLineResult().get(i);

            // Error或Warn算作差的点信息
            if (smartLineResult.getLevel().equals("Error") || smartLineResult
                    .getLevel().equals("Warn")) {
                badCount++;
                addLineItem(smartLineResult, true);
            } else {
                goodCount++;
                addLineItem(smartLineResult, false);
            }

            if (!CommonUtils.isEmpty(smartLineResult.getPosition())) {

                for (int j = 0; j < smartLineResult.getPosition().size(); j++) {

                    SmartLineResultModel.PositionBean positionBean = smartLineResult.getPosition().get(j);

                    try {
                        //因为html那边是通过全文的索引计算的，而我们这里是只取了一句话，所以要减去这一行第一个字的索引，
                        // 这样才能保证后面红点绿点对上
                        int end = Integer.parseInt(positionBean.getEndPos()) - Integer
                                .parseInt(model.getStartCharPos());
                        int start =
                                Integer.parseInt(positionBean.getStartPos()) - Integer
                                        .parseInt(model.getStartCharPos());

                        if (smartLineResult.getLevel().equals("Error") || smartLineResult
                                .getLevel().equals("Warn")) {
                            spannableStringBuilder
                                    .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smart_report_bad_color)), start,
                                            end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableStringBuilder
                                    .setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smart_report_good_color)), start,
                                            end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    } catch (Exception e) {
                        MyLogUtil.e("点信息错误：" + smartLineResult.getStr());
                    }

                }
                // Rebuilt after each result that has positions; the last such result sets the
                // final text, which already carries all spans because the builder is shared.
                String index = String.valueOf(lineIndex + 1);
                tagContent.setText(new SpannableStringBuilder(index + "、").append(spannableStringBuilder));
            }
        }

    }

    private void addLineItem(SmartLineResultModel itemData, boolean isDots){

        // Inflated without a parent, so the item's root layout attributes are not applied; addView
        // then gives it the container's default params.
        View view = inflater.inflate(R.layout.smart_view_display_line_item, null);

        TextView title = (TextView) view.findViewById(R.id.tv_tag_title);

        TextView content = (TextView) view.findViewById(R.id.tv_tag_content);

        // The type is shown in square brackets, so a type X becomes [X].
        title.setText("["+itemData.getType()+"]");

        content.setText(itemData.getComment());

        //差的点用 bad 背景，否则用 good 背景
        if (isDots) {
            title.setBackgroundResource(R.drawable.smart_result_tag_line_bad);
        } else {
            title.setBackgroundResource(R.drawable.smart_result_tag_line_good);
        }

        tagContainer.addView(view);
    }

    public int getGoodCount() {
        return goodCount;
    }

    public int getBadCount() {
        return badCount;
    }
}
