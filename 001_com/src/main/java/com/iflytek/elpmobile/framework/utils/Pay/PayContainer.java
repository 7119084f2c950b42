/*
 * Builds the payment options shown to the user, each as a PayTypeInfo holding a display label, a
 * drawable id and a PayType. Four parallel static arrays, matched by position, hold the types,
 * labels and icons. A static block fills the icon array and replaces the UnionPay label with
 * styled text before any builder runs. Which options appear depends on the global
 * BaseApplicationLike.eListenAndSpeaking flag and, in the filtered builder, on two caller flags;
 * both list builders leave out upacp.
 */
package com.iflytek.elpmobile.framework.utils.Pay;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;

import java.util.ArrayList;

public class PayContainer {

    public enum PayType {
        card_pay,
        helppay,
        alipay,
        wechat,
        upacp,
        bank_transfer
    }

    /**
     * Lookup indexes into the three parallel arrays. Each entry equals its own position, so
     * payTypeNames[payTypeOrdinals[i]] is payTypeNames[i], and reordering the enum or any array
     * breaks the pairing of label, icon and type.
     */
    private static int[] payTypeOrdinals = {PayType.card_pay.ordinal(), //0
            PayType.helppay.ordinal(), //1
            PayType.alipay.ordinal(), //2
            PayType.wechat.ordinal(),//3
            PayType.upacp.ordinal(), //4
            PayType.bank_transfer.ordinal()};//5
    private static PayType[] payTypes = {PayType.card_pay,
            PayType.helppay,
            PayType.alipay,
            PayType.wechat,
            PayType.upacp,
            PayType.bank_transfer
    };
    private static CharSequence[] payTypeNames = {"使用知学宝VIP卡开通套餐",
            "微信请爸妈代付",
            "支付宝",
            "微信",
            "银联", // 在静态块中替换为带样式的文本
            "银行转账"};
    private static int[] payTypeIcons;

    static {
        // The bracketed hint is coloured grey and set to 12 dp. Start and end come from indexOf on
        // the same literal, and end + 1 makes both spans include the closing bracket.
        SpannableStringBuilder label = new SpannableStringBuilder(
                "银联支付 (没有网银也能支付)");
        int start = "银联支付 (没有网银也能支付)".indexOf("(");
        int end = "银联支付 (没有网银也能支付)".indexOf(")");
        label.setSpan(new
                        ForegroundColorSpan(0xff999999),
                start, end + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        label.setSpan(new AbsoluteSizeSpan(12, true),
                start, end + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Index 4 is upacp, so only that option's label becomes styled text; the others stay plain
        // strings.
        PayContainer.payTypeNames[4] = label;

        PayContainer.payTypeIcons = new int[]{
                R.drawable.paper_pay_crad_pay_icon,
                R.drawable.framework_helppay_icon,
                R.drawable.framework_alipay_icon,
                R.drawable.framework_wechat_icon,
                R.drawable.framework_unipay_icon,
                R.drawable.framework_pay_bank_transfer_icon};
    }

    public ArrayList<PayTypeInfo> buildPayTypeInfos() {

        ArrayList<PayTypeInfo> infoArray = new ArrayList<>();
        // With the flag set, only Alipay and WeChat are offered. Otherwise the loop starts at 1,
        // which skips card_pay, and it drops upacp, giving helppay, alipay, wechat and
        // bank_transfer in that order.
        if (BaseApplicationLike.eListenAndSpeaking) {
            PayTypeInfo alipayInfo = new PayTypeInfo();
            alipayInfo.name = payTypeNames[payTypeOrdinals[2]];
            alipayInfo.icon = payTypeIcons[payTypeOrdinals[2]];
            alipayInfo.mtype = payTypes[payTypeOrdinals[2]];

            PayTypeInfo wechatInfo = new PayTypeInfo();
            wechatInfo.name = payTypeNames[payTypeOrdinals[3]];
            wechatInfo.icon = payTypeIcons[payTypeOrdinals[3]];
            wechatInfo.mtype = payTypes[payTypeOrdinals[3]];

            infoArray.add(alipayInfo);
            infoArray.add(wechatInfo);
        } else {
            for (int i = 1; i < payTypeOrdinals.length; i++) {
                if (payTypeOrdinals[i] != PayType.upacp.ordinal()) {
                    PayTypeInfo payTypeInfo = new PayTypeInfo();
                    payTypeInfo.name = payTypeNames[payTypeOrdinals[i]];
                    payTypeInfo.icon = payTypeIcons[payTypeOrdinals[i]];
                    payTypeInfo.mtype = payTypes[payTypeOrdinals[i]];
                    infoArray.add(payTypeInfo);
                }
            }
        }

        return infoArray;
    }


    public ArrayList<PayTypeInfo> buildFilteredPayTypeInfos(boolean filterCardPay, boolean filterHelpPay) {
        ArrayList<PayTypeInfo> infoArray = new ArrayList<>();
        for (int i = 0; i < payTypeOrdinals.length; i++) {
            // The flags keep entries rather than remove them: card_pay is added only when
            // filterCardPay is true, and helppay only when filterHelpPay is true. With both false
            // the result is alipay, wechat, bank_transfer.
            if (i == 0) {
                if (!filterCardPay)
                    continue;
            } else if (i == 1) {
                if (!filterHelpPay)
                    continue;
            }

            if (payTypeOrdinals[i] != PayType.upacp.ordinal()) {
                PayTypeInfo payTypeInfo = new PayTypeInfo();
                payTypeInfo.name = payTypeNames[payTypeOrdinals[i]];
                payTypeInfo.icon = payTypeIcons[payTypeOrdinals[i]];
                payTypeInfo.mtype = payTypes[payTypeOrdinals[i]];
                infoArray.add(payTypeInfo);

            }
        }
        return infoArray;
    }


    /**
     * Builds the bank-transfer entry on its own, with a plain label and the same icon and type as
     * index 5 of the arrays.
     */
    public PayTypeInfo buildBankTransferInfo() {
        PayTypeInfo bankTransferPayInfo = new PayTypeInfo();
        bankTransferPayInfo.name = "银行转账";
        bankTransferPayInfo.icon = R.drawable.framework_pay_bank_transfer_icon;
        bankTransferPayInfo.mtype = PayType.bank_transfer;
        return bankTransferPayInfo;
    }

    /**
     * Non-static inner class, so each instance is tied to a PayContainer; its package-private
     * fields are set only by the builders above.
     */
    public class PayTypeInfo {

        CharSequence name;

        int icon;

        PayType mtype;

        public CharSequence getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }

        public PayType getPaytype() {
            return mtype;
        }
    }
}
