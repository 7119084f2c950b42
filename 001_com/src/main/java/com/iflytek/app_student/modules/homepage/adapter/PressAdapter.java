/*
 * Expandable list of presses, each row holding a grid of that press's books. The grid gets its own
 * BookAdapter, created once per row view and refreshed on every bind with the press's books and
 * position. Whether a row is expanded comes from each press's pressSelected flag, and selectPress
 * keeps at most one flag set. selectedPosition remembers the last press tapped, so a second tap on
 * the same row toggles it, while a tap on another press expands that one and collapses the rest.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.widget.QuestionGridView;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;

import java.util.List;

public class PressAdapter extends BaseAdapter {

    private Context context;
    private List<StudentBookListResponse.ResultBean.PressListBean> presses;
    /**
     * -1 before any tap, so the first tap always goes through the branch that selects a new press.
     */
    private int selectedPosition = -1;


    public PressAdapter(Context context) {
        this.context = context;
    }

    public void setPresses(List<StudentBookListResponse.ResultBean.PressListBean> presses) {
        this.presses = presses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return presses == null ? 0 : presses.size();
    }

    @Override
    public Object getItem(int position) {
        return getPress(position);
    }

    public StudentBookListResponse.ResultBean.PressListBean getPress(int position) {
        return presses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PressViewHolder holder;
        if (convertView == null) {
            holder = new PressViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_view_press_item, parent, false);
            holder.tvPress = (TextView) convertView.findViewById(R.id.tv_press);
            holder.rl_press = (RelativeLayout) convertView.findViewById(R.id.rl_press);
            holder.iv_expand_collapse = (ImageView) convertView.findViewById(R.id.iv_expand_collapse);
            holder.gv_book = (QuestionGridView) convertView.findViewById(R.id.gv_book);
            convertView.setTag(holder);
            // The nested adapter exists only once a row view is created; recycled rows reuse it
            // and updateBooks rebinds it.
            holder.adapter = new BookAdapter(context);
            holder.gv_book.setAdapter(holder.adapter);

        } else {
            holder = (PressViewHolder) convertView.getTag();
        }
        // The row position is passed as pressIndex so that book taps in this grid report which
        // press they belong to.
        holder.adapter.updateBooks(presses.get(position).getBookList(), position);
        if (presses.get(position) != null && !TextUtils.isEmpty(presses.get(position).getPressName())) {
            holder.tvPress.setText(presses.get(position).getPressName());
        }

        // An expanded press shows the collapse icon and its book grid; otherwise the grid is
        // removed from layout.
        if (presses.get(position).isPressSelected()) {
            holder.iv_expand_collapse.setImageResource(R.mipmap.stu_ic_press_collapse);
            holder.gv_book.setVisibility(View.VISIBLE);

        } else {
            holder.iv_expand_collapse.setImageResource(R.mipmap.stu_ic_press_expand);
            holder.gv_book.setVisibility(View.GONE);

        }
        holder.rl_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat tap on the same press toggles it. The data's pressSelected flag records
                // whether it was collapsed by such a tap.
                if (selectedPosition == position) {
                    // Repeated taps on press 2: first tap expands it, the second finds the flag
                    // set and clears every press's flag, and the third finds it clear and expands
                    // it again through selectPress.
                    if (!presses.get(position).isPressSelected()) {
                        holder.rl_press.setSelected(false);
                        selectPress(position);
                    } else {
                        holder.rl_press.setSelected(true);
                        for (int i = 0; i < presses.size(); i++) {
                            presses.get(i).setPressSelected(false);
                        }
                        notifyDataSetChanged();
                    }

                } else {
                    // A different press becomes the remembered one and is the only one expanded.
                    selectedPosition = position;
                    holder.rl_press.setSelected(false);
                    selectPress(position);
                }

            }
        });


        return convertView;
    }

    /**
     * Sets the flag only at position and clears all others, then redraws so the rows expand or
     * collapse to match.
     */
    private void selectPress(int position) {
        for (int i = 0; i < presses.size(); i++) {
            if (i == position) {
                presses.get(i).setPressSelected(true);
            } else {
                presses.get(i).setPressSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views together with its nested BookAdapter.
     */
    class PressViewHolder {
        private TextView tvPress;
        private RelativeLayout rl_press;
        private ImageView iv_expand_collapse;
        private QuestionGridView gv_book;
        private BookAdapter adapter;
    }
}
