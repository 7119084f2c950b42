package com.iflytek.elpmobile.smartlearning.pay;

/** The VIP plans the introduction describes: 168 or 365. */
public enum VipIntroduceActivity$VipType {
    Vip168, Vip365
}
