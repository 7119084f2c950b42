/*
 * Immutable mode, priority and retention values built through ConfigFlagsBuilder. The builder
 * stores raw values and the private constructor normalizes them, so only build yields checked
 * values, and toBuilder copies them back for editing.
 */
package com.iflytek.statssdk.entity.option;

import com.iflytek.statssdk.config.ConfigValueChecker;

import java.util.HashSet;
import java.util.Set;

public class ConfigFlags {
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    private static final Set<Integer> VALID_MODES = new HashSet<>(2);
    static {
        VALID_MODES.add(FLAG_ON);
        VALID_MODES.add(FLAG_OFF);
    }


    private int mode;
    private int priority;
    private int retention;

    private ConfigFlags(int mode, int priority, int retention) {
        // Any mode other than FLAG_ON or FLAG_OFF falls back to FLAG_ON, so setMode(5) yields an
        // enabled flag.
        this.mode = !VALID_MODES.contains(mode) ? FLAG_ON : mode;
        this.priority = ConfigValueChecker.checkPriority(priority);
        this.retention = ConfigValueChecker.checkRetention(retention);
    }

    /**
     * Because the constructor keeps only valid modes, this is true exactly for FLAG_ON.
     */
    public boolean isEnabled() {
        return mode != FLAG_OFF;
    }

    public int getPriority() {
        return priority;
    }

    public int getRetention() {
        return retention;
    }

    public ConfigFlagsBuilder toBuilder() {
        return new ConfigFlagsBuilder(this);
    }


    public static class ConfigFlagsBuilder {
        int mode = FLAG_ON;
        /**
         * A new builder defaults to enabled, priority 2 and retention 2, all validated only when
         * build runs.
         */
        int priority = 2;
        int retention = 2;

        public ConfigFlagsBuilder() {
        }

        public ConfigFlagsBuilder(ConfigFlags configFlags) {
            this.mode = configFlags.mode;
            this.priority = configFlags.priority;
            this.retention = configFlags.retention;
        }

        public ConfigFlags build() {
            return new ConfigFlags(mode, priority, retention);
        }

        /**
         * {@link #FLAG_ON} and {@link #FLAG_OFF} are valid.
         * @param mode FLAG_ON or FLAG_OFF
         */
        public ConfigFlagsBuilder setMode(int mode) {
            // Stored unchecked; build applies the fallback.
            this.mode =  mode;
            return this;
        }

        public ConfigFlagsBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public ConfigFlagsBuilder setRetention(int retention) {
            this.retention = retention;
            return this;
        }

    }
}
