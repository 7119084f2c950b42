/*
 * Shows the details of one paper (thumbnail, title, score, topic count, knowledge point count and
 * a per-topic list) and leaves the answer, download and report actions to subclasses. onCreate
 * runs readArguments, initViews and loadData in that order. loadData shows a loading prompt and
 * hands a success listener to the subclass's requestData. A String response is parsed with Gson
 * into paperInfo and drawn by showPaperInfo. A failed request or unparsable response hides the
 * content and shows a network-error prompt whose button runs loadData again.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.NoScrollListView;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.PaperInfoAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Subclasses supply the arguments, the request, the download text and the three button actions;
 * parsing, drawing and error display happen here.
 */
public abstract class BaseVolumeDetailActivity extends BaseActivity implements View.OnClickListener,ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Null until a response parses, then replaced on every successful load, including retries.
     */
    protected  PaperInfo paperInfo;

    // 答题按钮
    protected TextView answerButton;

    // 缓存按钮
    protected TextView downloadButton;

    /**
     * Visible only for papers whose isCompleted is true; otherwise set to GONE so it takes no
     * space.
     */
    protected Button reportButton;

    // 图片加载参数
    private DisplayImageOptions displayOptions;

    // 试卷图片
    private RoundedImageView volumeImageView;
    // 试卷名称
    private  TextView volumeTitleView;
    // 作答得分
    private TextView totalScoreView;
    // 总题目数
    private TextView topicCountView;
    // 涉及知识点
    private TextView knowPointView;
    // 题目列表
    private NoScrollListView listView;

    //试卷控件
    private View containerView;
    // 问题视图
    private ExceptionalSituationPromptView promptView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_volume_info_layout);
        // readArguments must run first, because initViews already asks the subclass for
        // getDownloadText and loadData calls requestData, and both may depend on those arguments;
        // initViews must precede loadData because loadData drives promptView.
        readArguments();
        initViews();
        loadData();
    }
    private void initViews(){
        // Caches thumbnails in memory and on disk, shows the same blank drawable while loading,
        // for an empty URI and on failure, and decodes with RGB_565 at 2 bytes per pixel instead
        // of 4.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        findViewById(R.id.head_left_view).setOnClickListener(this);
        answerButton = (TextView)findViewById(R.id.answer_btn);
        answerButton.setOnClickListener(this);
        downloadButton = (TextView)findViewById(R.id.download_btn);
        downloadButton.setText(getDownloadText());
        downloadButton.setOnClickListener(this);
        reportButton =(Button)findViewById(R.id.btn_report);
        reportButton.setOnClickListener(this);

        volumeImageView = (RoundedImageView) findViewById(R.id.volume_img);
        volumeTitleView = (TextView)findViewById(R.id.volume_title);
        totalScoreView = (TextView)findViewById(R.id.total_score);
        topicCountView = (TextView)findViewById(R.id.topic_count);
        knowPointView = (TextView)findViewById(R.id.Know_point);
        listView = (NoScrollListView)findViewById(R.id.listView);

        containerView = findViewById(R.id.container);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptClickListener(this);
        promptView.setPromptOnTop(false);
    }

    @SuppressLint("")
    protected void showPaperInfo(){
        // The volumeTitleView check keeps this from touching views before initViews has run; if
        // mainInfo or the topic list is null, those views keep their earlier content.
        if(paperInfo != null&&volumeTitleView!=null){
            ImageLoader.getInstance().displayImage(paperInfo.getThumbnail(), volumeImageView,displayOptions);
            volumeTitleView.setText(paperInfo.getTitle());
            reportButton.setVisibility(paperInfo.isCompleted()? View.VISIBLE:View.GONE);
           PaperInfo.MainInfoBean mainInfoBean = paperInfo.getMainInfo();
            if(mainInfoBean != null){
                // Appending an empty string passes a String to setText, so a numeric value is
                // shown as text rather than taken as a resource id.
                totalScoreView.setText(mainInfoBean.getTotalScore()+"");
                topicCountView.setText(mainInfoBean.getTopicCount()+"");
                knowPointView.setText(mainInfoBean.getKnowCount()+"");
            }
            List<PaperInfo.TopicInfosBean> topicInfosBeanList = paperInfo.getTopicInfos();

            if(topicInfosBeanList !=null){
                // A new adapter is built per call, replacing the list from any earlier load.
                PaperInfoAdapter adapter = new PaperInfoAdapter(topicInfosBeanList);
                listView.setAdapter(adapter);
            }
        }
    }
    protected  void loadData(){
        // The loading state is set before the request so it is visible while waiting, including on
        // retries from the error prompt.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();
        requestData(new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    paperInfo = parsePaperInfo(object);
                    if (paperInfo != null) {
                        // showError(false) comes before drawing so the container reappears after
                        // an earlier failure.
                        showError(false);
                        showPaperInfo();
                    } else {
                        showError(true);
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                showError(true);
                // Cancellations with CANCEL_REASON_USER, like the one issued in onDestroy, still
                // switch to the error view but raise no toast.
                if (!TextUtils.isEmpty(s) && i != CancelReason.CANCEL_REASON_USER.getReasonCode()) {
                    CustomToast.showToast(BaseVolumeDetailActivity.this, s, 2000);
                }
            }
        });
    }

    private void showError(boolean show) {
        if (containerView != null) {
            if (show) {
                containerView.setVisibility(View.GONE);
                // This activity is passed as the prompt's listener, so its button leads to
                // promptClick and a fresh loadData.
                promptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                        R.drawable.excepion_network_error, "", this);
            } else {
                containerView.setVisibility(View.VISIBLE);
                promptView.hidePrompt();
            }
        }
    }

    /**
     * Returns null for null or non-String input and for any exception from Gson, which loadData
     * treats as an error. excludeFieldsWithModifiers replaces Gson's default exclusions, so final,
     * transient and static fields of PaperInfo are skipped when reading.
     */
    protected PaperInfo parsePaperInfo(Object o){
        PaperInfo taskReportTotal = null;
        if (o == null || !(o instanceof String)) {
            return null;
        }
        try {
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                    Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls().create();
            String str = o.toString();
            taskReportTotal = gson.fromJson(str,
                    PaperInfo.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return taskReportTotal;
    }
    protected abstract void readArguments();
    /**
     * Called by every loadData, once from onCreate and again on each retry; the result must come
     * back through the given listener.
     */
    protected abstract void requestData(NetworkCallbacks.SuccessListener listener);
    @NonNull
    protected abstract String getDownloadText();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_left_view) {
            finish();
        } else if (id == R.id.answer_btn) {
            onAnswerClick();
        } else if (id == R.id.download_btn) {
            onDownloadClick();
        } else if (id == R.id.btn_report) {
            onReportClick();
        }
    }

    protected abstract void onReportClick();

    protected abstract void onAnswerClick();

    protected abstract void onDownloadClick();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests filed under this activity's hashCode string; the user cancel reason
        // keeps loadData's failure callback from showing a toast.
        AppEngine.getInstance().getNetworkManager().cancelRequest(
                "" + this.hashCode(), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void promptClick() {
        // Fired by the network-error prompt's button; it repeats the whole load, loading prompt
        // included.
        loadData();
    }
}
