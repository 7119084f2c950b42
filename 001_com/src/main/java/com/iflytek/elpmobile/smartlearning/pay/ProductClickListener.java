package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;

/** A product row of the purchase page: it becomes the product to buy (checked), and the amount follows. */
public class ProductClickListener implements View.OnClickListener {

    private final GetVipFragment fragment;

    public ProductClickListener(GetVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof ProductHolder)) {
            return;
        }
        ProductHolder chosen = (ProductHolder) v.getTag();
        for (View row : fragment.mProductItemList) {
            ProductHolder holder = (ProductHolder) row.getTag();
            holder.selected = holder == chosen;
            holder.checkView.setImageResource(holder.selected ? R.drawable.icon_check_selected
                    : R.drawable.icon_check_unselected);
        }
        fragment.mProduct = fragment.mProductList.get(chosen.position);
        fragment.setPayAmount();
    }
}
