/*
 * Two-column grid of coupon cards with single selection. setCoupons builds one CouponCard per
 * coupon up front, preselects the largest amount and reports it to the listener; taps go through
 * ItemClickHandler to the same selectCard path. The adapter hands back those prebuilt cards, so
 * cards and coupons share indices, and selectCard relies on that.
 */
package com.iflytek.elpmobile.smartlearning.pay.coupon;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

public class CouponGridView extends GridView {
	private CouponAdapter adapter;
	private SelectionListener selectionListener;
	ArrayList<CouponInfo> coupons;
	ArrayList<CouponCard> cards;
	/**
	 * Index into both coupons and cards.
	 */
	private int selectedIndex;

	public CouponGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.adapter = new CouponAdapter();
		cards = new ArrayList<CouponCard>();

		setNumColumns(2);
		setSelector(new ColorDrawable(0));
		setAdapter(adapter);
		setOnItemClickListener(new ItemClickHandler());
	}

	/**
	 * Expects a non-empty list, since the first comparison and selectCard(0) read index 0. Set the
	 * listener before calling this if the initial pick should be reported.
	 */
	public final void setCoupons(ArrayList<CouponInfo> coupons) {
		this.coupons = coupons;
		cards.clear();
		selectedIndex = 0;
		for (int i = 0; i < coupons.size(); i++) {
			CouponInfo coupon = coupons.get(i);
			CouponCard cardView = new CouponCard(getContext());
			cardView.bind(coupon);
			cards.add(cardView);
			// Strict greater-than keeps the earliest on ties: amounts 5, 10, 10 select index 1.
			if (coupon.account > coupons.get(selectedIndex).account) {
				selectedIndex = i;
			}
		}
        selectCard(selectedIndex);
	}

	private void selectCard(int index) {
		selectedIndex = index;
		for (CouponCard c : cards) {
			c.setSelected(false);
		}
		cards.get(index).setSelected(true);
        if (selectionListener != null && selectedIndex>=0) {
			selectionListener.onCouponSelected(coupons.get(selectedIndex));
		}
		// Lets the grid redraw after the selection icons change.
		adapter.notifyDataSetChanged();
	}

	public final void setSelectionListener(SelectionListener l) {
		selectionListener = l;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With wrap_content, measure all rows so the grid shows every card
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp.height == LayoutParams.WRAP_CONTENT) {
			// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
			// MeasureSpec, so AT_MOST lets every row be measured.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
					MeasureSpec.AT_MOST);
			heightMeasureSpec = expandSpec;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Swallow move events so the grid itself does not scroll
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Down and up events still pass through, so taps keep firing item clicks.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored because each position already owns its card.
			return cards.get(position);
		}

	}

	private class ItemClickHandler implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectCard(position);
		}

	}

}
