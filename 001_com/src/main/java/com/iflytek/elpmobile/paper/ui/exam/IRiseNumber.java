/*
 * Interface for a number view that animates up to a target value, with a duration and an end
 * callback.
 */
package com.iflytek.elpmobile.paper.ui.exam;

public interface IRiseNumber {

    void start();

    void withNumber(int number);

    void withNumber(float number);

    void setDuration(long duration);

    void setOnEndListener(RiseNumberTextView.EndListener callback);

}
