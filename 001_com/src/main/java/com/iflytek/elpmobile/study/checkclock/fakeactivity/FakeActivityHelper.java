package com.iflytek.elpmobile.study.checkclock.fakeactivity;

public class FakeActivityHelper {
}
