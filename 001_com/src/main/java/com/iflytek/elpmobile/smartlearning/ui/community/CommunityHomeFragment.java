package com.iflytek.elpmobile.smartlearning.ui.community;

import android.support.v4.app.Fragment;

import android.os.Bundle;

public class CommunityHomeFragment extends Fragment {
}
