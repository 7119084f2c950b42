package com.iflytek.elpmobile.smartlearning.ui.community;

import android.os.Bundle;

public class CommunityHomeFragment {
    public void setArguments(Bundle arg0) {
    }
}
