package com.iflytek.elpmobile.smartlearning.pay;

import android.os.Bundle;
import android.os.Message;

public interface ActivityCallbacks {
    void onPayButtonClicked(String arg0);

    void onPaySuccess(String arg0);
}
