package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

/** One payment of the user's payment history (Gson fields). */
public class PayHistoryData {

    /** Kinds of product paid for, with their names. */
    public enum ProductType {
        VIP("会员");

        private final String name;

        ProductType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private String id;
    private String productName;
    /** When the order was made, in milliseconds, as text. */
    private String createTime;

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
