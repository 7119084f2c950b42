package com.iflytek.elpmobile.smartlearning.guess.friends;

/** What is asked of a classmate through friend/operate: APPLY asks to see each other's scores. */
public enum OperationType {
    APPLY
}
