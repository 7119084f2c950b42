/*
 * Shows a centered placeholder in place of a separate content view while data loads, fails or
 * comes back empty. One inflated layout holds a loading image, a status image, a message and a
 * refresh label. Each show method picks which of these are visible, hides the content view
 * registered through setContextView, fills in the image and text, and records a state in showType.
 * hideState undoes this by showing the content view and hiding the widget. The click wrapper reads
 * the recorded state and ignores clicks while loading.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.hwCommon.R;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

/**
 * 备注  : 加载状态自定义控件
 */
public class LoadStateWidget extends LinearLayout {

    /**
     * These codes are only compared with one another, and only the loading code changes behaviour,
     * by blocking clicks.
     */
    private static final int SHOW_TYPE_INIT = 0;
    private static final int SHOW_TYPE_LOADING = 1;
    private static final int SHOW_TYPE_NORMAL = 3;
    private static final int SHOW_TYPE_ERROR = 5;
    private static final int SHOW_TYPE_REFRESH = 9;
    private int showType = SHOW_TYPE_INIT;

    private Dialog loadDialog = null;
    private View errorView;
    private ImageView errorImage;
    private TextView errorText;
    private TextView tv_refresh;
    private View contextView;
    private Context mContext;

    private ImageView iv_loading;

    /**
     * Messages for the no-network and server-failure states; the XML constructor lets attributes
     * override both and falls back to string resources when they are empty.
     */
    private String netMessage;
    private String serveMessage;
    private OnClickListener childClickListener;
    /**
     * Default image for each state; only netImgId can be replaced by an XML attribute.
     */
    private int netImgId = R.mipmap.hw_plugin_common_load_net_error;
    private int emptyImgId = R.mipmap.hw_plugin_common_load_empty_error;
    private int failImgId = R.mipmap.hw_plugin_common_load_fail_error;

    public LoadStateWidget(Context context) {
        super(context);
        this.mContext = context;
        netMessage = getResources().getString(R.string.teac_load_state_net_error);
        serveMessage = getResources().getString(R.string.teac_load_state_serve_error);
        initView();
    }

