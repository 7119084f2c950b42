/*
 * Binds one PicModel into a picture cell and forwards taps on its delete button, image and
 * container to a PicActionListener. The constructor fixes the listener, a position, the
 * multi-select flag and the answerable flag for the holder's lifetime. bindPic loads the model's
 * image path with Glide, shows or hides delete according to the model, and sets the three click
 * handlers. When answerable is false it also hides delete, disables the container and swaps in a
 * greyed icon and label.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.event.PicActionListener;
import com.iflytek.app_student.modules.free_problem.model.PicModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 图片类
 */
public class PicViewHolder extends BaseViewHolder<Object> {

    private PicActionListener listener;

    /**
     * Fixed at construction and passed as the second argument of every callback; the first
     * argument is the adapter position, read at the moment of the click.
     */
    private int position;

    private ImageView materialImage;

    private TextView functionText;

    private ImageView addImage;

    private View deleteButton;

    private final RelativeLayout container;

    private boolean multiSelect;

    private boolean answerable;

    @Override
    @SuppressLint("SetTextI18n")
    public void setData(Object data) {
        bindPic((PicModel) data);
    }

    public PicViewHolder(View itemView, int position, final PicActionListener listener, boolean multiSelect,
                         boolean answerable) {
        super(itemView);
        this.listener = listener;
        this.position = position;
        deleteButton = $(R.id.iv_delete);
        materialImage = $(R.id.iv_material);
        functionText = $(R.id.tv_function);
        addImage = $(R.id.iv_add);
        this.multiSelect = multiSelect;
        this.answerable = answerable;
        container = $(R.id.rl_container);
    }

    @SuppressLint("SetTextI18n")
    public void bindPic(PicModel model) {
        // Calls the base setData rather than this class's override, which would loop straight back
        // into bindPic.
        super.setData(model);
        if (materialImage != null) {
            Glide.with(getContext()).load(model.imgPath).into(materialImage);
        }
        if (deleteButton != null) {
            if (model.isHideDelete) {
                //隐藏删除按钮
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClicked(getAdapterPosition(), position);
                    }
                }
            });
        }
        if (materialImage != null) {
            materialImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMaterialClicked(getAdapterPosition(), position, multiSelect);
                    }
                }
            });
        }
        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onContainerClicked(getAdapterPosition(), position);
                    }
                }
            });
            // Runs after the visibility choice above, so on a non-answerable cell delete ends up
            // hidden whatever the model's flag says. The container's click listener is already
            // set, but a disabled view does not dispatch clicks.
            if (!answerable) {
                if (deleteButton != null) {
                    deleteButton.setVisibility(View.GONE);
                }
                container.setEnabled(false);
                addImage.setImageResource(R.mipmap.stu_ic_add_cant_do);
                functionText.setText("作答");
                functionText.setTextColor(Color.parseColor("#dbe5f2"));
            }
        }
    }
}
