/*
 * Shows a list of account names, each row with a tap area and a delete button, and passes taps to
 * an OnAccountActionListener as row positions. The caller supplies the names through setItems,
 * which stores the list and redraws. getCount and getView read that list rather than
 * ArrayAdapter's own storage. Row views are reused through a holder kept in each view's tag.
 */
package com.iflytek.elpmobile.smartlearning.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.List;

public class AccountListAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private int layoutRes;
    private OnAccountActionListener listener;
    private List<String> items;

    public AccountListAdapter(Context context, int layoutRes, OnAccountActionListener listener) {
        super(context, layoutRes);
        inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    /**
     * Stores the given list reference without copying it, so later changes to that list appear
     * only after another notify call; a null list gives zero rows.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AccountViewHolder holder = null;
        // On a view's first use its children are looked up once and cached in the tag, so recycled
        // views skip findViewById.
        if(view == null) {
            view = inflater.inflate(layoutRes, null);
            holder = new AccountViewHolder();
            holder.rowView = view.findViewById(R.id.rl_item);
            holder.nameText = (TextView)view.findViewById(R.id.account_name);
            holder.deleteButton = (RelativeLayout) view.findViewById(R.id.btn_del);
            view.setTag(holder);
        } else {
            holder = (AccountViewHolder)view.getTag();
        }

        String user = items.get(position);
        holder.nameText.setText(user);

        // Both listeners are replaced on every bind so a recycled view reports the position it
        // shows now, not the one it was built for; with no listener set, taps do nothing.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });

        return view;
    }

    static class AccountViewHolder {
        View rowView;
        TextView nameText;
        RelativeLayout deleteButton;
        View extraView;
    }

    public interface OnAccountActionListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
    }

}
