/*
 * Shows a list of coupons, one row per CouponInfo in the list handed to the constructor. getView
 * inflates a row once and caches its views in a CouponViewHolder stored as the row's tag, so
 * recycled rows skip the lookups; bindView then fills the holder for the given position. A coupon
 * is drawn in the active colors only when it is not used, is available and is not expired.
 * Otherwise its row is greyed and shows either the expired text or its end date.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CouponInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表适配器
 */
public class CouponAdapter extends BaseAdapter{

    /**
     * Course type codes compared with CouponInfo.getCourseType() to pick the row background.
     */
    private final static int DEFAULT_TYPE = 1;// 专题
    private final static int ALT_TYPE = 2; // 班课
    private final static int SPECIAL_TYPE = 11;

    private Context context;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that same list
     * and changes to it show after notifyDataSetChanged.
     */
    private List<CouponInfo> coupons = new ArrayList<CouponInfo>();
    private LayoutInflater inflater;

    public CouponAdapter(Context context, List<CouponInfo> data) {
        this.coupons = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Throws if the list passed in was null; an empty list gives no rows.
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Redraws every row from the current coupon list.
     */
    public void refresh(int courseType) {
        this.notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder couponViewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once; later calls take the holder back from the tag.
        if (convertView == null) {
            couponViewHolder = new CouponViewHolder();
            convertView = inflater.inflate(R.layout.adapter_coupon_item, null);
            couponViewHolder.currencyText = (TextView) convertView.findViewById(R.id.txt_icon);
            couponViewHolder.selectedImage = (ImageView) convertView.findViewById(R.id.img_coupon_selected);
            couponViewHolder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.layout_coupon_bg);
            couponViewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            couponViewHolder.courseTypeText = (TextView) convertView.findViewById(R.id.txt_coupon_type);
            couponViewHolder.endTimeText= (TextView) convertView.findViewById(R.id.txt_coupon_endtime);
            couponViewHolder.descText = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (CouponViewHolder) convertView.getTag();
        }

        bindView(position, couponViewHolder);

        return convertView;
    }

    private void bindView(int position, CouponViewHolder holder) {

        CouponInfo info = (CouponInfo) getItem(position);

        // Both branches set the check mark's visibility, since a recycled row may still show the
        // previous coupon's state.
        if (info.getSelected()) {
            holder.selectedImage.setVisibility(View.VISIBLE);
            holder.selected = true;
        } else {
            holder.selected = false;
            holder.selectedImage.setVisibility(View.GONE);
        }

        // All three conditions must hold. For example, an unused, available coupon whose effect
        // info reports expired falls to the greyed branch.
        if (!info.getUsed() && info.isIsAvailable() && !info.getEffectInfo().isExpried()) {
            // Only course types 2 and 1 pick a background; other types leave the background
            // untouched.
            if (info.getCourseType() == ALT_TYPE) {
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_banke_coupon);
            } else if (info.getCourseType() == DEFAULT_TYPE) {
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_zhuanti_coupon);
            }

            holder.currencyText.setTextColor(context.getResources().getColor(R.color.color_fca103));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.color_fca103));
            holder.courseTypeText.setTextColor(context.getResources().getColor(R.color.color_262729));
            holder.endTimeText.setTextColor(context.getResources().getColor(R.color.color_262729));
            // Keeps the first ten characters of the end time, so the string must be at least ten
            // characters long or substring throws.
            holder.endTimeText.setText("有效期："+info.getEffectInfo().getEndTime().substring(0,10));
        } else {
            if (info.getCourseType() == ALT_TYPE) {
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_banke_coupon_disable);
            } else if (info.getCourseType() == DEFAULT_TYPE) {
                holder.backgroundLayout.setBackgroundResource(R.drawable.bg_zhuanti_coupon_disable);
            }

            holder.currencyText.setTextColor(context.getResources().getColor(R.color.color_a4a9af));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.color_a4a9af));
            holder.courseTypeText.setTextColor(context.getResources().getColor(R.color.color_a4a9af));
            holder.endTimeText.setTextColor(context.getResources().getColor(R.color.color_a4a9af));
            // In the greyed branch an expired coupon shows the expired text, while a used or
            // unavailable but unexpired one still shows its end date.
            if (info.getEffectInfo().isExpried()) {
                holder.endTimeText.setText("已过期");
            } else {
                holder.endTimeText.setText("有效期："+info.getEffectInfo().getEndTime().substring(0, 10));
            }
        }

        holder.courseTypeText.setText(info.getSubCourseName());
        // The price is in cents: 1990 gives "19.90". The "0.00" pattern keeps a zero integer part,
        // so 50 gives "0.50". At least one price entry must exist.
        DecimalFormat df   =new DecimalFormat("0.00");
        // Only the first price entry is shown, and dividing by 100f keeps the fraction before
        // formatting.
        holder.priceText.setText(df.format(info.getPrices().get(0).getPrice() / 100f));

        // A null or empty voucher copy clears the text, so a recycled row does not keep the
        // previous coupon's copy.
        if (!TextUtils.isEmpty(info.getVoucherCopy())) {
            holder.descText.setText(info.getVoucherCopy());
        } else {
            holder.descText.setText("");
        }
        // Runs after the voucher copy is set, so in the pocket app the fixed string replaces it.
        if (CommonUtils.isPocketApp()) {
            holder.descText.setText(context.getResources().getString(R.string.str_pocket_app_voucher_copy));
        }
    }

    /**
     * Caches one row's views plus its selection flag, and lives in the row's tag from inflation
     * on.
     */
    public static class CouponViewHolder {
        ImageView selectedImage; // 选择
        RelativeLayout backgroundLayout; // 背景
        TextView currencyText; // 金额图标￥符号
        TextView priceText; // 金额
        TextView courseTypeText; // 课程种类
        TextView endTimeText; // 有效期
        TextView descText; // 优惠券文案
        boolean selected = false; // 是否选中
    }
}
