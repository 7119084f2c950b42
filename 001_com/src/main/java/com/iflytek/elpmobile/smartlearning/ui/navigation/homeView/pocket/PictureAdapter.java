package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo;

import java.util.List;

/** The picture strip of a home pocket view; a tapped picture goes to the listener. */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    /** Told the tapped picture. */
    public interface PictureClickListener {
        void onPictureClicked(HomeCourseInfo.Picture picture);
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PictureHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.picture_icon_img);
        }
    }

    private final LayoutInflater inflater;
    private final List<HomeCourseInfo.Picture> pictures;
    private PictureClickListener listener;

    public PictureAdapter(Context context, List<HomeCourseInfo.Picture> pictures) {
        this.inflater = LayoutInflater.from(context);
        this.pictures = pictures;
    }

    public void setPictureClickListener(PictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureHolder(inflater.inflate(R.layout.home_pupular_pocket_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        final HomeCourseInfo.Picture picture = pictures.get(position);
        if (holder.image != null) {
            ImageLoader2.display(picture.imageUrl, holder.image, ImageLoader2.optionsFor(R.drawable.img_blank_default));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClicked(picture);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }
}
