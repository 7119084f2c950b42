/*
 * Lays out knowledge point names as clickable, single-line chips that wrap over several horizontal
 * rows within the available width. setDatas stores the items, the row width and the padding, then
 * calls initViews. initViews builds one TextView per item, estimates the width each will take, and
 * packs them into rows by first fit: each chip goes into the earliest row with enough room left,
 * or into a new row made by addTextViewToNewRow. Clicks go to whichever listener is stored when
 * the click happens. clearDatas removes the rows and drops the lists so the view can be filled
 * again.
 */
package com.iflytek.elpmobile.paper.ui.exam.tableview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.paper.ui.exam.model.LearnKnowledgeData;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointPassItemView extends LinearLayout {

    private List<LearnKnowledgeData.LearnKnowledgeInfo> mKnowledgePoints;

    private Context mContext;
    private int mSelfWidth;
    private List<TextView> mTextViews = new ArrayList<TextView>();
    private List<LinearLayout> mRows;
    private List<Float> mTextViewWidth;
    /**
     * Free width left in each row, indexed like mRows. A value of 0 means the row takes no more
     * chips.
     */
    private List<Float> mRowsLastWidth;
    private int mIntervalWidth;
    private int mSize;
    /**
     * Count of rows whose free width is above 0. When it is 0 the row scan is skipped and the chip
     * goes straight to a new row.
     */
    private int mNotFullRowSize;
    private ILearnKnowledgeClickListener mListener;


    public KnowledgePointPassItemView(Context context) {
        this(context, null);
    }

    public KnowledgePointPassItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public void setDatas(List<LearnKnowledgeData.LearnKnowledgeInfo> items, ILearnKnowledgeClickListener clickListener) {
        // Null or empty input returns early and leaves any views already shown in place.
        if (items == null || items.size() == 0) {
            return;
        }

        // init data
        mKnowledgePoints = items;
        mSize = mKnowledgePoints.size();
        mSelfWidth = DensityUtils.getScreenWidth() - getResources().getDimensionPixelOffset(AppResources.dimen.px33) * 2; // 减去左右每33像素的padding
        mIntervalWidth = getResources().getDimensionPixelOffset(AppResources.dimen.px54);
        mListener = clickListener;

        // init view
        initViews();
    }

    public void clearDatas() {
        // initViews only adds rows, so without this call a second setDatas would stack new rows
        // below the old ones.
        this.removeAllViews();
        this.mTextViews = null;
        this.mTextViewWidth = null;
        this.mRows = null;
        this.mRowsLastWidth = null;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundResource(AppResources.color.white);

        // One LayoutParams object is shared by every chip. Its 7-pixel left and right margins are
        // the 14 added to each measured width below.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.leftMargin = 7;
        param.rightMargin = 7;

        mTextViews = new ArrayList<TextView>();
        mTextViewWidth = new ArrayList<Float>();

        for(int index = 0; index < mSize; ++index) {
            TextView item = new TextView(mContext);

            item.setLayoutParams(param);

            item.setBackgroundColor(Color.parseColor("#F5F5F5"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelOffset(AppResources.dimen.px20));
            item.setTextColor(Color.parseColor("#57595D"));
            item.setGravity(Gravity.CENTER);

            final LearnKnowledgeData.LearnKnowledgeInfo info = mKnowledgePoints.get(index);

            item.setText(info.getKnowledgeName());
            item.setPadding(mIntervalWidth, 0, mIntervalWidth, 0);

            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setSingleLine(true);

            // Measured with the chip's own paint after its text size is set, so the estimate
            // follows the drawn text. The stored width is the text width plus both paddings plus
            // both margins.
            float currentWidth = item.getPaint().measureText(info.getKnowledgeName());
            mTextViews.add(item);
            mTextViewWidth.add(currentWidth + mIntervalWidth * 2 + 14); // 14为左右margin之和

            // set the onclick
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mListener != null) {
                        mListener.onLearnKnowledgeClick(info);
                    }
                }
            });
        }

        mRows = new ArrayList<LinearLayout>();
        mRowsLastWidth = new ArrayList<Float>();

        mNotFullRowSize = 0;
        // Example with mSelfWidth 1000 and chip widths 600, 300, 500, 100. Chip 0 opens row 0 with
        // 400 free, and chip 1 fits there, leaving 100. Chip 2 fits no row and opens row 1 with
        // 500 free. Chip 3 exactly fills row 0, which drops to 0, leaving one row not full.
        for (int index = 0; index < mSize; ++index) {
            float currentwidth = mTextViewWidth.get(index);

            if (mNotFullRowSize != 0) {
                boolean isAddedToRow = false;
                for (int indexRow = 0; indexRow < mRowsLastWidth.size(); ++indexRow) {
                    float lastwidth = mRowsLastWidth.get(indexRow);

                    // Full rows are skipped. An exact fit sets the row to 0 and lowers the
                    // not-full count, and a smaller chip only shrinks the free width.
                    if (0 < lastwidth && lastwidth >= currentwidth) {
                        isAddedToRow = true;
                        (mRows.get(indexRow)).addView(mTextViews.get(index));

                        if (currentwidth == lastwidth) {
                            mRowsLastWidth.set(indexRow, 0.0f);
                            mNotFullRowSize--;
                        } else {
                            mRowsLastWidth.set(indexRow, lastwidth - currentwidth);
                        }
                        break;
                    }
                }

                if (!isAddedToRow){
                    addTextViewToNewRow(index);
                }
            } else {
                addTextViewToNewRow(index);
            }
        }
    }

    private void addTextViewToNewRow(int indexTextView) {
        LinearLayout row = getDefaultRowLayout();
        addView(row);

        mRows.add(row);
        float currentwidth = mTextViewWidth.get(indexTextView);
        row.addView(mTextViews.get(indexTextView));
        // A chip as wide as the row or wider gets a row to itself, marked full, and its text is
        // cut short with an ellipsis.
        if (currentwidth >= mSelfWidth) {
            mRowsLastWidth.add(0.0f);
        } else {
            float emptyWidth = mSelfWidth - currentwidth;
            mRowsLastWidth.add(emptyWidth);
            mNotFullRowSize++;
        }
    }

    private LinearLayout getDefaultRowLayout() {
        LinearLayout row = new LinearLayout(mContext);
        // Row height and bottom spacing come from dimension resources, and the width fills the
        // parent.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelOffset(AppResources.dimen.px56));
        param.bottomMargin = this.getResources().getDimensionPixelOffset(AppResources.dimen.px12);
        row.setLayoutParams(param);
        row.setOrientation(HORIZONTAL);

        return row;
    }

    public interface ILearnKnowledgeClickListener {
        public void onLearnKnowledgeClick(LearnKnowledgeData.LearnKnowledgeInfo info);
    }
}
