/*
 * Lists the vouchers shown after a successful payment. Each row shows the amount, name and expiry
 * date, plus a use button whose tap hands the voucher id to a VoucherClickListener. The
 * constructor and setVouchers both replace any list that ListUtils.isEmpty reports as empty with a
 * fresh ArrayList. getItemCount relies on that to call size without a null check.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PaySuccessVoucher;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<PaySuccessVoucher> vouchers;

    private VoucherClickListener listener;

    public VoucherAdapter(Context context, List<PaySuccessVoucher> vouchers) {
        this.context = context;
        if(ListUtils.isEmpty(vouchers)){
            this.vouchers = new ArrayList<>();
        }
        else{
            this.vouchers = vouchers;
        }
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void setVouchers(List<PaySuccessVoucher> vouchers){
        if(ListUtils.isEmpty(vouchers)){
            this.vouchers = new ArrayList<>();
        }
        else{
            this.vouchers = vouchers;
        }
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VoucherHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public VoucherHolder createHolder(ViewGroup parent, int viewType){

        View view = LayoutInflater.from(context).inflate(R.layout.pay_success_voucher_item, parent, false);

        VoucherHolder holder = new VoucherHolder(view);

        return holder;
    }

    public void bindHolder(VoucherHolder holder, int position){

        final PaySuccessVoucher voucher = vouchers.get(position);

        // A row whose voucher is null is left showing whatever its recycled view last showed.
        if(holder !=null && voucher != null){
            if(voucher != null){
                String priceStr = voucher.getReductionPrice();
                // An empty or null reduction price is shown as 0.
                if(TextUtils.isEmpty(priceStr)){
                    holder.priceView.setText("0");
                }
                else{
                    holder.priceView.setText(priceStr);
                }
                // Shows the end time formatted with the pattern MM月dd日 after the fixed prefix
                // 有效期至.
                holder.timeView.setText("有效期至"+PocketDateUtils.formatMillis("MM月dd日",voucher.getEndTime()));
            }
            holder.nameView.setText(voucher.getName());

            // The listener field is read at click time, so setOnVoucherClickListener can be called
            // after rows are bound; if none is set, taps do nothing.
            holder.useView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The id comes from the final voucher captured for this row at bind time.
                        listener.onClick(voucher.getId());
                    }
                }
            });

        }
    }

    class VoucherHolder extends RecyclerView.ViewHolder{

        private TextView useView;
        private TextView timeView;
        private TextView nameView;
        private TextView priceTagView;
        private TextView priceView;

        public VoucherHolder(View itemView) {
            super(itemView);
            useView = (TextView)itemView.findViewById(R.id.tv_voucher_use);
            timeView = (TextView)itemView.findViewById(R.id.tv_voucher_time);
            nameView = (TextView)itemView.findViewById(R.id.tv_voucher_name);
            priceTagView = (TextView)itemView.findViewById(R.id.tv_price_tag);
            priceView = (TextView)itemView.findViewById(R.id.tv_voucher_price);
        }
    }

    public void setOnVoucherClickListener(VoucherClickListener listener){
        this.listener = listener;
    }

    public interface VoucherClickListener{
        /**
         * Receives the id of the voucher whose use button was tapped.
         */
        void onClick(String id);

    }
}
