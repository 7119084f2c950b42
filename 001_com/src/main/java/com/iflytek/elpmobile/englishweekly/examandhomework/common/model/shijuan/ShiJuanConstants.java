/*
 * Groups three shared int constants, holding 0, 1 and 10, for other code to reference by name.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.common.model.shijuan;

public interface ShiJuanConstants {
    public static final int ZERO_VALUE = 0;
    public static final int FIRST_VALUE = 1;
    public static final int SECOND_VALUE = 10;
}
