/*
 * Shows one subject's knowledge points as a "good" grid of name tiles and three "bad" tables (new,
 * low and high). Each table is built as a list of KnowledgePointAsymmetricItem cells with column
 * and row spans, then handed to an AsymmetricGridViewAdapter. getContentView inflates the layout,
 * sets up the grids and wires the expand buttons, and setData relies on the fields it assigns, so
 * it must have run first. setData fills all four sections, then sets the header text and the
 * no-data layout from which sections ended up visible. Each bad table is first capped to the
 * header plus its first five data rows, and its button lifts the cap.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ScoreFormatter;
import com.iflytek.elpmobile.paper.ui.exam.model.SubjectKnowledgeData;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricGridView;
import com.iflytek.elpmobile.paper.ui.exam.tableview.KnowledgePointAsymmetricItem;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.BaseKnowledgePointGridViewAdapter;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.KnowledgePointBadDetailFourGridViewAdapter;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.KnowledgePointBadDetailThreeGridViewAdapter;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.KnowledgePointGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudentKnowledgePointDetailView extends ExamBaseView<SubjectKnowledgeData> {

    private KnowledgePointAsymmetricGridView mGoodGridView;
    private KnowledgePointAsymmetricGridView mBadNewGridView;
    private KnowledgePointAsymmetricGridView mBadLowGridView;
    private KnowledgePointAsymmetricGridView mBadHighGridView;
    private LinearLayout mGoodLayout;
    private LinearLayout mBadNewLayout;
    private LinearLayout mBadLowLayout;
    private LinearLayout mBadHighLayout;
    private LinearLayout mNoDataLayout;

    private TextView tv_knowledge_content;
    private LinearLayout mNewButtonLinearLayout;
    private LinearLayout mLowButtonLinearLayout;
    private LinearLayout mHighButtonLinearLayout;
    /**
     * Shared by every setBadKnowledgeDatas call: it is summed while one table is built and reset
     * to zero right after that table's height is set. A table with an empty list returns before
     * touching it.
     */
    private int rowSpanTotal=0;//每行的知道点占的单位高度之和
    /**
     * Pixel height of one row unit. All four grids use it, and setBadKnowledgeDatas divides by it,
     * so it must be set before setBadGridViewProperty runs.
     */
    private int rowHeight;

    private Context mContext;

    public StudentKnowledgePointDetailView(Context context) {
        super(context);
        mContext = context;
    }

    public StudentKnowledgePointDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void setArgs(Bundle args) {

    }

    @Override
    protected View getContentView() {
        // Top padding and the section title are applied each time the content view is built,
        // before the layout is inflated.
        setPadding(0, getResources().getDimensionPixelSize(AppResources.Dimen.px60), 0, 0);
        setTitle("查看考点分析，定位薄弱知识点", getResources().getDimensionPixelSize(AppResources.Dimen.px40));
        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout.paper_exam_student_knowledgepoint_detail_layout, null);
        mGoodLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_knowledgepoint_good_layout);
        mGoodGridView = (KnowledgePointAsymmetricGridView) view.findViewById(AppResources.Id.exam_knowledgepoint_good_asymmetric_gridview);
        // rowHeight is read here for the good grid and then again inside the three
        // setBadGridViewProperty calls below, so this assignment has to stay ahead of them.
        rowHeight = getResources().getDimensionPixelSize(AppResources.Dimen.px66);
        mGoodGridView.setRequestedRowHight(rowHeight);
        mGoodGridView.setDivider(getResources().getDrawable(AppResources.Drawable.knowledgepoint_good_asymmetric_gridview_item_divider_vertical));
        mGoodGridView.setDividerHorizontalResid(AppResources.Drawable.knowledgepoint_good_asymmetric_gridview_item_divider_horizontal);
        mGoodGridView.setDividerVerticalResid(AppResources.Drawable.knowledgepoint_good_asymmetric_gridview_item_divider_vertical);
        mGoodGridView.setDividerHeight(getResources().getDimensionPixelSize(AppResources.Dimen.px20));


        mBadNewLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_knowledgepoint_bad_new_layout);
        mBadLowLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_knowledgepoint_bad_low_layout);
        mBadHighLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_knowledgepoint_bad_high_layout);

        mBadNewGridView = (KnowledgePointAsymmetricGridView) view.findViewById(AppResources.Id.exam_knowledgepoint_bad_asymmetric_gridview_new);
        mBadLowGridView = (KnowledgePointAsymmetricGridView) view.findViewById(AppResources.Id.exam_knowledgepoint_bad_asymmetric_gridview_low);
        mBadHighGridView = (KnowledgePointAsymmetricGridView) view.findViewById(AppResources.Id.exam_knowledgepoint_bad_asymmetric_gridview_high);

        setBadGridViewProperty(mBadNewGridView);
        setBadGridViewProperty(mBadLowGridView);
        setBadGridViewProperty(mBadHighGridView);

        mNewButtonLinearLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_knowledgepoint_read_more_btn_lin_new);
        mLowButtonLinearLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_knowledgepoint_read_more_btn_lin_low);
        mHighButtonLinearLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_knowledgepoint_read_more_btn_lin_high);
        // All buttons start visible; setBadKnowledgeDatas hides each one again when its list has
        // five or fewer entries.
        mNewButtonLinearLayout.setVisibility(View.VISIBLE);
        mLowButtonLinearLayout.setVisibility(View.VISIBLE);
        mHighButtonLinearLayout.setVisibility(View.VISIBLE);

        // The expand action hides its own button and swaps the fixed capped height set in
        // setBadKnowledgeDatas for WRAP_CONTENT, so every row of that table shows. The low and
        // high buttons below follow the same pattern for their own grids.
        mNewButtonLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNewButtonLinearLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) mBadNewGridView.getLayoutParams();
                gridLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mBadNewGridView.setLayoutParams(gridLayoutParams);

            }
        });
        mLowButtonLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLowButtonLinearLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) mBadLowGridView.getLayoutParams();
                gridLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mBadLowGridView.setLayoutParams(gridLayoutParams);

            }
        });
        mHighButtonLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHighButtonLinearLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) mBadHighGridView.getLayoutParams();
                gridLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                mBadHighGridView.setLayoutParams(gridLayoutParams);

            }
        });

        tv_knowledge_content = (TextView) view.findViewById(AppResources.Id.tv_knowledge_content);
        mNoDataLayout = (LinearLayout) view.findViewById(AppResources.Id.exam_knowledge_no_data);
        return view;
    }


    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType type) {

    }

    @Override
    public void set3orXView(boolean is3orX) {

    }

    //初始化bad填充带行和列或者分隔符等参数即样式
    private void setBadGridViewProperty(KnowledgePointAsymmetricGridView badGridView) {
        badGridView.setRequestedRowHight(rowHeight);
        badGridView.setRequestedColumnCount(25);
        badGridView.setBackgroundColor(Color.parseColor("#F1F1F1"));
        badGridView.setDivider(getResources().getDrawable(AppResources.Drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_vertical));
        badGridView.setDividerHorizontalResid(AppResources.Drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_horizontal);
        badGridView.setDividerVerticalResid(AppResources.Drawable.knowledgepoint_baddetail_asymmetric_gridview_item_divider_vertical);
    }

    @Override
    public void setData(final SubjectKnowledgeData data) {
        // post queues the fill on this view's UI thread message queue instead of running it at
        // once. Column widths are therefore read from the grids when the Runnable runs.
        post(new Runnable() {

            @Override
            public void run() {
                setGoodKnowledgeDatas(data.getGoodKnowledges());
                setBadKnowledgeDatas(data.getBadNewKnowledges(), mBadNewLayout, mBadNewGridView, mNewButtonLinearLayout, false);
                setBadKnowledgeDatas(data.getBadLowKnowledges(), mBadLowLayout, mBadLowGridView, mLowButtonLinearLayout, true);
                setBadKnowledgeDatas(data.getBadHighKnowledges(), mBadHighLayout, mBadHighGridView, mHighButtonLinearLayout, true);

                // The explanatory text is hidden only when all three bad sections were hidden by
                // an empty list. The no-data layout then shows only if the good section is also
                // empty.
                if (mBadNewLayout.getVisibility() == View.GONE && (mBadLowLayout.getVisibility() == View.GONE) && (mBadHighLayout.getVisibility() == View.GONE)) {
                    tv_knowledge_content.setVisibility(View.GONE);
                    if (mGoodLayout.getVisibility() == View.GONE) {
                        mNoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        mNoDataLayout.setVisibility(View.GONE);
                    }

                } else {
                    tv_knowledge_content.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * A null or empty list hides the good section; null entries are skipped. Each tile is one row
     * high and as many columns wide as its measured text needs. For example, text 130px wide with
     * a 50px column width gives ceil(2.6) = 3 columns, capped at the grid's requested column
     * count.
     */
    public void setGoodKnowledgeDatas(List<SubjectKnowledgeData.SubjectKnowledgeInfo> list) {
        if (list == null || list.size() == 0) {
            mGoodLayout.setVisibility(View.GONE);
        } else {
            mGoodLayout.setVisibility(View.VISIBLE);
            mGoodGridView.setRequestedHorizontalSpacing(getResources().getDimensionPixelOffset(AppResources.Dimen.px20));

            List<KnowledgePointAsymmetricItem> items = new ArrayList<>();

            // The paint is taken from a throwaway TextView so it carries that view's default
            // typeface; only the text size is changed.
            TextPaint textPaint = new TextView(mContext).getPaint();
            textPaint.setTextSize(getResources().getDimensionPixelOffset(AppResources.Dimen.px24));
            float word = mGoodGridView.getColumnWidth();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    continue;
                }
                int rowSpan = 1;
                // Only the last ">>" segment is shown, so "A>>B>>C" becomes "C"; a name without
                // ">>" is kept whole.
                String content = list.get(i).getKnowledgeName().split(">>")[list.get(i).getKnowledgeName().split(">>").length - 1];
                float length = textPaint.measureText(content);
                int columnSpan = (int) Math.ceil(length / word);//列占的单位宽度
                // The cap keeps a very long name from asking for more columns than one grid row
                // has.
                if (columnSpan > mGoodGridView.getRequestedColumnCount()) {
                    columnSpan = mGoodGridView.getRequestedColumnCount();
                }
                KnowledgePointAsymmetricItem knowledgePointItem = new KnowledgePointAsymmetricItem(columnSpan, rowSpan, content);
                items.add(knowledgePointItem);

            }


            setGoodGridViewDatas(items);
        }
    }

    /**
     * The good items are styled by KnowledgePointGridViewAdapter with dark text and a stroke
     * background. AsymmetricGridViewAdapter then places them on mGoodGridView by their spans.
     */
    public void setGoodGridViewDatas(List<KnowledgePointAsymmetricItem> datas) {
        BaseKnowledgePointGridViewAdapter goodAdapter = new KnowledgePointGridViewAdapter(getContext(), datas);
        goodAdapter.setTextColor(Color.parseColor("#4b4b4b"));
        goodAdapter.setBackGround(AppResources.Drawable.exam_knowledgepoint_item_stroke);
        AsymmetricGridViewAdapter badAdapter = new AsymmetricGridViewAdapter(getContext(), mGoodGridView, goodAdapter);
        mGoodGridView.setAdapter(badAdapter);
    }

    /**
     * isOne selects the four-column layout (knowledge point, score, my/city rate, details) with
     * spans 9/4/6/6. Otherwise it uses three columns with spans 10/5/10. The header row is added
     * first, then one row of cells per non-null entry, all sharing that entry's computed row span.
     * The grid's height is then capped before the adapter is set.
     */
    public void setBadKnowledgeDatas(List<SubjectKnowledgeData.SubjectKnowledgeInfo> list, LinearLayout linearLayout, KnowledgePointAsymmetricGridView gridView, LinearLayout buttonLin, boolean isOne) {
        if (list == null || list.size() == 0) {
            linearLayout.setVisibility(View.GONE);
            return;
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        List<KnowledgePointAsymmetricItem> items = new ArrayList<>();
        int firstColumnSpan;
        int secondColumnSpan;
        int thirdColumnSpan;
        int fourthColumnSpan;
        if (isOne) {
            firstColumnSpan = 9;
            secondColumnSpan = 4;
            thirdColumnSpan = 6;
            fourthColumnSpan = 6;
        } else {
            firstColumnSpan = 10;
            secondColumnSpan = 5;
            thirdColumnSpan = 10;
            fourthColumnSpan = 0;
        }
        // A default TextPaint is used here, so widths are measured at its default text size, not
        // the px24 size used for good tiles.
        TextPaint textPaint = new TextPaint();
        float word = gridView.getColumnWidth();
        // header row
        int headerRowSpan = 1;
        KnowledgePointAsymmetricItem knowledgePointItem0 = new KnowledgePointAsymmetricItem(firstColumnSpan, headerRowSpan, "知识点");
        items.add(knowledgePointItem0);
        KnowledgePointAsymmetricItem knowledgePointItem1 = new KnowledgePointAsymmetricItem(secondColumnSpan, headerRowSpan, "分值");
        items.add(knowledgePointItem1);
        KnowledgePointAsymmetricItem knowledgePointItem2 = new KnowledgePointAsymmetricItem(thirdColumnSpan, headerRowSpan, "当前掌握率：\n我的/本市平均");
        items.add(knowledgePointItem2);
        if (isOne) {
            KnowledgePointAsymmetricItem knowledgePointItem3 = new KnowledgePointAsymmetricItem(fourthColumnSpan, headerRowSpan, "历史掌握率");
            items.add(knowledgePointItem3);
        }
        // Five matches the m < 5 limit below: the capped height already fits five rows, so the
        // expand button is only needed beyond that.
        int showNum = 5;
        if (list.size() <= showNum) {
            buttonLin.setVisibility(View.GONE);
        } else {
            buttonLin.setVisibility(View.VISIBLE);
        }
        for (int m = 0; m < list.size(); m++) {
            if (list.get(m) == null) {
                continue;
            }
            int knowledgeContentRowSpan;
            String content = list.get(m).getKnowledgeName().split(">>")[list.get(m).getKnowledgeName().split(">>").length - 1];
            float length = textPaint.measureText(content);
            // modNumber estimates the wrapped line count as text width over the first column's
            // pixel width plus one, truncated. The row span is then lines times the px30 line
            // height over rowHeight, plus one. For example, 400px of text in a 9 × 20px column
            // gives 2.22 + 1 = 3 lines; with a 30px line and a 66px row, 90 / 66 = 1, so the span
            // is 2.
            int modNumber = (int) (length / (firstColumnSpan * word) + 1);
            knowledgeContentRowSpan = modNumber * getResources().getDimensionPixelSize(AppResources.Dimen.px30) / rowHeight + 1;
            // Only indexes 0–4 count toward the capped height. A null entry among them is skipped
            // earlier and adds nothing.
            if (m < 5) {
                rowSpanTotal += knowledgeContentRowSpan;
            }
            double myScore = list.get(m).getTotalScore();//我的得分
            int myScoreRate = list.get(m).getScoreRatio();//我的知道点掌握率
            int cityScoreRate = list.get(m).getCityScoreRatio();//本市的知道点掌握率

            KnowledgePointAsymmetricItem knowledgePointItem4 = new KnowledgePointAsymmetricItem(firstColumnSpan, knowledgeContentRowSpan, content);
            items.add(knowledgePointItem4);
            KnowledgePointAsymmetricItem knowledgePointItem5 = new KnowledgePointAsymmetricItem(secondColumnSpan, knowledgeContentRowSpan, ScoreFormatter.withoutPointZero((float) myScore));
            items.add(knowledgePointItem5);
            KnowledgePointAsymmetricItem knowledgePointItem6 = new KnowledgePointAsymmetricItem(thirdColumnSpan, knowledgeContentRowSpan, myScoreRate + "%/" + cityScoreRate + "%");
            items.add(knowledgePointItem6);
            if (isOne) {
                KnowledgePointAsymmetricItem knowledgePointItem7 = new KnowledgePointAsymmetricItem(fourthColumnSpan, knowledgeContentRowSpan, "查看详情");
                items.add(knowledgePointItem7);
            }

        }

        LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // The extra +1 row covers the header. rowSpanTotal is cleared immediately so the next
        // table starts from zero.
        gridLayoutParams.height = (rowSpanTotal + 1) * gridView.getRequestedRowHight();
        rowSpanTotal = 0;
        gridView.setLayoutParams(gridLayoutParams);
        setBadGridViewDatas(list, gridView, items, isOne);
    }

    /**
     * Only the four-column adapter also receives the source list alongside the cells; the
     * three-column adapter gets the cells alone.
     */
    public void setBadGridViewDatas(List<SubjectKnowledgeData.SubjectKnowledgeInfo> list, KnowledgePointAsymmetricGridView gridView, List<KnowledgePointAsymmetricItem> mDatas, boolean IsOne) {
        BaseKnowledgePointGridViewAdapter mAdapter;
        if (IsOne) {
            mAdapter = new KnowledgePointBadDetailFourGridViewAdapter(getContext(), list, mDatas);
        } else {
            mAdapter = new KnowledgePointBadDetailThreeGridViewAdapter(getContext(), mDatas);
        }
        AsymmetricGridViewAdapter asymmetricAdapter = new AsymmetricGridViewAdapter(getContext(), gridView, mAdapter);
        gridView.setAdapter(asymmetricAdapter);
    }

    /**
     * MOVE events are consumed by returning true without calling super, so neither the children
     * nor this view's own handling sees drags. Down, up and other actions are dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_MOVE) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }
}
