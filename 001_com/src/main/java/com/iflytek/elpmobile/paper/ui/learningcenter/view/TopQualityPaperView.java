/*
 * Learning-center section that shows a vertical list of secret papers under a configurable header,
 * loading them through the top-quality paper presenter. Attaching to a window calls requestPapers,
 * which hands listKey to the presenter. The contract's result callbacks, showPapers and
 * showFailed, both redraw the header from the ServerConfigMenu and report SUCCESSED or FAILED to
 * the LayoutInflateCallback. setKey and setConfig must be called before attach, since the request
 * and the header read them. As a MessageListener it reloads or redraws the list when certain
 * message codes arrive.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.message.MessageListener;
import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.ui.learningcenter.fragment.LayoutInflateCallback;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.ViewLoadState;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.SecretPaperAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;

public class TopQualityPaperView extends MvpLinearLayout implements MessageListener, TopQualityPaperMvpConstract.ITopQualityPaperView {

    private RecyclerView recyclerView;
    private SecretPaperAdapter secretPaperAdapter;

    private ServerConfigMenu config;
    private LayoutInflateCallback layoutInflateCallback;
    private View headerView;
    private TextView mainTitle;
    private TextView mainTitleDescription;
    private TextView subTitle;
    private TextView moreDetail;

    /**
     * Key sent with each request and passed to NewSecretPaperActivity from the more link.
     */
    private String listKey;

    @Override
    public MvpPresenter createPresenter() {
        // newPresenter returns a new TopQualityPaperPresenterImpl on every call.
        return newPresenter();
    }

    public TopQualityPaperView(Context context) {
        this(context, null);
    }

    public TopQualityPaperView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopQualityPaperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public String getKey() {
        return listKey;
    }

    public void setKey(String key) {
        this.listKey = key;
    }

    public TopQualityPaperMvpConstract.TopQualityPaperPresenter newPresenter() {
        return new TopQualityPaperPresenterImpl();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        // attachToRoot is true, so root is this view and the layout's children are added to it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_list_learning_center, this, true);

        headerView = root.findViewById(R.id.rl_common_head);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_list);

        mainTitle = (TextView) root.findViewById(R.id.main_title);
        mainTitleDescription = (TextView) root.findViewById(R.id.main_title_description);
        subTitle = (TextView) root.findViewById(R.id.sub_title);
        moreDetail = (TextView) root.findViewById(R.id.more_detail);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The list's size does not depend on its content, and it leaves scroll gestures to an
        // enclosing scroll parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 请求试卷列表数据
        requestPapers();
    }

    @Override
    public void showPapers(VolumeInfos volumeInfos) {

        // Made visible first; updateHeader can still hide the whole section when config is null.
        setVisibility(VISIBLE);

        if (layoutInflateCallback != null) {
            layoutInflateCallback.onLoadStateChanged(TopQualityPaperView.class, ViewLoadState.SUCCESSED);
        }

        updateHeader();

        // A missing or empty list keeps whatever adapter the recycler had before and leaves the
        // count unchanged, while SUCCESSED has already been reported.
        if (volumeInfos!=null && volumeInfos.getSecretPapers() != null && volumeInfos.getSecretPapers().getList() != null && volumeInfos.getSecretPapers().getList().size() != 0) {


            // A new adapter is built on each successful load, and the config's status is applied
            // before notifyDataSetChanged.
            secretPaperAdapter = new SecretPaperAdapter(getContext(), volumeInfos.getSecretPapers().getList());
            recyclerView.setAdapter(secretPaperAdapter);
            if (config != null) {
                secretPaperAdapter.setStatus(config.getStatus());
            }
            secretPaperAdapter.notifyDataSetChanged();

            // A total of 12 is shown as "(12)"; a total of zero or less hides the count.
            int total = volumeInfos.getTotalNum();

            if (total > 0) {
                mainTitleDescription.setText("(" + total + ")");
            }

            mainTitleDescription.setVisibility(total > 0 ? VISIBLE : GONE);

        }
    }


    @Override
    public void showFailed() {

        // The header is still drawn on failure, so the section stays in place, unless config is
        // null.
        setVisibility(VISIBLE);

        updateHeader();

        if (layoutInflateCallback != null) {
            layoutInflateCallback.onLoadStateChanged(TopQualityPaperView.class, ViewLoadState.FAILED);
        }


    }

    @Override
    public void setConfig(ServerConfigMenu config) {
        this.config = config;
    }


    @Override
    public void setOnLayoutInflateCallback(LayoutInflateCallback layoutInflateCallback) {
        this.layoutInflateCallback = layoutInflateCallback;
    }


    private void requestPapers() {
        // getPresenter is cast to the contract's presenter; when it is null, no request is sent.
        TopQualityPaperMvpConstract.TopQualityPaperPresenter presenter = (TopQualityPaperMvpConstract.TopQualityPaperPresenter) getPresenter();

        if (presenter != null) {
            presenter.loadPapers(listKey);
        }
    }

    private void updateHeader() {
        // Without a config the whole section is hidden, overriding the VISIBLE set by showPapers
        // or showFailed.
        if (config == null) {
            setVisibility(GONE);
            return;
        }

        if (config.isShowHeader()) {

            headerView.setVisibility(VISIBLE);

            String mainTitleStr = config.getName();

            if (!TextUtils.isEmpty(mainTitleStr)) {
                mainTitle.setText(mainTitleStr);
            }

            String subTitleStr = config.getTitle();

            if (!TextUtils.isEmpty(subTitleStr)) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(subTitleStr);
            } else {
                subTitle.setVisibility(View.GONE);
            }

            String moreDetailStr = config.getMoreTitle();

            if (!TextUtils.isEmpty(moreDetailStr)) {
                moreDetail.setVisibility(View.VISIBLE);
                moreDetail.setText(moreDetailStr);


                moreDetail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // config and listKey are read when the click happens. Status 1 opens
                        // NewSecretPaperActivity with listKey; any other status shows a
                        // not-supported toast.
                        if (config.getStatus() == 1) {
                            NewSecretPaperActivity.launch(getContext(), listKey);
                        } else {
                            CustomToast.show(v.getContext(), "暂不支持此功能", 2000);
                        }
                    }
                });
            } else {
                moreDetail.setVisibility(View.GONE);
            }

        } else {
            headerView.setVisibility(GONE);
        }
    }


    @Override
    public boolean onMessage(Message msg) {
        // Code 555 requests the list again, while 49, 50 and 51 only redraw the existing adapter
        // and do nothing before a list has loaded. Every code returns false.
        switch (msg.what) {

            case 555:
                requestPapers();
                break;
            case 49:
            case 50:
            case 51:

                if (secretPaperAdapter != null) {
                    secretPaperAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;

        }
        return false;
    }


}
