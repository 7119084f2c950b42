/*
 * Shows search history strings in a RecyclerView, one text row per entry, and passes the text of a
 * tapped entry to the registered SearchHistoryListener. setHistory swaps in a whole new list and
 * redraws every row.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String>history;
    private SearchHistoryListener listener;

    public SearchHistoryAdapter(Context context, List<String>history){
        this.context = context;
        this.history = history;
    }

    /**
     * The list is kept by reference; a null list shows zero rows.
     */
    public void setHistory(List<String>history){
        this.history = history;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    /** 创建viewholder*/
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchHistoryHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return history == null ? 0 : history.size();
    }

    @NonNull
    public SearchHistoryHolder createHolder(@NonNull ViewGroup parent, int viewType){

        View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
        SearchHistoryHolder viewHolder = new SearchHistoryHolder(view);

        return viewHolder;
    }
    public void bindHolder(@NonNull SearchHistoryHolder holder, int position){
        holder.itemText.setText(history.get(position));
        // A new listener is attached on every bind. It captures this bind's position, so it
        // reports history.get(position) as read at click time.
        holder.itemText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Taps made before setOnItemClickListener is called are ignored.
                if(listener !=null){
                    listener.onItemClick(history.get(position));
                }
            }
        });
    }
    public void setOnItemClickListener(SearchHistoryListener listener){
        this.listener = listener;
    }

    class SearchHistoryHolder extends RecyclerView.ViewHolder{

        TextView itemText;
        public SearchHistoryHolder(View itemView) {
            super(itemView);
            itemText = (TextView)itemView.findViewById(R.id.search_item_tv);
        }
    }

    /**
     * Receives the exact history string of the tapped row.
     */
    public interface  SearchHistoryListener{
        void onItemClick(String text);

    }
}
