/*
 * Pages through topic images, one page view per URL, with each image loaded by ImgLoader. Views
 * leaving the pager are removed from the container and queued in recycledViews. instantiateItem
 * takes a view from the front of that queue before inflating a new one. Each page's ImageView
 * reports its page index to the OnClickImgListener on tap.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

import java.util.LinkedList;
import java.util.List;

public class TopicPicAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;
    /**
     * Holds the views released by destroyItem until instantiateItem reuses them; each view keeps
     * its PicHolder in its tag.
     */
    private LinkedList<View> recycledViews;

    public TopicPicAdapter(Context context, List<String> imageUrls) {
        recycledViews = new LinkedList<>();
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null || imageUrls.size() <= 0 ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, since instantiateItem returns the view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String imageUrl = imageUrls.get(position);
        View view;
        PicHolder holder;
        // A new view is inflated only when the queue is empty; otherwise the oldest released view
        // is reused.
        if (recycledViews.size() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.stu_item_topic_layout, null, false);
            ImageView ivTopic = view.findViewById(R.id.iv_topic);
            holder = new PicHolder();
            holder.ivTopic = ivTopic;
            view.setTag(holder);
        } else {
            view = recycledViews.removeFirst();
            holder = (PicHolder) view.getTag();
        }

        ImgLoader.INSTANCE.loadImage(imageUrl, holder.ivTopic);
        // The listener is reset on each instantiation, so a reused view reports its new position.
        holder.ivTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onClickImg(position);
                }
            }
        });
        // The page is added at match-parent size in both directions, so it fills the pager.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container before it is queued, so it has no parent when it
        // is added again.
        container.removeView((View) object);
        recycledViews.add((View) object);
    }

    /**
     * This field is public and read at tap time, so a null listener makes image taps do nothing.
     */
    public OnClickImgListener clickListener;

    public OnClickImgListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnClickImgListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickImgListener {
        void onClickImg(int position);
    }

    public final class PicHolder {
        public ImageView ivTopic;
    }
}
