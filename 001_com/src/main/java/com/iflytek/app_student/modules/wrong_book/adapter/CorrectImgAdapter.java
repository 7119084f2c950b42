/*
 * Adapts a list of CorrectImgModel items, picking one of two layouts per item and binding both
 * with CorrectImgViewHolder. Every holder gets the same PositionListener passed to the
 * constructor, which receives the item position on taps.
 */
package com.iflytek.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.wrong_book.holder.CorrectImgViewHolder;
import com.iflytek.app_student.modules.wrong_book.listener.PositionListener;
import com.iflytek.app_student.modules.wrong_book.model.CorrectImgModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectImgAdapter extends RecyclerArrayAdapter<CorrectImgModel> {
    private Context context;
    private final static int VIEW_TYPE_FUNCTION = 0;
    private final static int VIEW_TYPE_NORMAL = 1;

    private PositionListener listener;

    public CorrectImgAdapter(Context context, PositionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0, for an item whose isFunction() is true, inflates the function layout; any
        // other type inflates the normal image layout.
        int layout = (viewType == VIEW_TYPE_FUNCTION ? R.layout.stu_item_custom_function : R.layout.stu_item_custom);
        View inflate = LayoutInflater.from(context).inflate(layout, parent, false);
        CorrectImgViewHolder fileInfoViewHolder = new CorrectImgViewHolder(inflate, listener);
        return fileInfoViewHolder;
    }

    @Override
    public int getViewType(int position) {
        // The type is decided per position, so a list with one function item renders only that
        // cell with the function layout and the rest with the normal one.
        return getItem(position).isFunction() ? VIEW_TYPE_FUNCTION : VIEW_TYPE_NORMAL;
    }
}
