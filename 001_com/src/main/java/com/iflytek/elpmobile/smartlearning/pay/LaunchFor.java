package com.iflytek.elpmobile.smartlearning.pay;

public class LaunchFor {
    public static Object PayFailed;

    public static Object PayHelp;
}
