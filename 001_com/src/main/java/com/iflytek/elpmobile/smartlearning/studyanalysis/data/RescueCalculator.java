package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

public class RescueCalculator {
    public static int calculate(Object arg0, Object arg1, Object arg2, float arg3) {
        return 0;
    }
}
