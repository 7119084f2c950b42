/*
 * Lists the books of one press and lets the user pick exactly one. setBooks stores the list and
 * the press index. A tap in getView calls selectBook, which rewrites the selected flag on every
 * book and refreshes the list. It then posts a PressSelectedEvent on the default EventBus carrying
 * both the press index and the book index, so subscribers learn which book was chosen.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.study_situation.event.PressSelectedEvent;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookAdapter extends BaseAdapter {

    private Context context;
    private List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> books;
    /**
     * Index of the press these books belong to; it is only echoed back in PressSelectedEvent.
     */
    private int pressPosition;

    public BookAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so selectBook changes the selected flags in the caller's own
     * book objects.
     */
    public void setBooks(List<StudentBookListResponse.ResultBean.PressListBean.BookListBean> books,int pressPosition){
        this.books = books;
        this.pressPosition = pressPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    public StudentBookListResponse.ResultBean.PressListBean.BookListBean getBook(int index) {
        return books.get(index);
    }


    @Override
    public Object getItem(int i) {
        return getBook(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        BookAdapter.ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new BookAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.stu_view_book_item, viewGroup, false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BookAdapter.ViewHolder) view.getTag();
        }

        viewHolder.tvBook = (TextView) view.findViewById(R.id.tv_press);

        // A null book or an empty name shows blank text.
        if(books.get(position) != null && !TextUtils.isEmpty(books.get(position).getName())){
            viewHolder.tvBook.setText(books.get(position).getName());
        } else {
            viewHolder.tvBook.setText("");
        }

        // Both branches set the color and the background, so a recycled row never keeps the other
        // state's style.
        if (books.get(position).isSelectedBook()) {
            viewHolder.tvBook.setTextColor(Color.parseColor("#FFFFFFFF"));
            viewHolder.tvBook.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_book_selected_bg));
        } else {
            viewHolder.tvBook.setTextColor(Color.parseColor("#FF57595D"));
            viewHolder.tvBook.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_book_unseleted_bg));
        }

        // The listener is replaced on each bind so that it captures this row's position.
        viewHolder.tvBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBook(position);
                //发送所选教材的事件
                EventBus.getDefault().post(new PressSelectedEvent(pressPosition, position));
            }
        });


        return view;
    }

    /**
     * Clears every flag except the chosen one: with 3 books and position 1 the flags become false,
     * true, false.
     */
    private void selectBook(int position) {
        for(int i = 0; i<books.size(); i++){
           if(i == position){
               books.get(i).setSelectedBook(true);
           }else{
               books.get(i).setSelectedBook(false);
           }
        }
        // Redraws all rows so the previously selected book loses its selected style.
        notifyDataSetChanged();
    }


    class ViewHolder {
        private TextView tvBook;
    }

}
