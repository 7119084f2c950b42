/*
 * Shows a list of strings with one inflated row per word, and each row displays the word's text. A
 * holder object is kept in the row's tag and reused along with the row.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;

import java.util.List;

public class WordsAdapter extends BaseAdapter {

    private Context context;
    private List<String> words;

    public WordsAdapter(Context context, List<String> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return words == null ? 0 : words.size();
    }

    @Override
    public Object getItem(int position) {
        return getWord(position);
    }

    public String getWord(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        WordViewHolder wordHolder;
        // The holder starts empty here and is filled below.
        if (convertView == null) {
            wordHolder = new WordViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.stu_words_item_view, parent, false);
            itemView.setTag(wordHolder);
        } else {
            wordHolder = (WordViewHolder) itemView.getTag();
        }
        // This lookup runs on every bind, including for reused rows, because it is the only place
        // that fills the holder.
        wordHolder.mTvWord = (TextView) itemView.findViewById(R.id.tv_word);
        wordHolder.mTvWord.setText(words.get(position));
        return itemView;
    }

    class WordViewHolder {
        private TextView mTvWord;
    }
}
