/*
 * Abstract RecyclerView adapter base for lists with a header that shows a title, subtitle and
 * highlighted text above items of type T. It supplies creating and binding the header holder;
 * subclasses implement the item holder methods and, since this base defines neither getItemCount,
 * onCreateViewHolder nor onBindViewHolder, must choose view types and route header positions to
 * createHeaderHolder and bindHeaderHolder.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

import java.util.List;

public abstract class SuperValueAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    protected String title;
    protected String subtitle;
    protected SpannableString highlightText;

    /**
     * Kept by reference, not copied.
     */
    protected List<T> items;

    public SuperValueAdapter(Context context, String title, String subtitle, SpannableString highlightText, List<T> itemList) {
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.highlightText = highlightText;
        items = itemList;
    }

    /**
     * Makes the same assignments as the constructor so a subclass can replace all header values
     * and the list later; it does not notify, so the caller must refresh the view.
     */
    protected void initFields(Context context, String title, String subtitle, SpannableString highlightText, List<T> itemList) {
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.highlightText = highlightText;
        items = itemList;
    }


    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);


    protected HeaderViewHolder createHeaderHolder(ViewGroup parent) {
        // Inflating against the parent with attach false resolves layout parameters from the
        // RecyclerView without adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_super_value_head, parent, false);
        return new HeaderViewHolder(view);
    }

    protected void bindHeaderHolder(RecyclerView.ViewHolder holder) {
        // The cast needs a holder made by createHeaderHolder.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.userNameText.setText(title);
        headerViewHolder.invitationText.setText(subtitle);
        headerViewHolder.headText.setText(highlightText);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView userNameText;
        TextView invitationText;
        TextView headText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            userNameText = (TextView) itemView.findViewById(R.id.user_name_tv);
            invitationText = (TextView) itemView.findViewById(R.id.invitation_to_user_tv);
            headText = (TextView) itemView.findViewById(R.id.list_head_tv);
        }
    }
}
