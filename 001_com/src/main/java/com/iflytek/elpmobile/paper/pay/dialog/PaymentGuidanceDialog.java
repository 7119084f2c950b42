/*
 * Builds a payment prompt dialog whose title, content, module label, header image, pay buttons and
 * feature icons depend on the source key passed to builder. builder inflates the layout, binds
 * views and click handlers in initViews, maps the key to fromIndex in changeText, and then picks
 * buttons and icons in changeVisibility from user and config flags. fromIndex must therefore be
 * set before changeVisibility and the click handlers read it. A pay click notifies an optional
 * caller listener, launches PaymentActivity with the key and a plan number, and reports an event.
 * Listeners may be set before or after builder, because the handlers read the fields at click
 * time.
 */
package com.iflytek.elpmobile.paper.pay.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.CommonUserInfo;

public class PaymentGuidanceDialog {
    private final Context mContext;
    /**
     * Null until builder runs; dismiss checks for that, so it does nothing before then.
     */
    private Dialog dialog;
    private OnSilverPayButtonClickListener mSilverPayButtonClickListener;
    private OnGoldPayButtonClickListener mGoldPayButtonClickListener;
    private OnZXBPayButtonClickListener mZXBPayButtonClickListener;
    private OnCloseButtonClickListener mCloseButtonClickListener;

    private RelativeLayout rl_pay_silver;
    private TextView tv_pay_gold, tv_pay_zxb;
    private TextView tv_title, tv_content, tv_module;
    private ImageView iv_secret_exam, iv_prepare_report, iv_video;
    private LinearLayout ll_payment_head_view;
    private TextView tv_secret_exam, tv_prepare_report, tv_video;
    private ImageView mVieoImageView;
    private ImageView mPaperImageView;
    private ImageView mPracticeImageView;
    /**
     * Fallback width in pixels, kept when the display lookup in the constructor throws; otherwise
     * it holds the real width and is used as the content view's minimum width.
     */
    private int SCREEN_WIDTH = 720;
    private LinearLayout btn_sobot;

    /**
     * Set by changeText and read by builder, changeVisibility and the pay handlers. Index 4
     * (FROM_BRUSHING) makes the dialog non-cancelable and keeps it open after a pay click. An
     * unknown key leaves the previous value in place, which is 0 on the first call.
     */
    private int fromIndex;//固定功能模块
    /**
     * These three text tables and mHeadBgRes each have ten entries and are indexed together by
     * fromIndex. For example, FROM_BRUSHING maps to 4, giving module "精准提分" plus the matching
     * title, content and header. Reordering one table breaks its pairing with the others and with
     * the switch in changeText.
     */
    private static String[] mModuleString = {"好友伴学", "试题解析", "学霸答案",
            "原卷存储", "精准提分", "精品微课", "精品密卷",
            "巩固练习", "个性化学习方案", "错题下载"};
    private static String[] mTitleString = {"知己知彼，百战不殆", "名师给你讲错题", "了解学霸思路，向他看齐", "专属于你的学习档案",
            "个性刷题，精准提分", "3分钟讲懂一个知识点", "名校真题，助力备考", "精选练习，高效提分", "个性方案，精准提高", "下载打印，方便自由"};
    private static String[] mContentString = {"3次体验机会已用完，畅想无限次PK请开通套餐", "试题解析是套餐特权，查看试题解析请开通套餐", "学霸答案是套餐特权，查看学霸答案请开通套餐",
            "仅保存最近3个月的原卷，永久保存请开通套餐", "精准提分是套餐特权，查看方案请开通套餐", "微课试看机会已用完，查看更多微课请开通套餐", "精品密卷是套餐特权，查看密卷请开通套餐",
            "巩固练习是套餐特权，进行练习请开通套餐", "个性化学习方案是套餐特权，查看方案请开通套餐", "错题下载是套餐特权，需要下载请开通套餐"};

    /**
     * Header backgrounds in the same order as the text tables; entries 6 and 9 share the same
     * drawable.
     */
    private static int[] mHeadBgRes = {R.drawable.payment_dialog_ic_head_bg_pk_score, R.drawable.payment_dialog_ic_head_bg_topic_parse
            , R.drawable.payment_dialog_ic_head_bg_error_book, R.drawable.payment_dialog_ic_head_bg_volume_storage
            , R.drawable.payment_dialog_ic_head_bg_brushing, R.drawable.payment_dialog_ic_head_bg_video
            , R.drawable.payment_dialog_ic_head_bg_enhanced_volume, R.drawable.payment_dialog_ic_head_bg_improve_practice
            , R.drawable.payment_dialog_ic_head_bg_individualization, R.drawable.payment_dialog_ic_head_bg_enhanced_volume};

