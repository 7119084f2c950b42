package com.iflytek.newclass.app_student.modules.wrong_book.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.wrong_book.model.FileInfo;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.RoundImageView;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Read-only image tile. Tapping it opens the full-size preview of its URL.
 */
public class CorrectRecordImgHolder extends BaseViewHolder {
    private Context context;
    private RoundImageView image;
    private ImageView deleteButton;

    @Override
    public void setData(Object data) {
        bindData((FileInfo) data);
    }

    public CorrectRecordImgHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        image = (RoundImageView) itemView.findViewById(R.id.iv_material);
        deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
        // Hidden at creation and never shown again, because these images cannot be removed.
        deleteButton.setVisibility(View.GONE);
    }

    public void bindData(final FileInfo data){
        super.setData(data);
        // A null or empty URL clears the tile instead of loading a picture.
        if(!TextUtils.isEmpty(data.getUrl())){
            Glide.with(getContext()).load(data.getUrl()).into(image);
        } else {
            Glide.with(getContext()).load((String) null).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.actionStart(context, new String[]{data.getUrl()});
            }
        });
    }
}
