/*
 * Lays out the product tiles as a grid of three columns and keeps one tile selected. setData
 * rebuilds the grid from the list, one horizontal row per three items, and then selects the first
 * item. A click on a tile selects it through the index stored in its tag. Each selection notifies
 * the registered listener with the chosen ProductInfo, so the listener must be set before setData
 * to hear the first selection. A tile's list index is row * 3 + column, which matches the list
 * order because every row except the last is full.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.utils.pay.ProductInfo;

import java.util.List;

public class PayProductionView extends LinearLayout {

    public interface IProductionChangeListener {

        public void onProductionSelectedChanged(ProductInfo info);
    }

    private static final int COLUMN_COUNT = 3;

    private LinearLayout mProductionList;

    private IProductionChangeListener mListener;

    private int mSelectedIndex;

    private List<ProductInfo> mProductInfos;


    public PayProductionView(Context context) {
        super(context);
        initView();
    }

    public PayProductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.paper_pay_production_list, this, true);
        mProductionList = (LinearLayout) findViewById(R.id.layout_productlist);
    }

    public void setData(List<ProductInfo> productInfos, boolean isUpgrade) {
        mProductionList.removeAllViews();
        mProductInfos = productInfos;
        // Cleared so a leftover index from an earlier list is not compared in the click handler;
        // with an empty list it stays -1.
        mSelectedIndex = -1;
        if (productInfos != null && productInfos.size() > 0) {
            LinearLayout rowLayout = null;
            LinearLayout.LayoutParams rowLayoutParams;
            for (int i = 0; i < productInfos.size(); ++i) {
                if (rowLayout == null) {
                    rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Rows after the first get a top margin and a weight sum of 3, so a partly
                    // filled last row keeps tiles at one-third width: with five items, tiles 3 and
                    // 4 each take a third of their row.
                    if (i >= COLUMN_COUNT) {
                        rowLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.px10);
                        rowLayout.setWeightSum((float) COLUMN_COUNT);
                    }
                    rowLayout.setLayoutParams(rowLayoutParams);
                    mProductionList.addView(rowLayout);
                }
                PayProductionItemView productionItem = new PayProductionItemView(getContext());
                // Only the final item is flagged as last, so only it shows the monthly tip.
                productionItem.setData(productInfos.get(i), i, isUpgrade, i == productInfos.size() - 1);
                productionItem.setOnClickListener(mProductionClickListener);
                // Zero width with weight 1 splits each row evenly among its tiles.
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.weight = 1;
                itemParams.gravity = Gravity.CENTER;
                rowLayout.addView(productionItem, itemParams);
                // After every third tile the next tile starts a new row.
                if ((i + 1) % COLUMN_COUNT == 0) {
                    rowLayout = null;
                }
            }
            // Selecting the first product also notifies the listener if one is already set.
            setSelection(0);
        }
    }

    private OnClickListener mProductionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = ((Integer) v.getTag()).intValue();
            // Clicking the tile that is already selected does nothing.
            if (mSelectedIndex != index) {
                setSelection(index);
            }
        }
    };

    private void setSelection(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < mProductionList.getChildCount(); ++i) {
            LinearLayout rowLayout = (LinearLayout) mProductionList.getChildAt(i);
            for (int j = 0; j < rowLayout.getChildCount(); ++j) {
                PayProductionItemView productionItem = (PayProductionItemView) rowLayout.getChildAt(j);
                // Row i, column j maps to list index i * 3 + j, e.g. row 1, column 1 is index 4.
                productionItem.setSelection(i * COLUMN_COUNT + j == index);
            }
        }
        if (mListener != null) {
            // The listener gets the product at the selected list index.
            mListener.onProductionSelectedChanged(mProductInfos.get(index));
        }
    }

    public void setProductionChangeListener(IProductionChangeListener listener) {
        mListener = listener;
    }


    @Override
    public void setEnabled(boolean enabled) {
        // 子视图为行布局，商品项在行布局内
        for (int i = 0; i < mProductionList.getChildCount(); ++i) {
            // The list's children are rows, so tiles are reached one level down.
            LinearLayout rowLayout = (LinearLayout) mProductionList.getChildAt(i);
            for (int j = 0; j < rowLayout.getChildCount(); ++j) {
                PayProductionItemView productionItem = (PayProductionItemView) rowLayout.getChildAt(j);
                productionItem.setEnabled(enabled);
            }
        }
    }
}
