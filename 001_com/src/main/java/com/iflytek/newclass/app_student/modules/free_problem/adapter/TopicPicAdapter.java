/*
 * Shows a list of image URLs as ViewPager pages, each page holding one ImageView filled through
 * ImgLoader. Views removed in destroyItem go into a queue, and instantiateItem reuses the oldest
 * queued view before inflating a new one, with the ViewHolder stored in the view's tag. A tap on
 * an image reports the page index to an optional TopicClickListener.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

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
    private List<String> picUrls;
    //缓存图片的view
    private LinkedList<View> recycledViews = new LinkedList<>();
    public TopicClickListener clickListener;
    public TopicPicAdapter(Context context, List<String> picUrls) {
        this.context = context;
        this.picUrls = picUrls;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero pages, so the pager asks instantiateItem for no page
        // when there are no URLs.
        if (picUrls == null || picUrls.size() <= 0) {
            return 0;
        } else {
            return picUrls.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        String url = picUrls.get(position);
        View view;
        ViewHolder holder;
        // A new view is inflated only when the queue is empty; otherwise the first queued view is
        // taken, together with the ViewHolder in its tag.
        if(recycledViews.size() == 0){
             view = LayoutInflater.from(context).inflate(R.layout.stu_item_topic_layout,null,false);
            ImageView ivTopic = (ImageView) view.findViewById(R.id.iv_topic);
            holder = new ViewHolder();
            holder.ivTopic = ivTopic;
            // 把ViewHolder绑定到view上
            view.setTag(holder);
        }else{
            view = recycledViews.removeFirst();
            holder = (ViewHolder) view.getTag();
        }

        ImgLoader.INSTANCE.loadImage(url, holder.ivTopic);
        // The listener is set again on every bind, so a reused view reports its current position.
        // clickListener is read at tap time, so a listener set after binding still receives the
        // click.
        holder.ivTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClickImg(position);
                }
            }
        });

        // The view was inflated without a parent and so carries no layout params of its own; it is
        // added here to fill the page in both directions.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed view goes to the end of the queue, and a later instantiateItem takes it back
        // from the front.
        container.removeView((View) object);
        recycledViews.add((View) object);
    }

    public final class ViewHolder {
        public ImageView ivTopic;
    }

    public TopicClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(TopicClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface TopicClickListener {
        void onClickImg(int position);
    }
}
