package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.os.Bundle;

public interface PaperListFragment {
    void setArguments(Bundle arg0);
}
