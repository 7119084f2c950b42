/*
 * Shows a list of question image URLs, one ImageView row each, with images loaded through
 * ImgLoader. setImageUrls replaces the list and refreshes the view, and a null list gives zero
 * rows. Tapping any image opens ImagePreviewActivity at that row's index with the whole URL list.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
    private List<String> imageUrls;
    private Context context;
    private LayoutInflater inflater;

    public QuestionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        ImageHolder holder;
        // Rows are inflated against the parent without attaching, and the holder kept in the tag
        // spares later binds a lookup.
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = inflater.inflate(R.layout.stu_question_item, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img_question);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // A null or empty URL clears the image, so a recycled row does not keep showing the
        // previous picture.
        if (!TextUtils.isEmpty(imageUrls.get(position))) {
            ImgLoader.INSTANCE.loadImage(imageUrls.get(position), holder.img);
        } else {
            holder.img.setImageDrawable(null);
        }
        // The click listener is rebound on each bind, so the preview opens at this row's position
        // and not at the one the recycled view first showed.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.actionStart(context, position, imageUrls);
            }
        });
        return convertView;
    }

    class ImageHolder {
        private ImageView img;
    }
}
