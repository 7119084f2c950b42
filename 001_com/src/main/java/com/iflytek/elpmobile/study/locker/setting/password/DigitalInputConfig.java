package com.iflytek.elpmobile.study.locker.setting.password;

/**
 * Sizes of the digit pad.
 */
public final class DigitalInputConfig {

    /** Side of a key cell in the setup and check screens, in dp (-1 lets the cell fill its slot). */
    public static final int CELL_SIZE = 64;

    private DigitalInputConfig() {
    }
}
