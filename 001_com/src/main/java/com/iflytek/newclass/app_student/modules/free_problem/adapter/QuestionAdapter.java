/*
 * Shows a list of question image URLs, one ImageView per row, loading each image through
 * ImgLoader. A tap opens ImagePreviewActivity at the tapped index with the whole URL list.
 * setImageUrls swaps the list and refreshes; with no list the adapter reports zero rows.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imageUrls;

    public QuestionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.stu_question_item, parent, false);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_question);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null or empty URL clears the image, which also keeps a recycled view from showing the
        // previous row's picture.
        if (!TextUtils.isEmpty(imageUrls.get(position))) {
            ImgLoader.INSTANCE.loadImage(imageUrls.get(position), viewHolder.img);
        } else {
            viewHolder.img.setImageDrawable(null);
        }
        // A fresh listener on each bind captures this position, so a reused view opens the preview
        // at its current row. For example, tapping row 2 starts the preview at index 2 of the same
        // list.
        viewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.actionStart(context, position, imageUrls);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView img;
    }
}
