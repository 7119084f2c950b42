/*
 * Parses a JSON control document into rule-matched switch and option entries, and looks them up by
 * a log's type, name and code. parse reads the "switch" and "option" arrays, where each element is
 * a comma-separated string. It builds a Rule for each element and keeps only the entries that pass
 * validation. Lookups walk the lists in insertion order and return the first entry whose rule
 * matches. Switches go to the primary or secondary list according to their list kind; options
 * carry a ConfigFlags built from their priority and retention.
 */
package com.iflytek.statssdk.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.iflytek.common.util.bitmap.DensityUtils;
import com.iflytek.statssdk.constants.LogLevels;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.option.ConfigFlags;
import com.iflytek.statssdk.type.LogTypes;

public final class ControlConfig {
    public static final class SwitchItem {// <switch>
        public int type;

        /**
         * Set to the same value as type when parse builds the item.
         */
        public int resolvedType;

        /* 1 主开关, 2 从开关 */
        int listKind;
        Rule rule = new Rule();
    }

    /**
     * type holds the priority column and code the retention column. logOption is built by parse,
     * and stored items always have it, because only validated options are kept.
     */
    public static final class OptionItem {// <option>
        public int type;
        public int code;
        public ConfigFlags logOption;

        Rule rule=new Rule();
    }

    /**
     * An empty field acts as a wildcard, so a rule with all three fields empty would match every
     * log. parse rejects such rules.
     */
    private static final class Rule {// <rule>
        /**
         * 匹配此日志类型
         */
        String type;
        /**
         * 匹配此日志名前缀
         */
        String name;
        /**
         * 匹配此日志代码
         */
        String code;

        private Rule() {
        }

        /**
         * Each non-empty field must match: type and code compare equal ignoring case, and name
         * must be a case-sensitive prefix of the log name. For example, a rule (type "", name
         * "ab", code "1002") matches ("x", "abc", "1002") but not ("x", "Abc", "1002"), and a null
         * log name fails any non-empty prefix.
         */
        final boolean matches(String type, String name, String code) {
            boolean match = (TextUtils.isEmpty(this.type) || this.type.equalsIgnoreCase(type))
                    && (TextUtils.isEmpty(this.code) || this.code.equalsIgnoreCase(code))
                    && (TextUtils.isEmpty(this.name) || (!TextUtils.isEmpty(name) && name.startsWith(this.name)));

            // The debug trace is written only for matches and only when StatsLog is enabled.
            if (match) {
                if (StatsLog.isEnabled()) {
                    StatsLog.logDebugIfEnabled("emergency",
                            "type:" + type + "  name:" + name + " code:" + code + "  match config:  type:"
                                    + this.type + " name:" + this.name + "  code:" + this.code);
                }
            }

            return match;
        }

        final boolean hasCondition() {
            // True when at least one of name, type or code is non-empty.
            return !(TextUtils.isEmpty(name) && TextUtils.isEmpty(type) && TextUtils.isEmpty(code));
        }
    }

    public String groupName;
    /**
     * 主开关列表
     */
    public List<SwitchItem> primarySwitches;
    /**
     * 从开关列表
     */
    public List<SwitchItem> secondarySwitches;
    /**
     * 日志选项列表
     */
    public List<OptionItem> options;

    public ControlConfig() {
        primarySwitches = new ArrayList<>();
        secondarySwitches = new ArrayList<>();
        options = new ArrayList<>();
    }

