/*
 * Shows coupons as a two-column grid of CouponCard views, with at most one card checked at a time.
 * setCouponInfos builds one card per coupon up front, and the adapter returns those same cards.
 * Item clicks go through handleCardSelected, which moves or clears the check, notifies the
 * listener and refreshes the grid. Measuring and touch handling are changed so the grid lays out
 * every row and ignores drag moves.
 */
package com.iflytek.elpmobile.paper.pay.coupon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.iflytek.elpmobile.framework.model.paper.CouponInfo;

import java.util.ArrayList;

public class CouponGridView extends GridView {

    private Adapter mAdapter;
    private ArrayList<CouponInfo> mCouponInfos;
    private ArrayList<CouponCard> mCouponCards;
    /**
     * Index of the checked coupon, or -1 when no card is checked.
     */
    private int mSelectedIndex;
    private OnCouponCardSelectedListener mListener;

    public CouponGridView(Context context) {
        this(context, null);
    }

    public CouponGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new Adapter();
        mCouponCards = new ArrayList<>();
        setNumColumns(2);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleCardSelected(position);
            }
        });
    }

    public void setCouponInfos(ArrayList<CouponInfo> couponInfos, int defaultSelectedInex) {
        // The cards are new, so none starts checked. A non-negative default index is then checked
        // through handleCardSelected, which also calls any listener already set. The one-argument
        // overload checks the first coupon.
        mSelectedIndex = defaultSelectedInex;
        mCouponInfos = couponInfos;
        mCouponCards.clear();
        for (int index = 0; index < mCouponInfos.size(); ++index) {
            CouponInfo couponInfo = mCouponInfos.get(index);
            CouponCard card = new CouponCard(getContext());
            card.setCouponInfo(couponInfo);
            mCouponCards.add(card);
        }
        if (mSelectedIndex >= 0) {
            handleCardSelected(mSelectedIndex);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setCouponInfos(ArrayList<CouponInfo> couponInfos) {
        setCouponInfos(couponInfos, 0);
    }

    /**
     * Clicking the checked card again unchecks it. With card 1 checked, a click on 1 unchecks it,
     * finds checkedCard equal to selectedCard, sets the index to -1 and passes null to the
     * listener. A click on 0 instead unchecks 1, checks 0 and passes coupon 0.
     */
    private void handleCardSelected(int position) {
        mSelectedIndex = position;
        CouponCard selectedCard = mCouponCards.get(position);
        CouponCard checkedCard = null;
        for (CouponCard card : mCouponCards) {
            if (card.isChecked()) {
                checkedCard = card;
                card.setSelected(false);
            }
        }
        if (checkedCard != selectedCard) {
            selectedCard.setSelected(true);
        } else {
            mSelectedIndex = -1;
            selectedCard = null;
        }
        if (mListener != null) {
            mListener.onCouponCardSelected(selectedCard != null ? mCouponInfos.get(mSelectedIndex) : null);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setOnCouponCardSelectedListener(OnCouponCardSelectedListener listener) {
        mListener = listener;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        ViewGroup.LayoutParams params = getLayoutParams();
        // For wrap_content, the height becomes AT_MOST with a huge size so that every row is
        // measured. The size is shifted right by two because the top two bits of a measure spec
        // hold its mode.
        if (params.height == LayoutParams.WRAP_CONTENT) {
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are consumed and never passed on, so a drag doesn't scroll the grid.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCouponInfos == null ? 0 : mCouponInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mCouponInfos == null ? null : mCouponInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The prebuilt card for the position is returned and convertView is ignored, because
            // each card's checked state is kept in its own view.
            return mCouponCards == null ? null : mCouponCards.get(position);
        }
    }

    public interface OnCouponCardSelectedListener {
        void onCouponCardSelected(@Nullable CouponInfo couponInfo);
    }
}
