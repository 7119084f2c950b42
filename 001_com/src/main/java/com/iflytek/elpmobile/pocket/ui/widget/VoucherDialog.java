/*
 * Dialog that shows a voucher's title, expiry date and amount, with a close button. When the
 * voucher has a link, a button opens the course detail screen. setVoucherInfo fills the views and
 * either wires that button or, with no link, schedules a dismiss five seconds later. The delayed
 * message goes through a static handler that holds only a weak reference to the dialog. dismiss
 * removes any pending message first, so a dialog closed by hand is not dismissed again.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.VoucherInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.lang.ref.WeakReference;

/**
 * 代金券弹窗
 */
public class VoucherDialog extends Dialog {

    private static final int MSG_DISMISS_DIALOG = 200;
    private MyHandler mMyHandler;

    public VoucherDialog(Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.PocketDialogWindowAnim);
        setContentView(R.layout.dialog_pocket_voucher_layout);
        ViewBitmapUtils.setBackgroundResource(getContext(), (View) findViewById(R.id.ll_voucher_detail_container), R.drawable.p_v_price_bg);
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The back key closes the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The no-argument Handler binds to the looper of the thread running this constructor, so
        // the delayed dismiss runs on that thread.
        mMyHandler = new MyHandler(this);
    }

    public void setVoucherInfo(VoucherInfo info) {
        TextView mVoucherTimeTv = (TextView) findViewById(R.id.tv_voucher_time);
        TextView mVoucherPriceTv = (TextView) findViewById(R.id.tv_voucher_price);
        TextView mToastTitleTv = (TextView) findViewById(R.id.txt_title);
        // An empty title keeps the text from the layout.
        if (!TextUtils.isEmpty(info.getToastTitle())) {
            mToastTitleTv.setText(info.getToastTitle());
        }
        // For the pocket app the title is replaced by a fixed string, overriding any title from
        // info.
        if (CommonUtils.isPocketApp()) {
            mToastTitleTv.setText(getContext().getResources().getString(R.string.str_pocket_app_voucher_name));
        }
        mVoucherTimeTv.setText(getContext().getString(R.string.str_pocket_voucher_time, DateTimeUtils.formatMillisWithPattern(info.getEndTime(), DateTimeUtils.DateFormater.DD.getValue())));
        // The reduction price is in cents and is truncated to whole units: 1999 becomes 19.99 and
        // then 19, and amounts under 100 show 0.
        int price = (int) (info.getReductionPrice() * 1.f / 100.f);//单位（分）
        mVoucherPriceTv.setText(String.format("%d", price));
        // Larger amounts use smaller text: 10 to 99 use px50, and 100 and up use px30 and also
        // move the price block down with a px15 top margin. Below 10, the layout's size stays.
        if (price >= 10 && price < 100) {
            mVoucherPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px50));
        } else if (price >= 100) {
            mVoucherPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.px30));
            View priceContainer = findViewById(R.id.rl_price_container);
            ViewGroup.LayoutParams layoutParams = priceContainer.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
                margin.setMargins(margin.leftMargin, getContext().getResources().getDimensionPixelOffset(R.dimen.px15), margin.rightMargin, margin.bottomMargin);
                priceContainer.setLayoutParams(margin);
            }
        }
        TextView seeVoucherTv = (TextView) findViewById(R.id.txt_see);
        if (!TextUtils.isEmpty(info.getLinkUrl())) {
            seeVoucherTv.setVisibility(View.VISIBLE);
            // The URL is kept in the tag and read back in the click listener.
            seeVoucherTv.setTag(info.getLinkUrl());
            seeVoucherTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PocketCourseDetailActivity.launch(getContext(), null, v.getTag().toString());
                    EmbedLogReporter.logYuekeListHeader();
                    dismiss();
                }
            });
        } else {
            // Without a link the dialog closes itself after 5000 ms unless it is dismissed
            // earlier.
            mMyHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 5000);
            seeVoucherTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Clearing pending messages first keeps a queued auto-dismiss from firing after a manual
        // close.
        mMyHandler.removeMessages(MSG_DISMISS_DIALOG);
        super.dismiss();
    }

    /**
     * Static, holding only a weak reference, so a queued message does not keep the dialog and its
     * context reachable. If the dialog has been collected, the message is ignored.
     */
    private static final class MyHandler extends Handler {

        private WeakReference<VoucherDialog> mVoucherDialog;

        MyHandler(VoucherDialog dialog) {
            mVoucherDialog = new WeakReference<VoucherDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            VoucherDialog dialog = mVoucherDialog.get();
            if (dialog == null) return;

            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
