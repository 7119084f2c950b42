/*
 * Holds one process-wide, static emergency control config and answers whether a log entity may be
 * recorded or uploaded. The config is parsed from a JSON command and stored under the prefs key
 * "em_cfg". applyConfig installs or clears it, loadConfig replays the stored JSON, and clearConfig
 * drops both copies. isRecordBlocked and isUploadBlocked resolve an entity's event type, name and
 * control code to a switch item whose remaining count is refilled daily and decremented per
 * allowed event. getControlEntry returns the matching option flags.
 */
package com.iflytek.statssdk.control;

import android.text.TextUtils;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.statssdk.config.ControlConfig;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.option.ConfigFlags;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 紧急风控控制器，根据下发的紧急配置控制事件的记录和上传。
 */
public final class EmergencyController {

    //每个开关最近一次检查的配置日期
    private static final Map<ControlConfig.SwitchItem, Long> switchCheckTimes =
            new WeakHashMap<ControlConfig.SwitchItem, Long>();

    // 紧急风控配置
    private static ControlConfig emergencyConfig;

    /**
     * 加载本地配置。
     */
    public static void loadConfig() {
        // 获取保存的spf
        String emergencyConfigurationFile = SettingsPrefs.getString(
                "em_cfg", null);
        // If nothing is stored, no config is loaded; a stored string goes through the same parsing
        // as a newly received command.
        if (!TextUtils.isEmpty(emergencyConfigurationFile)) {
            applyConfig(emergencyConfigurationFile);
        }
    }

    /**
     * 获取当前紧急统计ID
     *
     * @return String
     */
    public static String getEmergencyId() {
        // The id is the emid of the applied command, or null while no config is loaded.
        return null == emergencyConfig ? null : emergencyConfig.groupName;
    }

    /**
     * 应用配置。
     *
     * @param controlJson 紧急控制策略
     */
    public static void applyConfig(String controlJson) {
        // Any JSON or parse error is swallowed, leaving the current config and the stored string
        // as they were.
        try {
            JSONObject control = new JSONObject(controlJson);
            // A missing emctl, or a value other than clean or cfg, changes nothing.
            if (!control.has("emctl")) {
                return;
            }
            if ("clean".equalsIgnoreCase(control.getString("emctl"))) {
                // 移除控制策略
                clearConfig();
            } else if ("cfg".equalsIgnoreCase(control.getString("emctl"))) {
                // A cfg command without emid is ignored and the old config stays.
                if (!control.has("emid")) {
                    return;
                }
                String emergencyId = control.getString("emid");
                // 设置紧急配置
                if (control.has("emdata")) {
                    ControlConfig newConfig = ControlConfig
                            .parse(control.getString("emdata"));
                    if (null != newConfig) {
                        EmergencyController.emergencyConfig = newConfig;
                        EmergencyController.emergencyConfig.groupName = emergencyId;
                        // The whole command is stored, not only emdata, so loadConfig can rerun
                        // this same path.
                        SettingsPrefs.putString("em_cfg", controlJson);
                        if (StatsLog.isEnabled()) {
                            StatsLog.logInfo("EmergencyController", "config updated: "
                                    + newConfig.groupName);
                        }
                        return;
                    }
                }
                // 解析失败，认为新策略无效。
                clearConfig();
            }
        } catch (Exception ignored) {
        }
    }

    private static boolean shouldBlock(String eventType, String eventName,
                                       String key, boolean isStorage) {
        // With no config loaded, nothing is blocked.
        if (null == emergencyConfig) {
            return false;
        }
        ControlConfig.SwitchItem config = emergencyConfig.findSwitch(eventType, eventName, key, isStorage);
        if (null != config) {
            long now = System.currentTimeMillis();
            // 每天重置一次剩余数量
            Long switchCheckTime = switchCheckTimes.get(config);
            // resolvedType is the remaining allowance; it is refilled from type when no check time
            // is recorded (treated as 0) or a later day is reported, and entries of the weak map
            // may vanish once an item is no longer referenced, forcing a refill.
            if (DateUtils.daysBetween(null == switchCheckTime ? 0 : switchCheckTime, now) > 0) {
                config.resolvedType = config.type;
                switchCheckTimes.put(config, now);
            }
            if (StatsLog.isEnabled()) {
                StatsLog.logDebugIfEnabled("EmergencyController", "type:" + eventType + " ,name:" + eventName + " ,ctl:" + key
                        + (isStorage ? " ,record" : " ,upload") +
                        " remain count:" + config.resolvedType);
            }
            // Example: type 2 lets the first two matching events of a day pass (2 to 1 to 0) and
            // blocks the third until the next refill.
            if (config.resolvedType <= 0) {
                return true;
            }
            --config.resolvedType;
        }
        return false;
    }

    /**
     * 判断日志缓存是否应该阻止。
     *
     * @param entity 日志
     * @return true 缓存被拦截，false 缓存不被拦截
     */
    public static boolean isRecordBlocked(LogEntity entity) {
        if (null == entity) {
            return false;
        }
        String name = getEventName(entity);
        // true selects the record switch; the upload check below passes false.
        return shouldBlock(entity.eventType, name, entity.getControlCode(), true);
    }

    /**
     * 判断日志上传是否应该阻止。
     *
     * @param entity 日志
     * @return true 上传被拦截，false 上传不被拦截
     */
    public static boolean isUploadBlocked(LogEntity entity) {
        if (null == entity) {
            return false;
        }
        String name = getEventName(entity);
        return shouldBlock(entity.eventType, name, entity.getControlCode(), false);
    }

    /**
     * 获取日志的控制设置。
     */
    public static ConfigFlags getControlEntry(LogEntity entity) {
        ConfigFlags logOption = null;

        if (null == emergencyConfig || null == entity) {
            return logOption;
        }
        String name = getEventName(entity);
        // The result stays null when there is no config, no entity or no matching option.
        ControlConfig.OptionItem item = emergencyConfig.findOption(entity.eventType, name, entity.getControlCode());
        if (null != item) {
            logOption = item.logOption;
        }

        return logOption;
    }

    private static String getEventName(LogEntity entity) {
        String name = null;
        if (null != entity) {
            name = entity.eventName;
            // Without an event name, the opcode field of the log JSON is used; optString gives an
            // empty string when the field is absent, and invalid JSON keeps the original name.
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(entity.logData)) {
                try {
                    name = new JSONObject(entity.logData).optString("opcode");
                } catch (Exception ignored) {
                }
            }
        }
        return name;
    }


    /**
     * 清除策略。
     */
    public static void clearConfig() {
        // Both the in-memory config and the stored string are cleared, so loadConfig finds nothing
        // afterwards.
        emergencyConfig = null;
        SettingsPrefs.putString("em_cfg", null);
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("EmergencyController", "remove config");
        }
    }
}
