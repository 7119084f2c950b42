/*
 * Binds one picked image in a correction list: it loads the local file into the thumbnail, shows
 * an uploading or failed overlay from the upload status, and forwards taps to a PositionListener.
 * Adapter setData calls reach bindData through the cast in setData. The container, delete icon and
 * fail text report the item's position through onActionOne, onActionTwo and onActionThree, while
 * the thumbnail opens a full-screen preview once the status shows success.
 */
package com.iflytek.app_student.modules.wrong_book.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.wrong_book.listener.PositionListener;
import com.iflytek.app_student.modules.wrong_book.model.CorrectImgModel;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.RoundImageView;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CorrectImgViewHolder extends BaseViewHolder {

    private Context context;
    private TextView functionText;
    private RoundImageView materialImage;
    private ImageView deleteButton;
    private TextView failText;
    private LinearLayout progressLayout;
    private LinearLayout failLayout;
    private RelativeLayout container;

    private PositionListener listener;


    public CorrectImgViewHolder(View itemView, PositionListener listener) {
        super(itemView);
        context = itemView.getContext();
        this.listener = listener;
        functionText = (TextView) itemView.findViewById(R.id.tv_function);
        materialImage = (RoundImageView) itemView.findViewById(R.id.iv_material);
        deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
        container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        progressLayout = (LinearLayout) itemView.findViewById(R.id.ll_progress);
        failLayout = (LinearLayout) itemView.findViewById(R.id.ll_fail);
        failText = (TextView) itemView.findViewById(R.id.tv_fail);
    }

    @Override
    public void setData(Object data) {
        // The model must be a CorrectImgModel, or the cast throws ClassCastException.
        bindData((CorrectImgModel) data);
    }

    public void bindData(final CorrectImgModel data){
        super.setData(data);
        if(functionText != null){
            // Every cell that has this label gets the same fixed text, whatever the model holds.
            functionText.setText("解答过程");
        }
        if(materialImage != null){
            Glide.with(getContext()).load(data.getLocalPath()).into(materialImage);
        }
        // Status 1 shows only the progress overlay, 2 shows only the failure overlay and 3 hides
        // both; any other value leaves both overlays as the previous bind set them.
        switch (data.getUpLoadStatus()){
            case 1: // 上传中
                failLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case 2: // 上传失败
                failLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                break;
            case 3: // 上传成功
                failLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                break;
        }

        if(materialImage != null){
            materialImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read from the model at tap time, so a model whose status has
                    // since become 3 opens the preview without a rebind.
                    if(data.getUpLoadStatus() == 3){
                        //预览图片
                        ImagePreviewActivity.actionStart(context, new String[]{data.getLocalPath()});
                    }
                }
            });
        }

        if(container != null){
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // getDataPosition() is read when tapped, not when bound, so the reported
                        // index follows the holder's current place in the adapter.
                        listener.onActionOne(getDataPosition());
                    }
                }
            });
        }

        if(deleteButton != null){
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The delete tap uses the same tap-time position lookup, reported through
                        // the second action.
                        listener.onActionTwo(getDataPosition());
                    }
                }
            });
        }
        if(failText != null){
            failText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // A tap on the failure text reports the position through the third action.
                        listener.onActionThree(getDataPosition());
                    }
                }
            });
        }
    }
}
