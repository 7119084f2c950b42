/*
 * Shows a list of CouponInfo rows and lets the user pick at most one usable coupon by tapping.
 * Taps change the selected flag on the CouponInfo objects in the list it was given, so whoever
 * holds that list sees the choice; the listener is told only the tapped position. Binding reads
 * the same flags. It greys out coupons that are used, unavailable, missing effect info or expired,
 * and shows either their end time or a fixed expiry label.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    private List<CouponInfo> coupons;

    /**
     * Called after each accepted tap, whether the tap selected or cleared a coupon.
     */
    private OnCouponSelectListener listener;

    private Context context;

    public CouponAdapter(Context context, List<CouponInfo> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public void setOnCouponSelectListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    @NonNull
    public CouponViewHolder createCouponViewHolder(@NonNull ViewGroup parent,
                                                   int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pocket_pay_course_coupon_item, parent, false);
        final CouponViewHolder holder = new CouponViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at creation, because the
                // holder is reused for different rows.
                int pos = holder.getAdapterPosition();
                // Same usability test that greys a row in bindCouponViewHolder: the coupon must
                // not be used, must be available, and must have effect info that is not expired.
                // Taps on other rows do nothing and the listener is not called.
                if (!coupons.get(pos).getUsed() && coupons.get(pos).isIsAvailable() && coupons.get(pos).getEffectInfo() != null && !coupons.get(pos).getEffectInfo().isExpried()) {
                    // A second tap on the selected coupon clears it, leaving no coupon selected.
                    if (coupons.get(pos).getSelected()) {
                        coupons.get(pos).setSelected(false);
                    } else {
                        coupons.get(pos).setSelected(true);
                        // After this loop exactly the tapped coupon is selected, whatever the
                        // earlier flags were.
                        for (int i = 0; i < coupons.size(); i++) {
                            if (i != pos) {
                                coupons.get(i).setSelected(false);
                            }
                        }
                    }
                    // Refreshes every row, because the loop may have changed flags on rows other
                    // than the tapped one.
                    CouponAdapter.this.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCouponSelected(pos);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindCouponViewHolder((CouponViewHolder) holder, position);
    }

    public void bindCouponViewHolder(@NonNull CouponViewHolder holder, int position) {
        CouponInfo info = coupons.get(position);
        if (info != null) {
            // The icon set here is replaced below for unusable coupons, so they never show the
            // selected image even when their flag is set.
            if (info.getSelected()) {
                holder.selectIcon.setBackgroundResource(R.drawable.pocket_pay_coupon_selected);
            } else {
                holder.selectIcon.setBackgroundResource(R.drawable.pocket_pay_coupon_unselected);
            }
            if (info.getUsed() || !info.isIsAvailable() || info.getEffectInfo() == null || info.getEffectInfo().isExpried()) {
                holder.selectIcon.setBackgroundResource(R.drawable.pocket_pay_coupon_used);
                holder.priceContainer.setBackgroundResource(R.drawable.bg_pocket_pay_voucher_price_unenable);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.pocket_color_CCCCCC));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.pocket_color_CCCCCC));
                // Expired coupons get the fixed expiry text. Other unusable ones still show their
                // end date, just like usable ones.
                if (info.getEffectInfo() != null && info.getEffectInfo().isExpried()) {
                    holder.timeView.setText("已过期");
                } else {
                    // Keeps the first ten characters of the end time. With no effect info or an
                    // empty end time, only the fixed prefix is shown.
                    String effTime = (info.getEffectInfo() != null && !TextUtils.isEmpty(info.getEffectInfo().getEndTime())) ? info.getEffectInfo().getEndTime().substring(0, 10) : "";
                    holder.timeView.setText("有效期至" + effTime);
                }
            } else {
                holder.priceContainer.setBackgroundResource(R.drawable.bg_pocket_pay_voucher_price);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.pocket_color_111111));
                holder.timeView.setTextColor(context.getResources().getColor(R.color.pocket_color_888888));
                String effTime = (info.getEffectInfo() != null && !TextUtils.isEmpty(info.getEffectInfo().getEndTime())) ? info.getEffectInfo().getEndTime().substring(0, 10) : "";
                holder.timeView.setText("有效期至" + effTime);
            }
            holder.typeView.setText(info.getSubCourseName());
            // Shown exactly as the effect info gives it, with no formatting; empty when there is
            // no effect info.
            holder.reducePriceView.setText(info.getEffectInfo() == null ? "" : info.getEffectInfo().getReductionPrice());
            // Cleared explicitly when there is no copy text, because a reused holder would
            // otherwise keep the previous row's name.
            if (!TextUtils.isEmpty(info.getVoucherCopy())) {
                holder.nameView.setText(info.getVoucherCopy());
            } else {
                holder.nameView.setText("");
            }
            // In the pocket app this fixed string replaces the voucher copy set just above.
            if (CommonUtils.isPocketApp()) {
                holder.nameView.setText(context.getResources().getString(R.string.str_pocket_app_voucher_copy));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Looks up the row views once per holder, so binding does not search the layout again.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView reducePriceView;
        TextView typeView;
        TextView timeView;
        TextView nameView;
        LinearLayout priceContainer;

        public CouponViewHolder(View v) {
            super(v);
            selectIcon = (ImageView) v.findViewById(R.id.iv_coupon_select);
            reducePriceView = (TextView) v.findViewById(R.id.tv_reduce_price);
            typeView = (TextView) v.findViewById(R.id.tv_coupon_type);
            timeView = (TextView) v.findViewById(R.id.tv_voucher_time);
            nameView = (TextView) v.findViewById(R.id.tv_voucher_name);
            priceContainer = (LinearLayout) v.findViewById(R.id.ll_price_container);
        }
    }

    public interface OnCouponSelectListener {
        void onCouponSelected(int position);
    }

}
