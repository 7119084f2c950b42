/*
 * Binds a list of knowledge-point videos to rows showing a thumbnail, a short name and a play
 * icon. setResources supplies the videos and a parallel list of names, which getView reads at the
 * same position. Each play-icon tap reports its row position to the registered listener, if one is
 * set.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.exam.model.KnowledgeVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频学习 视频辅导
 */

public class VideoTutorialAdapter extends BaseAdapter {
    private List<KnowledgeVideoInfo> mList;
    private ArrayList<String> mKonwledgeNameList;
    private VideoPlayListener mListener;
    private Context context;

    public VideoTutorialAdapter(Context context) {
        this.context = context;
    }

    /**
     * Names must be in the same order as the videos and at least as many, since getCount follows
     * only the video list.
     */
    public void setResources(List<KnowledgeVideoInfo> list, ArrayList<String> knowledgeNames) {
        mList = list;
        mKonwledgeNameList = knowledgeNames;
        notifyDataSetChanged();
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        mListener = listener;
    }

    /**
     * 视频播放
     */
    public interface VideoPlayListener {

        void videoPlay(int position);

    }

    @Override
    public int getCount() {
        // Zero until setResources is called, so the adapter can be attached before data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // Rows are recycled: a new row inflates the layout and caches its views in a Holder on the
        // view tag, while a reused row reads them back.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(AppResources.Layout2.paper_video_tutorial_item, parent, false);
            holder.ivVideoPlayWhole = (ImageView) view.findViewById(AppResources.Id.video_play_whole_iv);
            holder.txtVideoName = (TextView) view.findViewById(AppResources.Id.video_name_txt);
            holder.ivVideoPlay = (ImageView) view.findViewById(AppResources.Id.video_play_iv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        //视频加载图片
        ImageLoader2.displayImage(mList.get(position).getThumbnailUrl(), holder.ivVideoPlayWhole,
                ImageLoader2.createOptions(AppResources.Drawable.video_tutorial_default_ic));

        //视频名称 --小知识点>>xx
        String text = mKonwledgeNameList.get(position);
        // Shows only the text after the last >>: A>>B>>C gives C, and a name without >> is shown
        // whole.
        String[] streams = text.split(">>");
        String youtubeName = streams[streams.length - 1];//获取小知识点列表的最后一个
        holder.txtVideoName.setText(youtubeName);

        //点击播放
        holder.ivVideoPlay.setTag(position);
        // The position stored on the icon is read back at click time, so a recycled row reports
        // the row it is currently bound to.
        holder.ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    int position = (int) v.getTag();
                    mListener.videoPlay(position);
                }
            }
        });
        return view;
    }

    private final class Holder{
        public ImageView ivVideoPlayWhole;
        public TextView txtVideoName;
        public ImageView ivVideoPlay;
    }
}
