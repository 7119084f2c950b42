package com.iflytek.elpmobile.smartlearning.pk.data;

public interface PKGroupsCallback {
}
