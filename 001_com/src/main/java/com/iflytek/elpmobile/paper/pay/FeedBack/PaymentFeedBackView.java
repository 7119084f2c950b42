/*
 * Shows a rotating strip of payment comments. Constructing the view inflates its layout, hides it
 * and requests up to COUNT comments. The success callback parses the reply with PaymentComment.
 * When at least one comment arrives, initData packs the comments two per page, hands the pages to
 * UpScrollView to flip through, and only then shows this view. A failed request, an empty or
 * unparseable reply, or an exception while building pages leaves the view hidden.
 */
package com.iflytek.elpmobile.paper.pay.FeedBack;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PaymentFeedBackView extends LinearLayout {


    /**
     * Maximum number of comments asked for in one request.
     */
    private final int COUNT = 100; // 评论獲取條數

    private UpScrollView mLimitScrollerView;
    private DisplayImageOptions options;

    public PaymentFeedBackView(Context context) {
        super(context);
        // The options are built before initView, so they already exist when the comment callback
        // binds avatars.
        options = getHeadViewOptions();
        initView();
    }

    public PaymentFeedBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        options = getHeadViewOptions();
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.paper_pay_feedback_view, this, true);
        mLimitScrollerView = (UpScrollView) findViewById(R.id.limitScroll);
        // Starts hidden so an empty strip takes no space; initData reveals it once pages exist.
        setVisibility(View.GONE);

        getFeedBack();
    }

    /**
     * Steps i by two so each inflated page carries comments i and i+1. For example, 5 comments
     * give pages for i = 0, 2 and 4, and the last page hides its second slot because index 5 does
     * not exist.
     */
    private void initData(List<PaymentComment> datas){
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < datas.size(); i += 2) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.paper_pay_feedback_item_view, null, false);
            CircularImage headCircularImage = (CircularImage) view.findViewById(R.id.comment_head_view);
            TextView nickNameTv = (TextView) view.findViewById(R.id.comment_name);
            TextView detailInfoTv = (TextView) view.findViewById(R.id.comment_sub);
            TextView commentTv = (TextView) view.findViewById(R.id.comment_detail);


            CircularImage headCircularImage2 = (CircularImage) view.findViewById(R.id.comment_head_view2);
            TextView nickNameTv2 = (TextView) view.findViewById(R.id.comment_name2);
            TextView detailInfoTv2 = (TextView) view.findViewById(R.id.comment_sub2);
            TextView commentTv2 = (TextView) view.findViewById(R.id.comment_detail2);

            PaymentComment data = datas.get(i);
            // Empty or failing avatar URLs fall back to the default icon set in
            // getHeadViewOptions.
            ImageLoader.getInstance().displayImage(data.avatar, headCircularImage, options);
            nickNameTv.setText(data.userName);
            commentTv.setText(data.content);
            detailInfoTv.setText(data.desc);

            if (datas.size() > i + 1) {
                PaymentComment data2 = datas.get(i + 1);
                ImageLoader.getInstance().displayImage(data2.avatar, headCircularImage2, options);
                nickNameTv2.setText(data2.userName);
                commentTv2.setText(data2.content);
                detailInfoTv2.setText(data2.desc);
            } else {
                // Hides the whole second half of the page, so an odd count leaves no blank card.
                view.findViewById(R.id.layout_second).setVisibility(View.GONE);
            }

            views.add(view);
        }
        // Replaces any pages already in the flipper and starts it rotating.
        mLimitScrollerView.setViews(views);

        setVisibility(View.VISIBLE);
    }

    private void getFeedBack(){
        AppEngine.getInstance().getNetworkManager().getPaymentComments(getContext(), COUNT,
                new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object reqResult) {

                List<PaymentComment> data = PaymentComment.getListFormJson(reqResult.toString());
                if (data != null && data.size() > 0) {
                    // Any exception from binding views is swallowed, which leaves the view GONE
                    // instead of crashing the callback.
                    try {
                        initData(data);
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }

            @Override
            public void onFailed(int errType, String errCode) {

            }
        });
    }


    /**
     * Avatars are cached in memory and on disk, follow EXIF orientation and decode as RGB_565. The
     * default icon shows while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions getHeadViewOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).showImageForEmptyUri(R.drawable.payment_default_icon)
                .showImageOnFail(R.drawable.payment_default_icon).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.payment_default_icon).considerExifParams(true).
                        bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

}
