/*
 * Shows a topic's micro videos as a vertical list of rows, each with a title and a thumbnail, and
 * opens the video for the row that is tapped. The constructor stores the topic and configuration,
 * inflates the container in initViews and then fills it in refreshVideos, so the container must
 * exist before any rows are added. Each row carries a ViewHolder2 tag whose index points back into
 * topic.getMicroVideos(). onClick uses that index either to hand the URL to MicroLauncher or to
 * pass it to playVideo, which checks network state before starting VideoPlayActivity.
 */
package com.iflytek.elpmobile.study.common.study.view.microvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.micro.utils.MicroLauncher;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class MicroVideoView extends BaseSlotView implements View.OnClickListener {
    private CommonTopic topic;
    private CommonSubTopic subTopic;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    private int subTopicIndex;
    private StudyUtils.ActivityType activityType;


    /**
     * 微课
     */
    protected LinearLayout videoParseView;
    protected LinearLayout videoListLayout;

    private QuestionStemView.QuestionCallback listener;

    /**
     * The topic must be non-null because its sub-topic index is read at once. initViews has to run
     * before refreshVideos, since refreshVideos writes into videoListLayout.
     */
    public MicroVideoView(Context context, int index, CommonTopic topic, HashMap<String, CommonHomeworkConfig> homeworkConfigs, StudyUtils.ActivityType type, QuestionStemView.QuestionCallback listener) {
        super(context, index);
        this.topic = topic;
        this.homeworkConfigs = homeworkConfigs;
        this.subTopicIndex = this.topic.getSubTopicIndex();
        this.activityType = type;
        this.listener = listener;

        setOrientation(LinearLayout.VERTICAL);
        initViews(context);
        refreshVideos();
    }

    private void initViews(Context context) {
        // The layout is inflated with the application context and no parent, then attached with
        // addView, so the inflater does not apply layout params from the XML root.
        videoParseView = (LinearLayout) LayoutInflater.from(context.getApplicationContext()).inflate(
                R.layout.video_parse_view, null);
        videoListLayout = (LinearLayout) videoParseView.findViewById(R.id.layout_videolist);
        addView(videoParseView);
    }

    private void refreshVideos() {
        // In the correction study type the list is neither rebuilt nor hidden, so the container
        // keeps the visibility the layout gives it.
        if (getStudyType(topic, homeworkConfigs) != QuestionContentViewHelp.StudyType.correction) {
            if (!CollectionUtils.isEmpty(topic.getMicroVideos())) {
                videoParseView.setVisibility(VISIBLE);
                // Clearing first means a repeated call rebuilds the rows rather than duplicating
                // them.
                videoListLayout.removeAllViews();
                // Builds one row per video; for example, three videos give rows tagged with index
                // 0, 1 and 2.
                for (int i = 0; i < topic.getMicroVideos().size(); i++) {
                    View layout = LayoutInflater.from(getContext()).inflate(R.layout.mircovideo_list_item, null);
                    videoListLayout.addView(layout);
                    ViewHolder2 holder = new ViewHolder2();
                    holder.index = i;
                    holder.titleView = (TextView) layout.findViewById(R.id.txt_microvideo_title);
                    holder.thumbView = (ImageView) layout.findViewById(R.id.img_microvideo_thumb);
                    holder.titleView.setText(topic.getMicroVideos().get(i).getTitle());
                    // The thumbnail loads asynchronously through the shared ImageLoader instance.
                    ImageLoader.getInstance().displayImage(topic.getMicroVideos().get(i).getThumbnail(), holder.thumbView);
                    layout.setTag(holder);
                    layout.setOnClickListener(this);
                }
            } else {
                videoParseView.setVisibility(GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The tag is set on each row in refreshVideos, and its index is a position in
        // topic.getMicroVideos() as it was when the rows were built.
        ViewHolder2 holder = (ViewHolder2) v.getTag();
        String videoUrl = topic.getMicroVideos().get(holder.index).getUrl();
        if (videoUrl.endsWith("")) {
            // This branch sends the URL to MicroLauncher with the Parse activity type and skips
            // the network checks in playVideo.
            MicroLauncher.launch(getContext(), topic.getMicroVideos().get(holder.index).getUrl(), ActivityType.Parse.toString());
        } else {
            playVideo(videoUrl);
        }
    }

    /**
     * 播放视频
     *
     * @param videoPath
     */
    protected void playVideo(final String videoPath) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        final Context mContext = getContext();
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            // With no network, only a two-second toast is shown and nothing plays.
            CustomToast.showToast(mContext, "", 2 * 1000);
        } else if (!NetworkUtils.isWifiConnected(mContext)) {
            // With a network that is not Wi-Fi, a dialog shows the no-Wi-Fi tip. The first command
            // starts playback and the second does nothing, so the user has to confirm before
            // playback starts.
            MessageBox.createDialog(mContext, "", "", "", mContext.getResources()
                    .getString(R.string.str_nowifi_tip), new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    VideoPlayActivity.startWithUrl(mContext, videoPath);
                }
            }, new MessageBox.Command() {
                @Override
                public void commandHandler() {

                }
            }, false);
        } else {
            VideoPlayActivity.startWithUrl(mContext, videoPath);
        }
    }

    /**
     * Row tag that links a list item to its video by position.
     */
    public static class ViewHolder2 {
        TextView titleView;
        ImageView thumbView;
        int index;
    }
}
