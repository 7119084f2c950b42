/*
 * Shows a popup whose picture comes from one ResultInfo record and which cannot be dismissed by
 * the back key or an outside touch. Tapping the picture opens the record's external link in a web
 * page, or else its internal link through PlugManager. It then logs a click under a key chosen by
 * the dialog type and closes itself. Tapping the close button logs a close under the same key and
 * either hands control to the DismissListener or closes the dialog. The type travels as the tag of
 * both image views and is read back in onClick.
 */
package com.iflytek.elpmobile.paper.ui.annoyingDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AnnoyingDialog extends Dialog implements View.OnClickListener {
    /**
     * Category code: 0, 1 and 2 pick the analysis, material and mine record keys in onClick. The
     * helper reads it to give the next dialog the same category.
     */
    public int type;
    /**
     * When set, the close button calls it instead of dismissing, so the listener decides what
     * happens next.
     */
    private DismissListener listener;
    private Context context;
    private ImageView ivPopupShow;
    private ImageView ivPopupClose;
    private ResultInfo info;

    /**
     * initViews reads info immediately, so info must be non-null here.
     */
    public AnnoyingDialog(Context context, ResultInfo info, int type) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.info = info;
        this.type = type;
        initViews();
    }

    public AnnoyingDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }


    /**
     * One placeholder drawable covers loading, an empty URL and a failed load. RGB_565 stores 2
     * bytes per pixel instead of the 4 used by ARGB_8888, which halves bitmap memory.
     */
    public static DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.bg_operation_pop_up)
                .showImageOnFail(R.drawable.bg_operation_pop_up)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.bg_operation_pop_up)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private void initViews() {
        // With both cancel paths off, the only ways out are the two image views.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.layout_operation_pop_up_dialog);
        ivPopupShow = (ImageView) findViewById(R.id.iv_popup_show);
        ivPopupClose = (ImageView) findViewById(R.id.iv_popup_close);
        // A non-cancelable record hides the close button, leaving the picture tap as the only
        // exit.
        if (!info.isCancelable()) {
            ivPopupClose.setVisibility(View.GONE);
        }
        ImageLoader2.displayImage(info.getImage(), ivPopupShow, buildImageOptions());
        // The int is boxed into an Integer tag; onClick unboxes it with an (int) cast.
        ivPopupClose.setTag(type);
        ivPopupShow.setTag(type);
        ivPopupShow.setOnClickListener(this);
        ivPopupClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int tag = (int) v.getTag();
        if (id == R.id.iv_popup_show) {
            // If both links are empty, nothing is opened and sourceUrl stays empty, but the click
            // is still logged and the dialog still closes.
            String sourceUrl = "";
            // The external link wins when both links are set.
            if (!TextUtils.isEmpty(info.getExternalLink())) {
                openLink(context, info.getExternalLink(), null);
                sourceUrl = info.getExternalLink();
            } else if (!TextUtils.isEmpty(info.getInternalLink())) {
                PlugManager.getInstance().launchProduct(context, info.getInternalLink());
                sourceUrl = info.getInternalLink();
            }
            // A type outside 0–2, such as the helper's TYPE_DEFAULT of 3, logs nothing.
            if (tag == 0) {
                OperateRecord.recordClick("STU_APP_ZXB_ANALYSIS", sourceUrl, info.getTag(), info.getId());
            } else if (tag == 1) {
                OperateRecord.recordClick("STU_APP_ZXB_METERIAL", sourceUrl, info.getTag(), info.getId());
            } else if (tag == 2) {
                OperateRecord.recordClick("STU_APP_ZXB_MINE", sourceUrl, info.getTag(), info.getId());
            }
            // This calls dismiss() directly rather than the listener, so a picture tap does not
            // advance the helper to its next queued dialog.
            dismiss();
        } else if (id == R.id.iv_popup_close) {
            String sourceUrl = "";
            if (!TextUtils.isEmpty(info.getExternalLink())) {
                sourceUrl = info.getExternalLink();
            } else if (!TextUtils.isEmpty(info.getInternalLink())) {
                sourceUrl = info.getInternalLink();
            }
            if (tag == 0) {
                OperateRecord.recordClose("STU_APP_ZXB_ANALYSIS", sourceUrl, info.getTag(), info.getId());
            } else if (tag == 1) {
                OperateRecord.recordClose("STU_APP_ZXB_METERIAL", sourceUrl, info.getTag(), info.getId());
            } else if (tag == 2) {
                OperateRecord.recordClose("STU_APP_ZXB_MINE", sourceUrl, info.getTag(), info.getId());
            }
            // With a listener, the dialog is not dismissed here; the helper's onDismissed
            // dismisses it and may show the next one.
            if (listener != null) {
                listener.onDismissed();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Empty or null URLs are ignored; onClick passes a null title.
     */
    private void openLink(Context context, String toUrl, String title) {
        if (!TextUtils.isEmpty(toUrl)) {
            WebDetailActivity.startWithAuth(context, toUrl, title);
        }
    }

    /**
     * Invoked only from the close button.
     */
    public interface DismissListener {
        public void onDismissed();
    }
}