    public LoadStateWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        serveMessage = getResources().getString(R.string.teac_load_state_serve_error);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.teac_LoadStateWidget);
        netMessage = typedArray.getString(R.styleable.teac_LoadStateWidget_teac_load_state_net_message);
        // This overwrites the serve message read just above, which comes back from resources only
        // if the attribute is missing or empty.
        serveMessage = typedArray.getString(R.styleable.teac_LoadStateWidget_teac_load_state_serve_message);
        netImgId = typedArray.getResourceId(R.styleable.teac_LoadStateWidget_teac_load_state_net_img_id, netImgId);
        // Recycling hands the typed array back for reuse, so every attribute has to be read before
        // this call.
        typedArray.recycle();

        if (TextUtils.isEmpty(netMessage)) {
            netMessage = getResources().getString(R.string.teac_load_state_net_error);
        }
        if (TextUtils.isEmpty(serveMessage)) {
            serveMessage = getResources().getString(R.string.teac_load_state_serve_error);
        }
        initView();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        childClickListener = l;
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null && !(showType == SHOW_TYPE_LOADING)) {
                    childClickListener.onClick(v);
                }
            }
        });
    }

    public void setContextView(View childView) {
        contextView = childView;
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        // Inflated without attaching, so the inflated root itself becomes the single child added
        // on the next step.
        errorView = LayoutInflater.from(mContext).inflate(R.layout.hw_plugin_custom_load_state_widget, this, false);
        iv_loading = (ImageView) errorView.findViewById(R.id.iv_loading);
        errorImage = (ImageView) errorView.findViewById(R.id.iv_errorImage);
        errorText = (TextView) errorView.findViewById(R.id.tv_errorMsg);
        tv_refresh = (TextView) errorView.findViewById(R.id.tv_refresh);
        addView(errorView);
    }

    public void showEmbedLoading() {
        showEmbedLoading("");
    }

    public void showEmbedLoading(String loadingMsg) {
        iv_loading.setVisibility(VISIBLE);
        errorImage.setVisibility(GONE);
        tv_refresh.setVisibility(GONE);

        // A null or empty message falls back to a built-in default text.
        if (TextUtils.isEmpty(loadingMsg)) {
            loadingMsg = "正在努力加载哦~";
        }
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            // The GIF is loaded only when the widget sits in an Activity that is not destroyed;
            // otherwise the loading image is shown without loading it.
            if (getContext() instanceof Activity) {
                if (!((Activity) getContext()).isDestroyed()) {
                    ImgLoader.INSTANCE.loadGifImage(R.drawable.hw_plugin_common_embed_loading,
                            R.drawable.hw_plugin_loading_bg, R.drawable.hw_plugin_loading_bg, iv_loading);
                }
            }
            errorText.setText(loadingMsg);
        }
        showType = SHOW_TYPE_LOADING;
    }

    public void showError() {
        // Picks between the two error looks by checking whether a network is available right now:
        // with one it shows the server-failure image and message, without one the network image
        // and message.
        boolean hasNet = NetUtils.isNetworkAvailable(mContext);
        if (hasNet) {
            showFailError();
        } else {
            showNetworkError();
        }
    }

    public void showNetworkError() {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageResource(netImgId);
            errorText.setText(netMessage);
        }
        showType = SHOW_TYPE_ERROR;
    }

    public void showFailError() {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageResource(failImgId);
            errorText.setText(serveMessage);
        }
        showType = SHOW_TYPE_ERROR;
    }

    public void showEmptyView(String emptyMessage) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageResource(emptyImgId);
            errorText.setText(emptyMessage);
        }
        // Empty data is recorded as the error state, so clicks are forwarded just as they are for
        // failures.
        showType = SHOW_TYPE_ERROR;
    }

    /**
     * The parameter shadows the emptyImgId field, so the caller's image is shown and the field's
     * default stays unchanged.
     */
    public void showCustomView(@DrawableRes int emptyImgId, String emptyMessage) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageResource(emptyImgId);
            errorText.setText(emptyMessage);
        }
        showType = SHOW_TYPE_ERROR;
    }

    public void hideState() {
        if (contextView != null) {
            contextView.setVisibility(VISIBLE);
        }
        if (errorView != null) {
            setVisibility(GONE);
        }
        // The dialog is dismissed only if it exists and is showing, so repeated hideState calls do
        // nothing extra.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        showType = SHOW_TYPE_NORMAL;
    }

    public void showErrorViewWithRefresh(OnClickListener refreshListener) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(VISIBLE);
        // The refresh label gets its own listener, apart from the widget's click wrapper, so it
        // reacts to taps in this state.
        tv_refresh.setOnClickListener(refreshListener);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageResource(failImgId);
            // The text comes from the fixed failure string resource, not from serveMessage, so an
            // XML override does not apply here.
            errorText.setText(R.string.teac_load_state_fail_error);
        }
        showType = SHOW_TYPE_REFRESH;
    }

    public void showNetErrorViewWithRefresh(OnClickListener refreshListener) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(VISIBLE);
        tv_refresh.setOnClickListener(refreshListener);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageResource(netImgId);
            // Uses the fixed network string resource and ignores any netMessage set from XML,
            // although the image does follow netImgId.
            errorText.setText(R.string.teac_load_state_net_error);
        }
        showType = SHOW_TYPE_REFRESH;
    }

    /**
     * Like the two refresh variants above, but the caller supplies both the image and the text.
     */
    public void showCustomViewWithRefresh(@DrawableRes int imgId, String message, OnClickListener refreshListener) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(VISIBLE);
        tv_refresh.setOnClickListener(refreshListener);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageResource(imgId);
            errorText.setText(message);
        }
        showType = SHOW_TYPE_REFRESH;
    }
}
