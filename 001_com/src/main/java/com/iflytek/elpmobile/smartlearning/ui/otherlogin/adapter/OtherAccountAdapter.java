/*
 * Turns the third-party account list into rows that show the platform name. A bound account shows
 * its nickname in darker text with the arrow hidden; an unbound one shows placeholder text in a
 * lighter color with the arrow visible. getView reuses row views through a ViewHolder kept in each
 * view's tag and stores it in the shared holder field. bindItem then fills that holder for the
 * given position.
 */
package com.iflytek.elpmobile.smartlearning.ui.otherlogin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherAccount;

import java.util.ArrayList;
import java.util.List;

public class OtherAccountAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list
     * directly and sees later changes to it.
     */
    private List<OtherAccount> accounts = new ArrayList<>();
    private Context context;
    /**
     * Holder of the row being bound right now. bindItem writes through this field, so getView must
     * set it before calling bindItem.
     */
    private ViewHolder holder;

    public OtherAccountAdapter(Context context, List<OtherAccount> accounts){
        this.accounts = accounts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.third_account_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.text_third_name);
            holder.nickNameText = (TextView) convertView.findViewById(R.id.text_third_nick_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow_third_account);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position = position;
        bindItem(position);

        return convertView;
    }

    private void bindItem(int postion){
        OtherAccount account = accounts.get(postion);
        // For a null entry, the recycled row keeps showing its previous content.
        if (account != null) {
            // For a type other than the three known values, the name text is left unchanged.
            if (LoginType.QQ.getValue().equals(account.type)) {
                holder.nameText.setText("QQ");
            } else if (LoginType.WECHAT.getValue().equals(account.type)) {
                holder.nameText.setText("");
            } else if (LoginType.WEIBO.getValue().equals(account.type)) {
                holder.nameText.setText("");
            }
            if (account.isBind){
                //设置昵称
                holder.nickNameText.setText(account.nickName);
                holder.nickNameText.setTextColor(context.getResources().getColor(R.color.color_57595b));
                holder.arrowView.setVisibility(View.GONE);
            }else {
                //设置UnBind
                holder.nickNameText.setText("");
                holder.nickNameText.setTextColor(context.getResources().getColor(R.color.color_a5a9af));
                holder.arrowView.setVisibility(View.VISIBLE);
            }
        }
    }

    class ViewHolder{
        public TextView nameText;
        public TextView nickNameText;
        public ImageView arrowView;
        public int position;
    }
}
