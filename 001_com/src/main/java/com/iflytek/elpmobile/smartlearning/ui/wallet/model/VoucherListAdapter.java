/*
 * Renders vouchers of one status as rows of a ListView and opens a voucher's link when its action
 * button is tapped. getView reuses row views through a ViewHolder, and bindView fills each row
 * from getVoucher. The status fixed in the constructor chooses the style of every row, and only
 * status 1 rows get a click listener. onClick reads the VoucherInfo that bindView stored as the
 * button's tag.
 */
package com.iflytek.elpmobile.smartlearning.ui.wallet.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

import org.json.JSONObject;

public class VoucherListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference and replaced whole by updateVouchers; null or empty makes the adapter
     * report zero rows.
     */
    private List<VoucherInfo> vouchers;

    private LayoutInflater inflater = null;

    private int status;//0,1,2 过期，未使用，已使用

    @Override
    public Object getItem(int position) {
        return getVoucher(position);
    }

    /**
     * status is fixed for the adapter's life, so one adapter serves one tab of a single status.
     */
    public VoucherListAdapter(Context context, List<VoucherInfo> vouchers,int status){
        this.context = context;
        this.vouchers = vouchers;
        inflater = LayoutInflater.from(context);
        this.status = status;
    }

    /**
     * Swaps the list reference and asks the attached view to redraw all rows.
     */
    public void updateVouchers(List<VoucherInfo> vouchers){
        this.vouchers = vouchers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(vouchers) ? 0 : vouchers.size() ;
    }

    /**
     * Gives null for an empty or null list; for a non-empty list the index must lie in range,
     * since List.get is called directly.
     */
    public VoucherInfo getVoucher(int position){
        return CollectionUtils.isEmpty(vouchers) ? null : vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder;
        // A null itemView means no recycled row, so the layout is inflated and its views looked up
        // once; recycled rows read their holder back from the tag.
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.voucher_list_item,parent,false);

            holder.reducePrice = (TextView)itemView.findViewById(R.id.txt_reduce_price);
            holder.voucherName = (TextView)itemView.findViewById(R.id.txt_voucher_name);
            holder.voucherTime = (TextView)itemView.findViewById(R.id.txt_voucher_time);
            holder.voucherStatus = (TextView)itemView.findViewById(R.id.txt_voucher_status);
            holder.voucherType = (TextView)itemView.findViewById(R.id.txt_voucher_type);

            itemView.setTag(holder);
        } else {
            holder = (ViewHolder)itemView.getTag();
        }

        bindView(position,holder);

        return itemView;
    }

    private void bindView(int position,ViewHolder holder){
        VoucherInfo voucher = getVoucher(position);
        // The voucher is kept on the action button so onClick can tell which row was tapped.
        holder.voucherStatus.setTag(voucher);
        String strPrice = "￥"+voucher.getReductionPrice();
        SpannableString spannableString = new SpannableString(strPrice);
        // Only the first character, the currency sign, gets the px30 size; for a reduction price
        // of 20 the text is "￥20" and the span covers index 0 to 1.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.px30));
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.reducePrice.setText(spannableString);
        holder.voucherName.setText(voucher.getName());
        holder.voucherTime.setText("有效期至" + DateTimeUtils.format(voucher.getEndTime(), "yyyy.MM.dd"));

        // The type label is reset to its default text and made visible before the extra is read,
        // because a recycled row may still carry the hidden state or name of an earlier voucher.
        holder.voucherType.setVisibility(View.VISIBLE);
        holder.voucherType.setText(R.string.shell_voucher_type);
        // extra is JSON text; a non-empty voucherName replaces the label, while an empty or
        // missing one hides the label.
        if(!TextUtils.isEmpty(voucher.getExtra())){
            try{
                JSONObject extraObject = new JSONObject(voucher.getExtra());
                String voucherName = extraObject.optString("voucherName");
                if(TextUtils.isEmpty(voucherName)){
                    holder.voucherType.setVisibility(View.GONE);
                }else{
                    holder.voucherType.setVisibility(View.VISIBLE);
                    holder.voucherType.setText(voucherName);
                }
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }
        }

        // Status 1 rows are drawn at full opacity with the orange button and a click listener;
        // other statuses are greyed to 0.3 alpha.
        if(1 == status){
            holder.voucherName.setAlpha(1.0f);
            holder.reducePrice.setBackgroundResource(R.drawable.bg_voucher_price);
            holder.voucherTime.setAlpha(1.0f);
            holder.voucherStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_orange_line_conner_fa840a_26px));
            holder.voucherStatus.setTextColor(context.getResources().getColor(R.color.color_fb840a));
            holder.voucherStatus.setText("去使用");
            holder.voucherStatus.setOnClickListener(this);
            holder.voucherType.setAlpha(1.0f);
        }else{
            holder.voucherStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_line_conner_26px));
            holder.voucherStatus.setTextColor(context.getResources().getColor(R.color.color_e8e8e9));
            // Statuses other than 0, 1 and 2 keep whatever button text the recycled row had.
            if(0 == status){
                holder.voucherStatus.setText("已过期");
            }else if(2 == status){
                holder.voucherStatus.setText("已使用");
            }
            // The listener is cleared so a recycled row that once had status 1 cannot stay
            // clickable.
            holder.voucherStatus.setOnClickListener(null);

            holder.voucherName.setAlpha(0.3f);
            holder.reducePrice.setBackgroundResource(R.drawable.bg_voucher_price_unenable);
            holder.voucherTime.setAlpha(0.3f);
            holder.voucherType.setAlpha(0.3f);
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.txt_voucher_status:
                // The tap is reported to analytics before the link is checked, so it is logged
                // even when the voucher has no link.
                LogInfoClient.getInstance().report(LogModule.Module.APPMINE.name,"1015",null);
                VoucherInfo voucherInfo = (VoucherInfo)view.getTag();
                // The internal link wins when both links are set; when both are empty the tap does
                // nothing further.
                if(!TextUtils.isEmpty(voucherInfo.getInternalLink())){
                    PlugManager.getInstance().launchProduct(context,voucherInfo.getInternalLink());
                }else if(!TextUtils.isEmpty(voucherInfo.getExternalLink())){
                    WebDetailActivity.startWithAuth(context,voucherInfo.getExternalLink(),null);
                }
                break;
        }
    }

    private class ViewHolder {
        TextView reducePrice;
        TextView voucherName;
        TextView voucherTime;
        TextView voucherStatus;
        TextView voucherType;
    }
}
