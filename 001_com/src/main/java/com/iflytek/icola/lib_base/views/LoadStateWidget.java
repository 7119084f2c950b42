/*
 * A placeholder layout that covers a content view while data loads, or when loading fails or
 * returns nothing. Each show* method hides the content view set by setContextView, makes this
 * widget visible, and fills one inflated child with a GIF, an image, a message and an optional
 * refresh button. hideState() reverses that. showType records the current state, and the wrapped
 * click listener checks it. A separate modal LoadingDialog can be shown instead of the embedded
 * spinner.
 */
package com.iflytek.icola.lib_base.views;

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

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.newclass.hwCommon.icola.lib_utils.img_loader.ImgLoader;

public class LoadStateWidget extends LinearLayout {

    /**
     * State codes stored in showType. Only SHOW_TYPE_LOADING is compared anywhere, to block clicks
     * while loading.
     */
    private static final int SHOW_TYPE_INIT = 0;
    private static final int SHOW_TYPE_LOADING = 1;
    private static final int SHOW_TYPE_NORMAL = 3;
    private static final int SHOW_TYPE_ERROR = 5;

    private static final int SHOW_TYPE_REFRESH = 9;

    private Context mContext;

    private View errorView;

    private ImageView iv_loading;
    private ImageView errorImage;
    private TextView errorText;
    private TextView tv_refresh;

    private View contextView;

    private int showType = SHOW_TYPE_INIT;

    private OnClickListener childClickListener;

    private Dialog loadDialog = null;

    /**
     * Default images. Only netImgId can be overridden from XML.
     */
    private int netImgId = R.mipmap.teac_common_load_net_error;
    private int emptyImgId = R.mipmap.teac_common_load_empty_error;
    private int failImgId = R.mipmap.teac_common_load_fail_error;

    private String netMessage;
    private String serveMessage;


    public LoadStateWidget(Context context) {
        super(context);
        mContext = context;
        netMessage = getResources().getString(R.string.teac_load_state_net_error);
        serveMessage = getResources().getString(R.string.teac_load_state_serve_error);
        initView();
    }