    /**
     * The first match in list order wins, so earlier entries in the JSON take precedence. Returns
     * null when nothing matches.
     */
    public final SwitchItem findSwitch(String type, String name, String code, boolean primary) {
        List<SwitchItem> switchItems = primary ? primarySwitches : secondarySwitches;
        if (switchItems != null) {
            for (SwitchItem item : switchItems) {
                if (item.rule.matches(type, name, code)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Same first-match rule as findSwitch, applied to the options list.
     */
    public final OptionItem findOption(String type, String name, String code) {
        if (options != null) {
            for (OptionItem item : options) {
                if (item.rule.matches(type, name, code)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Returns null on malformed JSON or any exception thrown while parsing, and also when no entry
     * survives validation.
     */
    public static ControlConfig parse(String jsonString) {
        try {
            ControlConfig cfg = new ControlConfig();
            JSONObject jsonObject = new JSONObject(jsonString);
            String[] cols;

            if (jsonObject.has("switch")) {
                // 每项依次是：日志类型，日志名前缀，日志代码，开关类型，所属列表（1 主开关，2 从开关）
                JSONArray arr = jsonObject.getJSONArray("switch");
                for (int i = 0; i < arr.length(); ++i) {
                    // The -1 limit keeps trailing empty columns. "1,,,2," yields five columns with
                    // an empty last one; the default split would drop it, leave four columns, and
                    // the entry would be skipped.
                    cols = arr.getString(i).split(",", -1);
                    // Elements that do not have exactly five columns are skipped without notice.
                    if (cols.length == 5) {
                        SwitchItem switchItem = new SwitchItem();
                        switchItem.rule.type = cols[0];
                        switchItem.rule.name = cols[1];
                        switchItem.rule.code = cols[2];
                        // The numeric columns are read through DensityUtils.parseInt with -1 as
                        // the default argument.
                        switchItem.type = DensityUtils.parseInt(cols[3], -1);
                        switchItem.listKind = DensityUtils.parseInt(cols[4], -1);
                        switchItem.resolvedType = switchItem.type;

                        boolean validateTemp = true;
                        // Only list kinds 1 and 2 are checked for a condition. Any other kind
                        // keeps validateTemp true, but it then matches neither add branch, so it
                        // is dropped anyway. For example, "a,,,3,1" goes to the primary list,
                        // while ",,,3,1" is rejected for having no condition.
                        if (switchItem.listKind == 1 || switchItem.listKind == 2) {
                            if (switchItem.rule != null && switchItem.rule.hasCondition()) {
                                validateTemp = true;
                            } else {
                                validateTemp = false;
                            }
                        }
                        if (validateTemp) {
                            if (switchItem.listKind == 1) {
                                cfg.primarySwitches.add(switchItem);
                            } else if (switchItem.listKind == 2) {
                                cfg.secondarySwitches.add(switchItem);
                            }
                        }
                    }
                }
            }

            if (jsonObject.has("option")) {
                // 每项依次是：日志类型，日志名前缀，日志代码，优先级，保留方式
                JSONArray arr = jsonObject.getJSONArray("option");
                for (int i = 0; i < arr.length(); ++i) {
                    cols = arr.getString(i).split(",", -1);
                    if (cols.length == 5) {
                        OptionItem sopt = new OptionItem();
                        sopt.rule.type = cols[0];
                        sopt.rule.name = cols[1];
                        sopt.rule.code = cols[2];
                        sopt.type = DensityUtils.parseInt(cols[3], -1);
                        sopt.code = DensityUtils.parseInt(cols[4], -1);

                        // An option is kept only when its priority is in LogLevels.LEVELS, its
                        // retention is in LogTypes.ChannelCodes, and its rule has at least one
                        // condition.
                        boolean validateTemp = LogLevels.LEVELS.contains(sopt.type) && LogTypes.ChannelCodes.contains(sopt.code);
                        if (sopt.rule == null || !sopt.rule.hasCondition()) {
                            validateTemp = false;
                        }

                        if (validateTemp) {
                            // Built only for valid entries, so every option in the list carries
                            // non-null flags.
                            sopt.logOption = new ConfigFlags.ConfigFlagsBuilder()
                                    .setPriority(sopt.type).setRetention(sopt.code).build();
                        }

                        if (validateTemp) {
                            cfg.options.add(sopt);
                        }
                    }
                }
            }
            // Callers get null both for bad JSON and for a document whose entries were all
            // rejected.
            if (cfg.secondarySwitches.size() + cfg.primarySwitches.size() + cfg.options.size() > 0) {
                return cfg;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

}
