/*
 * Binds each picture of the home info to a row with an image and a divider, and forwards taps,
 * with the tapped picture, to one listener. Holders copy the listener when created, so
 * setOnItemClickListener must be called before the RecyclerView creates its holders. Binding sets
 * the picture on the holder, chooses divider visibility from the position, and loads the image or
 * falls back to a blank default.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.HomeCourseInfo;

import java.util.List;

/**
 * description：口袋图片显示adapter
 */
public class PopularPocketPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<HomeCourseInfo.Picture> mList = null;
    private LayoutInflater mInflater = null;
    /**
     * Copied into each holder on creation. Changing it later does not reach existing holders.
     */
    private OnPictureItemListener mOnItemClickListener;

    public PopularPocketPictureAdapter(Context context, List<HomeCourseInfo.Picture> data) {
        this.mContext = context;
        this.mList = data;
        mInflater = LayoutInflater.from(mContext);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Assigned in onCreateViewHolder right after construction, not by the constructor.
         */
        ImageView mPictureIcon;
        View mRightLine;
        /**
         * Null until bound. It is replaced on each bind, so a reused holder reports its current
         * picture.
         */
        private HomeCourseInfo.Picture picture;
        private OnPictureItemListener onItemClickListener;

        public ItemViewHolder(View itemView, OnPictureItemListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener a tap is ignored.
            if (onItemClickListener != null) {
                onItemClickListener.onPictureClick(picture);
            }
        }

        public void setPicture(HomeCourseInfo.Picture picture) {
            this.picture = picture;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.home_pupular_pocket_picture_item, parent, false);
        PopularPocketPictureAdapter.ItemViewHolder itemViewHolderCourse = new PopularPocketPictureAdapter.ItemViewHolder(view, mOnItemClickListener);

        itemViewHolderCourse.mPictureIcon = (ImageView) view.findViewById(R.id.picture_icon_img);
        itemViewHolderCourse.mRightLine = view.findViewById(R.id.right_line);

        return itemViewHolderCourse;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder itemPicture = (ItemViewHolder) holder;
        // Positions come only from getItemCount, which is 0 for a null list, so the list is
        // non-null here.
        HomeCourseInfo.Picture picture = mList.get(position);
        itemPicture.setPicture(picture);

        //只有最后一张图片显示右侧分割线
        if (position == (mList.size() - 1)) {

            // With three pictures, only position 2 shows the divider. With one picture, position 0
            // is the last and shows it.
            itemPicture.mRightLine.setVisibility(View.VISIBLE);
        } else {

            // Hidden explicitly because a reused holder that last showed the final entry may now
            // be bound to an earlier position.
            itemPicture.mRightLine.setVisibility(View.GONE);
        }

        // An empty imageUrl loads nothing, and the icon shows the blank default.
        if(!TextUtils.isEmpty(picture.imageUrl)){

            ImageLoader2.displayImage(picture.imageUrl,
                    itemPicture.mPictureIcon,
                    ImageLoader2.createOptions(R.drawable.img_blank_default));
        } else {
            // Also resets reused holders, so an entry without a url never shows the previous
            // picture.
            itemPicture.mPictureIcon.setImageResource(R.drawable.img_blank_default);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no items.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnPictureItemListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnPictureItemListener {
        void onPictureClick(HomeCourseInfo.Picture picture);
    }

}
