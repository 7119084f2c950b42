/*
 * Lists the payment channels used with PayerEx. Each constant carries the identifier string that
 * is compared against payment types, a display name and an icon drawable.
 */
package com.iflytek.elpmobile.framework.utils.Pay;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;

import java.util.ArrayList;

public class PayContainerEX {
    /**
     * Returns Alipay then WeChat when BaseApplicationLike.eListenAndSpeaking is set, and an empty
     * list otherwise.
     */
    public ArrayList<PayType> getAvailablePayTypes() {
        ArrayList<PayType> infoArray = new ArrayList<>();
        if (BaseApplicationLike.eListenAndSpeaking) {
            infoArray.add(PayType.alipay);
            infoArray.add(PayType.wechat);
        }
        return infoArray;
    }

    public enum PayType {
        alipay("alipay", "支付宝", R.drawable.framework_alipay_icon),
        wechat("wechat", "微信", R.drawable.framework_wechat_icon);

        private String value;
        private String payTypeName;
        private int payTypeIcon;

        PayType(String value, String payTypeName, int payTypeIcon) {
            this.value = value;
            this.payTypeName = payTypeName;
            this.payTypeIcon = payTypeIcon;
        }

        /**
         * PayerEx compares this string with its payType argument and with the payType field of the
         * order response.
         */
        public String getValue() {
            return value;
        }

        public String getPayTypeName() {
            return payTypeName;
        }

        public int getPayTypeIcon() {
            return payTypeIcon;
        }

    }
}
