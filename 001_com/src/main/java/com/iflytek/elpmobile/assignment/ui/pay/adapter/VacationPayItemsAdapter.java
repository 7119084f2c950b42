/*
 * Backs a list or grid of purchasable items, drawing each as one text cell with its name and
 * current price, styled by its state. getView recycles convert views through an ItemViewHolder
 * stored as the view tag, and bindView chooses background and text colour: bought items are grey,
 * selected items green, others plain. Styling comes from each VacationPayItemsInfo's own flags, so
 * a row changes look on its next bind after the model changes.
 */
package com.iflytek.elpmobile.assignment.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.pay.model.VacationPayItemsInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VacationPayItemsAdapter extends BaseAdapter {

    public static class ItemViewHolder {
        TextView nameText;
        boolean checked;
        int position;
    }

    private Context context;
    private LayoutInflater inflater;
    private int selectedIndex = 0;

    private ArrayList<VacationPayItemsInfo> items = null;

    public VacationPayItemsAdapter(Context context, ArrayList<VacationPayItemsInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public VacationPayItemsInfo getItemAt(int position) {
        // A position at or past the end, or any position with a null list, yields null instead of
        // throwing.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return (0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // Inflates and builds a holder only when no recycled view is offered; otherwise the holder
        // comes back from the view's tag.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.assignment_adapter_vacation_pay_items, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_danke);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Binding runs on both paths, so a recycled row is redrawn with the data for its new
        // position.
        bindView(position, viewHolder);
        return convertView;
    }

    private void bindView(int position, ItemViewHolder holder) {
        // The pattern gives at least one integer digit and exactly two decimals, without grouping:
        // 12.5 becomes "12.50", 0.5 becomes "0.50", 1234 becomes "1234.00".
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(getItemAt(position).getCurPrice());//format 返回的是字符串
        // For example a name "Math" with price 9.9 shows as "Math ￥9.90".
        holder.nameText.setText(getItemAt(position).getItemName() + " ￥" + p);

        // 已购买
        if(getItemAt(position).getIsbuy()){
            holder.nameText.setBackgroundResource(R.drawable.assignment_bg_vacation_gridviewitem);
            // Colours are ARGB ints with a fully opaque alpha byte.
            holder.nameText.setTextColor(0xffdedede);
        }else {
            //是否已选择
            if (getItemAt(position).isSelected()) {
                holder.nameText.setBackgroundResource(R.drawable.assignment_btn_green_border_pre);
                holder.nameText.setTextColor(0xff06c1ae);
            } else {
                holder.nameText.setBackgroundResource(R.drawable.assignment_bg_vacation_gridviewitem);
                holder.nameText.setTextColor(0xff666666);
            }
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
