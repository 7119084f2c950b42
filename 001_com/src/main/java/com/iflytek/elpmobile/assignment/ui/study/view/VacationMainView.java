/*
 * Shows a vacation study page with three parts: a grid of paper packages, subject tabs, and a grid
 * of video entries for the selected package. setData stores the packages and branch info and
 * rebuilds everything through bindListeners. buildVideoList turns one package into its video
 * entries. A tab click reaches onIndexSelected, which maps the tab position to a package index
 * through tabPackageIndexes and rebuilds only the video grid. A video click plays a free video,
 * opens the video list of a bought package, or shows the pay dialog. The constructors inflate the
 * layout, so the view finds its child views before setData runs.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.component.StudyNavigateListView;
import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;
import com.iflytek.elpmobile.assignment.ui.study.activity.VacationHomeWorkPaperListActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.VacationHomeWorkVideoListActivity;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationPaperPackageAdapter;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoListAdapter;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationBranchInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationPaperPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoListInfo;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollGridView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class VacationMainView extends LinearLayout implements IndexSelectListener
{
    private Context context;
    private NoScrollGridView homeworkGridView;
    private NoScrollGridView videoGridView;
    private RelativeLayout homeworkNavigateLayout;

    private VacationPaperPackageAdapter paperAdapter;
    private VacationVideoListAdapter videoAdapter;

    private StudyNavigateListView navigateListView;
    private ArrayList<VacationPaperPackageInfo> paperPackages;
    private ArrayList<VacationVideoListInfo> videoInfos = null;
    private VacationBranchInfo branchInfo;
    /**
     * Index into paperPackages, not a tab position. It survives setData calls unless needAnimation
     * resets it.
     */
    private int selectedIndex = 0;
    // The subject tabs list only the packages with videos; this holds each tab's package index.
    private ArrayList<Integer> tabPackageIndexes = new ArrayList<Integer>();


    public VacationMainView(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    public VacationMainView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        context = getContext();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.assignment_vacation_main_view, this);
        homeworkGridView = (NoScrollGridView)rootView.findViewById(R.id.homework_gridview);
        videoGridView = (NoScrollGridView)rootView.findViewById(R.id.video_gridview);
        homeworkNavigateLayout = (RelativeLayout)rootView.findViewById(R.id.homework_navigate_layout);
    }

    /**
     * When needAnimation is false the old selectedIndex is kept, so it must still be in range for
     * the new list. paperPackages must also be non-empty, because bindListeners reads the selected
     * element.
     */
    public void setData(ArrayList<VacationPaperPackageInfo> paperPackages, VacationBranchInfo branchInfo, boolean needAnimation)
    {
        if(needAnimation)
        {
            selectedIndex = 0;
        }
        this.branchInfo = branchInfo;
        this.paperPackages = paperPackages;
        bindListeners();
    }

    private void bindListeners()
    {
        paperAdapter = new VacationPaperPackageAdapter(context, paperPackages);
        homeworkGridView.setAdapter(paperAdapter);
        homeworkGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position maps straight into paperPackages because the adapter wraps the same
                // list.
                VacationPaperPackageInfo info = paperPackages.get(position);
                VacationHomeWorkPaperListActivity.start(context, info.getSubjectName(), info.getSubjectCode(), branchInfo);
            }
        });
        List<String> categories = new ArrayList<String>();

        // Clearing first keeps repeated setData calls from stacking a second tab bar or piling up
        // stale tab indexes.
        homeworkNavigateLayout.removeAllViews();
        tabPackageIndexes.clear();
        // If the selected package has no entries, the video grid keeps the adapter and listener
        // from an earlier call.
        videoInfos = buildVideoList(paperPackages.get(selectedIndex));
        if(videoInfos != null && videoInfos.size() > 0)
        {
            videoAdapter = new VacationVideoListAdapter(context, videoInfos);
            videoGridView.setAdapter(videoAdapter);
            videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Reads the videoInfos field, not a captured list, so after selectSubject
                    // swaps the field a click reads the current package's entries.
                    VacationVideoListInfo info = videoInfos.get(position);
                    if(info.getType().equals("free"))
                    {
                        playVideo(info.getVideoInfo().getUrl());
                    }
                    else
                    {
                        if(info.isBuy())
                        {
                            VacationHomeWorkVideoListActivity.start(context, info.getPaperName(), info.getPaperId());
                        }
                        else
                        {
                            VacationPayDialog.showPayDialog(context, branchInfo, "VacationHomeWorkMainActivity");
                        }
                    }
                }
            });

        }
        // Tabs are built only when the selected package has video entries. For example, with
        // packages [A without videos, B with videos] and selectedIndex 0, categories stays empty
        // and no tab bar is added.
        for (int i = 0; i < paperPackages.size(); i++)
        {
            if(videoInfos != null && videoInfos.size() > 0)
            {
                ArrayList<VacationVideoListInfo> infos = buildVideoList(paperPackages.get(i));
                if(infos != null && infos.size() > 0)
                {
                    categories.add(paperPackages.get(i).getSubjectName());
                    tabPackageIndexes.add(i);
                }

            }
        }
        if (categories.size() > 0)
        {
            navigateListView = new StudyNavigateListView(context, categories);
            navigateListView.setOnIndexSelectListener(this);
            // indexOf turns the package index into a tab position. With packages [A none, B, C],
            // tabPackageIndexes is [1, 2], and selectedIndex 2 gives tab 1. The guard above
            // ensures the selected package is among the tabs.
            navigateListView.setCurrentIndex(tabPackageIndexes.indexOf(selectedIndex));
            navigateListView.scrollIndicator(tabPackageIndexes.indexOf(selectedIndex), 0);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            homeworkNavigateLayout.addView(navigateListView, param);
        }

    }

    // The first video of a package is free; every topic package record becomes a charged entry.
    private ArrayList<VacationVideoListInfo> buildVideoList(VacationPaperPackageInfo paperPackageInfo)
    {
        // A package with neither videos nor records yields an empty list. For example, 3 videos
        // and 2 records give 1 free entry plus 2 charge entries; videos after the first are not
        // used.
        ArrayList<VacationVideoListInfo> videoInfos = new ArrayList<VacationVideoListInfo>();
        if(paperPackageInfo.getVideoInfos() != null && paperPackageInfo.getVideoInfos().size() > 0)
        {
            VacationVideoListInfo firstVideoInfo = new VacationVideoListInfo();
            firstVideoInfo.setType("free");
            firstVideoInfo.setVideoInfo(paperPackageInfo.getVideoInfos().get(0));
            // The free entry also carries the package's buy flag, though the click handler ignores
            // it for free entries.
            firstVideoInfo.setIsBuy(paperPackageInfo.isIsbuy());
            videoInfos.add(firstVideoInfo);
        }

        if(paperPackageInfo.getTopicPackageRecords() != null && paperPackageInfo.getTopicPackageRecords().size() > 0)
        {
            for (int i = 0; i < paperPackageInfo.getTopicPackageRecords().size(); i++)
            {
                VacationVideoListInfo videoInfo = new VacationVideoListInfo();
                videoInfo.setType("charge");
                videoInfo.setPaperId(paperPackageInfo.getTopicPackageRecords().get(i).getPaperId());
                videoInfo.setPaperName(paperPackageInfo.getTopicPackageRecords().get(i).getName());
                videoInfo.setIsBuy(paperPackageInfo.isIsbuy());
                videoInfos.add(videoInfo);
            }
        }
        return videoInfos;
    }

    @Override
    public void onIndexSelected(int index)
    {
        selectSubject(index);
    }

    private void selectSubject(int index)
    {
        // index is a tab position, so it must be turned back into a package index before
        // paperPackages is read.
        this.selectedIndex = tabPackageIndexes.get(index);
        navigateListView.setCurrentIndex(index);
        navigateListView.scrollIndicator(index, 0.0f);
        videoInfos = buildVideoList(paperPackages.get(selectedIndex));
        // Only the adapter is replaced; the click listener from bindListeners stays and reads the
        // updated videoInfos field.
        videoAdapter = new VacationVideoListAdapter(context, videoInfos);
        videoGridView.setAdapter(videoAdapter);
    }

    /**
     * An empty or null url does nothing. With no network a toast with empty text shows for 2000
     * ms. Off Wi-Fi a confirm dialog asks first, and its first command starts playback while its
     * second does nothing. On Wi-Fi playback starts at once.
     */
    private void playVideo(final String url)
    {
        if (!TextUtils.isEmpty(url)){
            if(!NetworkUtils.isNetworkAvailable(context)){
                CustomToast.showToast(context, "", 2000);
            }
            else if(!NetworkUtils.isWifiConnected(context)){
                MessageBox.createDialog(context, "", "", "",context.getResources().getString(R.string.str_nowifi_tip),
                        new MessageBox.Command()
                {
                    @Override
                    public void commandHandler()
                    {
                        VideoPlayActivity.startWithUrl(context,url);
                    }
                }, new MessageBox.Command()
                {
                    @Override
                    public void commandHandler()
                    {
                    }
                }, false);
            }
            else{
                VideoPlayActivity.startWithUrl(context,url);
            }
        }
    }
}
