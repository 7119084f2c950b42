package com.iflytek.elpmobile.smartlearning.utils.pay;

/** A VIP product on sale (Gson fields): name, price and original price (whole yuan, as text), duration. */
public class ProductInfo {

    /** How long the product lasts, e.g. "12M" (a number and Y, M or D). */
    public static class Duration {
        private String text;

        public String getText() {
            return text;
        }
    }

    private String id;
    private String name;
    private String price;
    private String originalPrice;
    private Duration duration;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public Duration getDuration() {
        return duration;
    }
}
