package com.iflytek.elpmobile.smartlearning.ui.navigation.banner;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface NavRequestListener {
    void onFragmentCreate(Bundle savedInstanceState);

    View onCreateFragmentView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState);

    void onFragmentPause();

    View onFragmentDestroyView();

    void onFragmentDestroy();

    void onFragmentResume();

    void SendNavRequestResult(Message msg);
}