    /**
     * Reads the network and server messages and the network image from XML attributes.
     * serveMessage is first loaded from resources, then overwritten by the attribute. Any message
     * left empty falls back to the string resource.
     */
    public LoadStateWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        serveMessage = getResources().getString(R.string.teac_load_state_serve_error);
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.teac_LoadStateWidget);
        netMessage = tArray.getString(R.styleable.teac_LoadStateWidget_teac_load_state_net_message);
        serveMessage = tArray.getString(R.styleable.teac_LoadStateWidget_teac_load_state_serve_message);
        netImgId = tArray.getResourceId(R.styleable.teac_LoadStateWidget_teac_load_state_net_img_id, netImgId);
        tArray.recycle();
        if (TextUtils.isEmpty(netMessage)) {
            netMessage = getResources().getString(R.string.teac_load_state_net_error);
        }
        if (TextUtils.isEmpty(serveMessage)) {
            serveMessage = getResources().getString(R.string.teac_load_state_serve_error);
        }
        initView();
    }

    /**
     * The caller's listener is kept and wrapped. Clicks on the widget are swallowed while the
     * embedded loading state shows, and pass through in every other state. Each call replaces the
     * earlier listener.
     */
    public void setOnClickListener(@Nullable OnClickListener l) {
        childClickListener = l;
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null && showType != SHOW_TYPE_LOADING) {
                    childClickListener.onClick(v);
                }

            }
        });
    }

    public void setContextView(View view) {
        contextView = view;
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        // The child is inflated without attaching and then added, so the layout's own root params
        // are used inside this centred LinearLayout.
        errorView = LayoutInflater.from(mContext).inflate(R.layout.teac_custom_load_state_widget, this, false);
        iv_loading = (ImageView) errorView.findViewById(R.id.iv_loading);
        errorImage = (ImageView) errorView.findViewById(R.id.iv_errorImage);
        errorText = (TextView) errorView.findViewById(R.id.tv_errorMsg);
        tv_refresh = (TextView) errorView.findViewById(R.id.tv_refresh);
        addView(errorView);
    }

    /**
     * Keeps the content visible and shows a modal dialog instead of the embedded state. The dialog
     * is created once and reused. showType is not changed here.
     */
    public void showAlertLoading() {
        if (contextView != null) {
            contextView.setVisibility(View.VISIBLE);
        }
        if (loadDialog == null) {
            loadDialog = getLoadDialog();
        }
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    /**
     * Returns a new dialog on each call. It can be cancelled with back but not by touching
     * outside.
     */
    public Dialog getLoadDialog() {

        Dialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    public void showEmbedLoading() {
        showEmbedLoading("");
    }

    /**
     * Switches the child to the spinner: the static image and refresh button are hidden, the
     * loading GIF is loaded, and an empty message is replaced by a built-in default text.
     */
    public void showEmbedLoading(String errorMessage) {
        iv_loading.setVisibility(VISIBLE);
        errorImage.setVisibility(GONE);
        tv_refresh.setVisibility(GONE);
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "正在努力加载哦~";
        }
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            ImgLoader.INSTANCE.loadGifImage(R.drawable.tea_common_embed_loading,
                    R.drawable.stu_loading_bg,
                    R.drawable.stu_loading_bg,
                    iv_loading);
            errorText.setText(errorMessage);
        }
        showType = SHOW_TYPE_LOADING;
    }

    /**
     * Picks the failure view from current connectivity: the server-error view when a network is
     * available, otherwise the network-error view.
     */
    public void showError() {
        if (NetUtils.isNetworkAvailable(mContext)) {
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
            // Clears any background image left by a refresh variant, which shows its image as a
            // background, so only the foreground image remains.
            errorImage.setBackgroundResource(0);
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
            errorImage.setBackgroundResource(0);
            errorImage.setImageResource(failImgId);
            errorText.setText(serveMessage);
        }
        showType = SHOW_TYPE_ERROR;
    }

    /**
     * The empty view shares the error state code, so widget clicks still reach the listener.
     */
    public void showEmptyView(String message) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setBackgroundResource(0);
            errorImage.setImageResource(emptyImgId);
            errorText.setText(message);
        }
        showType = SHOW_TYPE_ERROR;
    }

    public void showCustomView(@DrawableRes int diawbleId, String message) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(GONE);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setBackgroundResource(0);
            errorImage.setImageResource(diawbleId);
            errorText.setText(message);
        }
        showType = SHOW_TYPE_ERROR;
    }

    /**
     * Restores the content view, hides the placeholder and dismisses the modal dialog if it is
     * showing. This ends both loading styles.
     */
    public void hideState() {


        if (contextView != null) {
            contextView.setVisibility(VISIBLE);
        }
        if (errorView != null) {
            setVisibility(GONE);
        }
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }

        showType = SHOW_TYPE_NORMAL;
    }


    /**
     * The refresh variants show the retry button with its own listener and set the image as a
     * background after clearing the foreground. The show* methods do the reverse, so switching
     * either way leaves no stale picture. The message comes from a fixed string resource.
     */
    public void showErrorViewWithRefresh(OnClickListener clickListener) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(VISIBLE);
        tv_refresh.setOnClickListener(clickListener);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageDrawable(null);
            errorImage.setBackgroundResource(failImgId);
            errorText.setText(R.string.teac_load_state_fail_error);
        }
        showType = SHOW_TYPE_REFRESH;
    }


    /**
     * Same as the refresh variant above, but uses the network image and the network-error string
     * resource.
     */
    public void showNetErrorViewWithRefresh(OnClickListener clickListener) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(VISIBLE);
        tv_refresh.setOnClickListener(clickListener);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageDrawable(null);
            errorImage.setBackgroundResource(netImgId);
            errorText.setText(R.string.teac_load_state_net_error);
        }
        showType = SHOW_TYPE_REFRESH;
    }

    /**
     * Refresh variant whose image and message are supplied by the caller.
     */
    public void showErrorViewWithRefresh(@DrawableRes int diawbleId, String message, OnClickListener clickListener) {
        iv_loading.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
        tv_refresh.setVisibility(VISIBLE);
        tv_refresh.setOnClickListener(clickListener);
        if (contextView != null) {
            contextView.setVisibility(GONE);
        }
        if (errorView != null) {
            setVisibility(VISIBLE);
            errorImage.setImageDrawable(null);
            errorImage.setBackgroundResource(diawbleId);
            errorText.setText(message);
        }
        showType = SHOW_TYPE_REFRESH;
    }


}
