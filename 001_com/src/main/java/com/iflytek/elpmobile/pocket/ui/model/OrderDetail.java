package com.iflytek.elpmobile.pocket.ui.model;

public class OrderDetail {
    private String payType;
    private long beginTime;
    private long endTime;
    private int price;
    private OrderLogisticsBean orderLogistics;
    private UserAddressBean userAddress;
    private long createTime;
    private String orderId;

    public String getPayType() {
        return payType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPrice() {
        return price;
    }

    public OrderLogisticsBean getOrderLogistics() {
        return orderLogistics;
    }

    public UserAddressBean getUserAddress() {
        return userAddress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class OrderLogisticsBean {
        private String companyName;
        private String companyCode;
        private String wayBillNum;
        private int price;

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getWayBillNum() {
            return wayBillNum;
        }

        public int getPrice() {
            return price;
        }
    }

    public static class UserAddressBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
