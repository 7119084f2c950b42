package com.iflytek.newclass.app_student.modules.wrong_book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.app_student.R;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.RoundImageView;
import com.iflytek.newclass.app_student.modules.wrong_book.listener.ImgCallback;
import com.iflytek.newclass.app_student.modules.wrong_book.model.CorrectImgModel;
import com.iflytek.newclass.hwCommon.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Pictures of a wrong-topic correction: the "add" cell (a function item) and the taken pictures with their
 * upload state. Tapping a cell adds a picture at its position, the delete icon removes it, the fail text
 * uploads it again; each reaches the ImgCallback with the item position.
 */
public class ImgAdapter extends RecyclerArrayAdapter<CorrectImgModel> {

    private static final int VIEW_TYPE_FUNCTION = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    private final Context context;
    private final ImgCallback callback;

    public ImgAdapter(Context context, ImgCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_FUNCTION ? R.layout.stu_item_custom_function : R.layout.stu_item_custom;
        return new ImgHolder(LayoutInflater.from(context).inflate(layout, parent, false), callback);
    }

    @Override
    public int getViewType(int position) {
        return getItem(position).isFunction() ? VIEW_TYPE_FUNCTION : VIEW_TYPE_NORMAL;
    }

    private static class ImgHolder extends BaseViewHolder<CorrectImgModel> {

        private final Context context;
        private final ImgCallback callback;
        private final TextView functionText;
        private final RoundImageView materialImage;
        private final ImageView deleteButton;
        private final TextView failText;
        private final LinearLayout progressLayout;
        private final LinearLayout failLayout;
        private final RelativeLayout container;

        ImgHolder(View itemView, ImgCallback callback) {
            super(itemView);
            this.context = itemView.getContext();
            this.callback = callback;
            functionText = (TextView) itemView.findViewById(R.id.tv_function);
            materialImage = (RoundImageView) itemView.findViewById(R.id.iv_material);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            progressLayout = (LinearLayout) itemView.findViewById(R.id.ll_progress);
            failLayout = (LinearLayout) itemView.findViewById(R.id.ll_fail);
            failText = (TextView) itemView.findViewById(R.id.tv_fail);
        }

        @Override
        public void setData(final CorrectImgModel data) {
            super.setData(data);
            if (functionText != null) {
                functionText.setText("解答过程");
            }
            if (materialImage != null) {
                Glide.with(context).load(data.getLocalPath()).into(materialImage);
                materialImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.getUpLoadStatus() == CorrectImgModel.UPLOADED_SUCCESS) {
                            ImagePreviewActivity.actionStart(context, new String[]{data.getLocalPath()});
                        }
                    }
                });
            }
            if (progressLayout != null && failLayout != null) {
                progressLayout.setVisibility(data.getUpLoadStatus() == CorrectImgModel.UPLOADED_ING ? View.VISIBLE : View.GONE);
                failLayout.setVisibility(data.getUpLoadStatus() == CorrectImgModel.UPLOADED_FAIL ? View.VISIBLE : View.GONE);
            }
            if (container != null) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onAddImage(getDataPosition());
                        }
                    }
                });
            }
            if (deleteButton != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onDeleteImage(getDataPosition());
                        }
                    }
                });
            }
            if (failText != null) {
                failText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onRetryUpload(getDataPosition());
                        }
                    }
                });
            }
        }
    }
}
