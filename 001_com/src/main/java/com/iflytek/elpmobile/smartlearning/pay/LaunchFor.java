package com.iflytek.elpmobile.smartlearning.pay;

/** Why the payment help screen is opened: for help, or after a payment failed. */
public enum LaunchFor {
    PayHelp, PayFailed
}
