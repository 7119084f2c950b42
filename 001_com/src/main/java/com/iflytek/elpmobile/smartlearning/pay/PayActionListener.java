package com.iflytek.elpmobile.smartlearning.pay;

import android.os.Bundle;
import android.os.Message;

public interface PayActionListener {
    void onTrialButtonClicked();
}
