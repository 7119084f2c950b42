package com.iflytek.elpmobile.smartlearning.locker;

/** Whether the screen is on; Bogus until the service first learns it. */
public enum ScreenStatus {
    Bogus, On, Off
}
