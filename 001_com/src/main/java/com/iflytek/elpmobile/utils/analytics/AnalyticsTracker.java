package com.iflytek.elpmobile.utils.analytics;

import android.content.Context;

import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.util.HashMap;
import java.util.Map;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 按场景分组的埋点入口。每个方法以自身名字作为事件 id，经 {@link EventReporter#reportWithTags}
 * 上报（同时附带角色和 VIP 等级标签）；带参数的方法把参数作为一个标签一并上报。
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    /** PaymentTracker 场景的事件。 */
    public static final class PaymentTracker {
        static final String MODULE = "zxb_payment";

        public static void onBookShelfShow(Context context) {
            report(context, MODULE, "onBookShelfShow", null, null);
        }

        public static void onCloseClick(Context context) {
            report(context, MODULE, "onCloseClick", null, null);
        }

        public static void onGoldPayClick(Context context) {
            report(context, MODULE, "onGoldPayClick", null, null);
        }

        public static void onGoldPayClicked(Context context) {
            report(context, MODULE, "onGoldPayClicked", null, null);
        }

        public static void onPayGuideClose(Context context) {
            report(context, MODULE, "onPayGuideClose", null, null);
        }

        public static void onPayGuideClosed(Context context) {
            report(context, MODULE, "onPayGuideClosed", null, null);
        }

        public static void onPayGuideShow(Context context) {
            report(context, MODULE, "onPayGuideShow", null, null);
        }

        public static void onPayGuideShown(Context context) {
            report(context, MODULE, "onPayGuideShown", null, null);
        }

        public static void onSilverPayClick(Context context) {
            report(context, MODULE, "onSilverPayClick", null, null);
        }

        public static void onVideoClick(Context context) {
            report(context, MODULE, "onVideoClick", null, null);
        }

        public static void onVideoPlayClick(Context context) {
            report(context, MODULE, "onVideoPlayClick", null, null);
        }

        public static void onZxbPayClick(Context context) {
            report(context, MODULE, "onZxbPayClick", null, null);
        }

        public static void onZxbPayClicked(Context context) {
            report(context, MODULE, "onZxbPayClicked", null, null);
        }

        public static void trackCacheClick(Context context) {
            report(context, MODULE, "trackCacheClick", null, null);
        }

        public static void trackCardLookClick(Context context) {
            report(context, MODULE, "trackCardLookClick", null, null);
        }

        public static void trackCloseClick(Context context) {
            report(context, MODULE, "trackCloseClick", null, null);
        }

        public static void trackDialogShown(Context context) {
            report(context, MODULE, "trackDialogShown", null, null);
        }

        public static void trackFreeTimesDialogShow(Context context) {
            report(context, MODULE, "trackFreeTimesDialogShow", null, null);
        }

        public static void trackGoldPayClick(Context context) {
            report(context, MODULE, "trackGoldPayClick", null, null);
        }

        public static void trackGuidanceShow(Context context) {
            report(context, MODULE, "trackGuidanceShow", null, null);
        }

        public static void trackPayDialogClose(Context context) {
            report(context, MODULE, "trackPayDialogClose", null, null);
        }

        public static void trackPayGuideShown(Context context) {
            report(context, MODULE, "trackPayGuideShown", null, null);
        }

        public static void trackPaymentGuidanceClose(Context context) {
            report(context, MODULE, "trackPaymentGuidanceClose", null, null);
        }

        public static void trackPaymentGuidanceShow(Context context) {
            report(context, MODULE, "trackPaymentGuidanceShow", null, null);
        }

        public static void trackPlayClick(Context context) {
            report(context, MODULE, "trackPlayClick", null, null);
        }

        public static void trackVideoDownloadPage(Context context) {
            report(context, MODULE, "trackVideoDownloadPage", null, null);
        }

        public static void trackVideoHistoryPage(Context context) {
            report(context, MODULE, "trackVideoHistoryPage", null, null);
        }

        public static void trackVideoItemClick(Context context) {
            report(context, MODULE, "trackVideoItemClick", null, null);
        }

        public static void trackZxbPayClick(Context context) {
            report(context, MODULE, "trackZxbPayClick", null, null);
        }

        public static void onOrderCreated(Context context, String payWay) {
            report(context, MODULE, "onOrderCreated", "payWay", payWay);
        }

        public static void trackFreeTimesDialogChoice(Context context, String choice) {
            report(context, MODULE, "trackFreeTimesDialogChoice", "choice", choice);
        }

        public static void track(Context context, String text) {
            report(context, MODULE, "track", "text", text);
        }
    }

    /** EventTracker 场景的事件。 */
    public static final class EventTracker {
        static final String MODULE = "zxb_paper";

        public static void onDownloadListClick(Context context) {
            report(context, MODULE, "onDownloadListClick", null, null);
        }

        public static void onDownloadListOpened(Context context) {
            report(context, MODULE, "onDownloadListOpened", null, null);
        }

        public static void onDownloadPaperClick(Context context) {
            report(context, MODULE, "onDownloadPaperClick", null, null);
        }

        public static void onPaperAnalysisClick(Context context) {
            report(context, MODULE, "onPaperAnalysisClick", null, null);
        }

        public static void onPaperLibraryClick(Context context) {
            report(context, MODULE, "onPaperLibraryClick", null, null);
        }

        public static void onPaymentGuidanceShow(Context context) {
            report(context, MODULE, "onPaymentGuidanceShow", null, null);
        }

        public static void onVolumeLibraryLoad(Context context) {
            report(context, MODULE, "onVolumeLibraryLoad", null, null);
        }

        public static void trackKnowledgeDetailClick(Context context) {
            report(context, MODULE, "trackKnowledgeDetailClick", null, null);
        }

        public static void trackKnowledgePracticeClick(Context context) {
            report(context, MODULE, "trackKnowledgePracticeClick", null, null);
        }

        public static void trackPaymentGuidance(Context context) {
            report(context, MODULE, "trackPaymentGuidance", null, null);
        }

        public static void onShareChannelClick(Context context, String channel) {
            report(context, MODULE, "onShareChannelClick", "channel", channel);
        }
    }

    /** PayTracker 场景的事件。 */
    public static final class PayTracker {
        static final String MODULE = "zxb_pay";

        public static void closePay(Context context) {
            report(context, MODULE, "closePay", null, null);
        }

        public static void goldPay(Context context) {
            report(context, MODULE, "goldPay", null, null);
        }

        public static void silverPay(Context context) {
            report(context, MODULE, "silverPay", null, null);
        }

        public static void zxbPay(Context context) {
            report(context, MODULE, "zxbPay", null, null);
        }
    }

    /** 开通/续费 VIP 的支付点击。 */
    public static final class PayEventReporter {
        static final String MODULE = "zxb_vip";

        public static void reportPayClick(Context context, String intent, String from) {
            Map<String, String> map = new HashMap<String, String>();
            if (intent != null) {
                map.put("intent", intent);
            }
            if (from != null) {
                map.put("from", from);
            }
            EventReporter.reportWithTags(context, MODULE, "reportPayClick", map);
        }
    }
}
