/*
 * Binds one subject cell in the wrong-book grid: its name, an icon chosen from the subject code,
 * and a tap handler that passes that code to the adapter's OnSubjectClickListener. The listener
 * comes from the adapter when the holder is created, and each non-null bind replaces the tap
 * handler, so a tap reports the model bound last.
 */
package com.iflytek.app_student.modules.wrong_book.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.wrong_book.adapter.WrongBookSubjectAdapter;
import com.iflytek.app_student.modules.wrong_book.model.WrongBookSubjectModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class WrongBookSubjectViewHolder extends BaseViewHolder {

    private TextView nameText;
    private LinearLayout itemLayout;
    private ImageView iconImage;
    private WrongBookSubjectAdapter.OnSubjectClickListener listener;

    public WrongBookSubjectViewHolder(View itemView, WrongBookSubjectAdapter.OnSubjectClickListener listener) {
        super(itemView);
        this.listener = listener;
        nameText = (TextView) itemView.findViewById(R.id.tv_subject_name);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_wrong_book_item1);
        iconImage = (ImageView) itemView.findViewById(R.id.img_subject_icon);
    }

    @Override
    public void setData(Object data) {
        // Any other type throws ClassCastException, while null passes the cast and is handled in
        // bindData.
        bindData((WrongBookSubjectModel) data);
    }

    public void bindData(final WrongBookSubjectModel data){
        super.setData(data);
        // A null model leaves the text, icon and tap handler as the previous bind set them.
        if(data != null) {
            nameText.setText(data.getSubjectName());
            // The subject code must not be null, because switching on a null String throws
            // NullPointerException. A code not listed here shows no icon.
            switch (data.getSubjectCode()) {
                case "01":
                    iconImage.setImageResource(R.mipmap.stu_ic_chinese);
                    break;
                case "02":
                    iconImage.setImageResource(R.mipmap.stu_ic_math);
                    break;
                case "03":
                    iconImage.setImageResource(R.mipmap.stu_ic_english);
                    break;
                case "27":
                    iconImage.setImageResource(R.mipmap.stu_ic_politics);
                    break;
                case "12":
                    iconImage.setImageResource(R.mipmap.stu_ic_history);
                    break;
                case "14":
                    iconImage.setImageResource(R.mipmap.stu_ic_geography);
                    break;
                case "05":
                    iconImage.setImageResource(R.mipmap.stu_ic_physics);
                    break;
                case "06":
                    iconImage.setImageResource(R.mipmap.stu_ic_chemistry);
                    break;
                case "13":
                    iconImage.setImageResource(R.mipmap.stu_ic_biology);
                    break;
                default:
                    // Clearing the drawable keeps a recycled cell from showing the icon of the
                    // subject it held before.
                    iconImage.setImageDrawable(null);
                    break;
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The code is read from the captured model at tap time and passed
                        // unchanged to the listener, which WrongBookActivity puts into the page
                        // URL as subjectCode.
                        listener.onSubjectClick(data.getSubjectCode());
                    }
                }
            });
        }
    }
}