    /**
     * Reads the display width once. Any exception from the lookup is swallowed, leaving the 720
     * default.
     */
    public PaymentGuidanceDialog(Context context) {
        mContext = context;
        try {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            SCREEN_WIDTH = outMetrics.widthPixels;
        } catch (Exception ex) { }
    }

    /**
     * Call this before any other method, and with a non-null key, since a switch on a null String
     * throws NullPointerException. Each call inflates a new view and creates a new Dialog in the
     * field; an earlier dialog is not dismissed here. Returns this so that setters can be chained.
     */
    @SuppressLint("InflateParams")
    public PaymentGuidanceDialog builder(String from) {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.payment_guidance_dialog, null);
        // 调整dialog背景大小
        view.setMinimumWidth(SCREEN_WIDTH);
        initViews(view, from);
        changeText(from);
        changeVisibility();

        dialog = new Dialog(mContext, R.style.MyDialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);

            // Zero offsets keep the window exactly at the centre gravity set above.
            WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
            wlp.x = 0;
            wlp.y = 0;
            dialogWindow.setAttributes(wlp);
        }
        // For FROM_BRUSHING, back-press cancellation is disabled, so the close button's explicit
        // dismiss is the way out.
        if (fromIndex == 4) {
            dialog.setCancelable(false);
        }
        return this;
    }

    /**
     * The key is captured as final so the click handlers can pass it to PaymentActivity and to
     * getFromName at click time.
     */
    private void initViews(View view, final String from) {
        rl_pay_silver = (RelativeLayout) view.findViewById(R.id.rl_pay_silver);
        tv_pay_gold = (TextView) view.findViewById(R.id.tv_pay_gold);
        tv_pay_zxb = (TextView) view.findViewById(R.id.tv_pay_zxb);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_module = (TextView) view.findViewById(R.id.tv_module);
        iv_secret_exam = (ImageView) view.findViewById(R.id.iv_secret_exam);
        iv_prepare_report = (ImageView) view.findViewById(R.id.iv_prepare_report);
        iv_video = (ImageView) view.findViewById(R.id.iv_video);
        ll_payment_head_view = (LinearLayout) view.findViewById(R.id.ll_payment_head_view);

        tv_secret_exam = (TextView) view.findViewById(R.id.tv_secret_exam);
        tv_prepare_report = (TextView) view.findViewById(R.id.tv_prepare_study);
        tv_video = (TextView) view.findViewById(R.id.tv_video);

        // These three fields refer to the same views as iv_video, iv_secret_exam and
        // iv_prepare_report.
        mVieoImageView = (ImageView) view.findViewById(R.id.iv_video);
        mPaperImageView = (ImageView) view.findViewById(R.id.iv_secret_exam);
        mPracticeImageView = (ImageView) view.findViewById(R.id.iv_prepare_report);
        // 白银
        rl_pay_silver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on a silver click: caller listener, then launch with plan 0, then event
                // 1001, then dismiss unless fromIndex is 4.
                if (mSilverPayButtonClickListener != null) {
                    mSilverPayButtonClickListener.onSilverPayButtonClick();
                }
                PaymentActivity.launch(mContext, from, 0);
                OperateRecord.reportCommonType1001(getFromName(from));
                if (fromIndex != 4)
                    dismiss();
            }
        });
        // 黄金
        tv_pay_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoldPayButtonClickListener != null) {
                    mGoldPayButtonClickListener.onGoldPayButtonClick();
                }
                // Unlike the silver handler, the event is reported before the launch, and the plan
                // number is 1.
                OperateRecord.reportCommonType1002(getFromName(from));
                PaymentActivity.launch(mContext, from, 1);
                if (fromIndex != 4)
                    dismiss();
            }
        });
        // 智学宝
        tv_pay_zxb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mZXBPayButtonClickListener != null) {
                    mZXBPayButtonClickListener.onZXBPayButtonClick();
                }
                // Same event and plan number as the gold handler; only the notified listener
                // differs.
                OperateRecord.reportCommonType1002(getFromName(from));
                PaymentActivity.launch(mContext, from, 1);
                if (fromIndex != 4)
                    dismiss();
            }
        });
        // 关闭按钮
        view.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses for every fromIndex, including 4, where back-press
                // cancellation is off.
                if (mCloseButtonClickListener != null) {
                    mCloseButtonClickListener.onCloseButtonClick();
                }
                dismiss();
            }
        });
        // 智齿
        btn_sobot = (LinearLayout) view.findViewById(R.id.btn_sobot);
        btn_sobot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel is initialised before the chat is built. The receptionist and skill
                // set are read from UserConfig on every click, and the dialog stays open.
                SobotApiHelper.initChannel(mContext);
                new SobotApiHelper(mContext).withUser().withReceptionist(UserConfig.getInstance().getSobotFirstConfig())
                                .withSkillSet(UserConfig.getInstance().getSkillSetId(), null).startChat();
            }
        });
    }

    /**
     * Maps the source key to the module label used in event reports. An unknown key yields "好友伴学",
     * the same label as FROM_PK_SCORE. Each label equals mModuleString at the index changeText
     * assigns; for example, FROM_ERRORBOOK gives "学霸答案", which is index 2.
     */
    private String getFromName(String fromName) {
        String fromNameResult = "好友伴学";
        switch (fromName) {
            case "FROM_PK_SCORE":
                fromNameResult = "好友伴学";
                break;
            case "FROM_TOPIC_PARSE_ACTIVITY":
                fromNameResult = "试题解析";
                break;
            case "FROM_BRUSHING":
                fromNameResult = "精准提分";
                break;
            case "FROM_ERRORBOOK":
                fromNameResult = "学霸答案";
                break;
            case "FROM_ERROR_BOOK_DOWNLOAD":
                fromNameResult = "错题下载";
                break;
            // The key, including its Chinese suffix, must match the caller's string exactly; the
            // same literal appears in changeText.
            case "FROM_VIDEO_STUDY精品视频付费弹框选择":
                fromNameResult = "精品微课";
                break;
            case "FROM_VOLUME_STORAGE":
                fromNameResult = "原卷存储";
                break;
            case "FROM_ENHANCED_VOLUME":
                fromNameResult = "精品密卷";
                break;
            case "FROM_IMPROVE_PRACTICE":
                fromNameResult = "巩固练习";
                break;
            case "FROM_INDIVIDUALIZED_LEARN":
                fromNameResult = "个性化学习方案";
                break;
            default:
                break;
        }
        return fromNameResult;
    }

    /**
     * An unknown key returns before any text is set. The layout's default texts stay, fromIndex
     * keeps its prior value, and changeVisibility still runs with that index.
     */
    private void changeText(String from) {
        switch (from) {
            case "FROM_PK_SCORE":
                fromIndex = 0;
                break;
            case "FROM_TOPIC_PARSE_ACTIVITY":
                fromIndex = 1;
                break;
            case "FROM_ERRORBOOK":
                fromIndex = 2;
                break;
            case "FROM_VOLUME_STORAGE":
                fromIndex = 3;
                break;
            case "FROM_BRUSHING":
                fromIndex = 4;
                break;
            case "FROM_VIDEO_STUDY精品视频付费弹框选择":
                fromIndex = 5;
                break;
            case "FROM_ENHANCED_VOLUME":
                fromIndex = 6;
                break;
            case "FROM_IMPROVE_PRACTICE":
                fromIndex = 7;
                break;
            case "FROM_INDIVIDUALIZED_LEARN":
                fromIndex = 8;
                break;
            case "FROM_ERROR_BOOK_DOWNLOAD":
                fromIndex = 9;
                break;
            default:
                return;
        }
        // Only the title and content lengths are checked; the module and header tables also hold
        // ten entries, so indexes 0–9 stay in range.
        if (fromIndex < mTitleString.length && fromIndex < mContentString.length) {
            tv_title.setText(mTitleString[fromIndex]);
            tv_content.setText(mContentString[fromIndex]);
            tv_module.setText(mModuleString[fromIndex]);
            ll_payment_head_view.setBackgroundResource(mHeadBgRes[fromIndex]);
        }
    }

    private void changeVisibility() {
        // Chooses one of three button layouts. For coexisting users, fromIndex 0–4 shows silver
        // and gold and 5–9 shows gold only; other users see only the ZXB button.
        boolean isCoexist = CommonUserInfo.isCoexist();
        boolean isShowOnLineService = UserConfig.getInstance().isShowOnlineService();
        // The support button needs both a non-ZhiKe channel and the online-service flag.
        btn_sobot.setVisibility(!AppInfo.isZhiKeChannel() && isShowOnLineService ? View.VISIBLE : View.GONE);
        if (isCoexist) { // 点金，白银
            if (fromIndex <= 4) { // 银-金
                rl_pay_silver.setVisibility(View.VISIBLE);
                tv_pay_gold.setVisibility(View.VISIBLE);
                // The gold background follows the online-service flag alone, not the channel check
                // that also governs the support button's visibility.
                if (isShowOnLineService) {
                    tv_pay_gold.setBackgroundResource(R.drawable.payment_dialog_button_white_no_corners_bg);
                } else {
                    tv_pay_gold.setBackgroundResource(R.drawable.payment_dialog_button_white_bg);
                }
                tv_pay_zxb.setVisibility(View.GONE);
                // 暗色
                iv_secret_exam.setImageResource(R.drawable.payment_dialog_ic_secret_exam_silver);
                iv_prepare_report.setImageResource(R.drawable.payment_dialog_ic_impreove_practice_zxb_s);
                iv_video.setImageResource(R.drawable.payment_dialog_ic_video_zxb_s);

                // An ARGB colour with alpha 0x80 dims the three labels to about half opacity. Only
                // this branch sets these colours; the other branches leave the layout's colours.
                tv_secret_exam.setTextColor(Color.parseColor("#80666666"));
                tv_prepare_report.setTextColor(Color.parseColor("#80666666"));
                tv_video.setTextColor(Color.parseColor("#80666666"));

            } else {
                rl_pay_silver.setVisibility(View.GONE);
                tv_pay_gold.setVisibility(View.VISIBLE);
                // Opaque white text, paired with a green background chosen below.
                tv_pay_gold.setTextColor(0xFFFFFFFF);
                if (isShowOnLineService) {
                    tv_pay_gold.setBackgroundResource(R.drawable.payment_dialog_button_green_bg);
                } else {
                    tv_pay_gold.setBackgroundResource(R.drawable.payment_dialog_button_green_solo_bg);
                }
                tv_pay_zxb.setVisibility(View.GONE);
                // 灰色-金
                iv_secret_exam.setImageResource(R.drawable.payment_dialog_ic_secret_exam_gold);
                iv_prepare_report.setImageResource(R.drawable.payment_dialog_ic_impreove_practice_zxb_n);
                iv_video.setImageResource(R.drawable.payment_dialog_ic_video_gold);
            }
        } else { // 智学宝
            rl_pay_silver.setVisibility(View.GONE);
            tv_pay_gold.setVisibility(View.GONE);
            tv_pay_zxb.setVisibility(View.VISIBLE);
            if (isShowOnLineService) {
                // As for gold, the background choice follows the online-service flag.
                tv_pay_zxb.setBackgroundResource(R.drawable.payment_dialog_button_green_bg);
            } else {
                tv_pay_zxb.setBackgroundResource(R.drawable.payment_dialog_button_green_solo_bg);
            }
            // 彩色-智学宝
            iv_secret_exam.setImageResource(R.drawable.payment_dialog_ic_secret_exam_zxb);// 智学宝
            iv_prepare_report.setImageResource(R.drawable.payment_dialog_ic_impreove_practice_zxb_a);
            iv_video.setImageResource(R.drawable.payment_dialog_ic_video_zxb);
        }
    }

    /**
     * Posts a short fixed toast when a context was given; it does not call show on the Dialog
     * built by builder.
     */
    public void show() {
        if (mContext != null) {
            CustomToast.showToast(mContext, "暂不支持该功能", Toast.LENGTH_SHORT);
        }
    }

    public void dismiss() {
        // Checking isShowing means repeated calls, or calls after the user has closed the dialog,
        // do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each setter stores a listener that the matching click handler calls before launching
     * payment, and returns this for chaining. A null value simply skips the callback.
     */
    public PaymentGuidanceDialog setOnSilverPayButtonClickListener(OnSilverPayButtonClickListener clickListener) {
        this.mSilverPayButtonClickListener = clickListener;
        return this;
    }

    public PaymentGuidanceDialog setOnGoldPayButtonClickListener(OnGoldPayButtonClickListener clickListener) {
        this.mGoldPayButtonClickListener = clickListener;
        return this;
    }

    public PaymentGuidanceDialog setOnZXBPayButtonClickListener(OnZXBPayButtonClickListener clickListener) {
        this.mZXBPayButtonClickListener = clickListener;
        return this;
    }

    public PaymentGuidanceDialog setOnClosePayButtonClickListener(OnCloseButtonClickListener clickListener) {
        this.mCloseButtonClickListener = clickListener;
        return this;
    }

    /**
     * Callbacks run on the click handler's thread, before PaymentActivity is launched and before
     * the dialog is dismissed.
     */
    public interface OnSilverPayButtonClickListener {
        void onSilverPayButtonClick();
    }

    public interface OnGoldPayButtonClickListener {
        void onGoldPayButtonClick();
    }

    public interface OnZXBPayButtonClickListener {
        void onZXBPayButtonClick();
    }

    public interface OnCloseButtonClickListener {
        void onCloseButtonClick();
    }
}
