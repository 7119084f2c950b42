/*
 * Reads CPU and process facts from Linux proc and sysfs files and from Android system services:
 * model and frequency from /proc/cpuinfo, cpu0 frequency limits from cpufreq files, the core count
 * from the cpu directory, CPU time totals from /proc/stat and /proc/<pid>/stat, plus the running
 * process name and the screen-off timeout. Most readers catch their own failures and return 0,
 * null, an empty string or MIN_CORE_COUNT rather than throwing. getSerialNumber and getCpuInfo are
 * synchronized on the class; the other methods take no lock and share no mutable state.
 */
package com.iflytek.common.util.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.iflytek.common.util.io.CacheStore;
import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.List;
import java.util.regex.Pattern;

/**
 * CPU 相关的工具函数集合
 *
 */
public final class CpuUtils {

    private CpuUtils() {
    }

    private static final String TAG = CpuUtils.class.getSimpleName();

    public static final String ABI_V6_SUFFIX = "(v6";

    public static final String ABI_V7_SUFFIX = "(v7";

    public static final String ABI_V8_SUFFIX = "(v8";

    public static final String ARMEABI_V7A = "armeabi-v7a";

    /**
     * CPU频率分档（kHz）
     */
    public static final int CPU_FREQ_HIGH = 1500000;
    /**
     * Tiers in kHz, the unit of the cpufreq files read below: 1,500,000 kHz = 1.5 GHz, 1,200,000
     * kHz = 1.2 GHz, 680,000 kHz = 680 MHz.
     */
    public static final int CPU_FREQ_MID = 1200000;
    public static final int CPU_FREQ_LOW = 680000;
    /**
     * Core count returned when the cpu directory cannot be listed.
     */
    public static final int MIN_CORE_COUNT = 1;

    /**
     * Resolves to /sys/devices/system/cpu/, whose cpuN subdirectories getCpuCoreCount counts.
     */
    private static final String CPU_DIR_PATH = File.separator + "sys" + File.separator + "devices" + File.separator
            + "system" + File.separator + "cpu" + File.separator;

    /**
     * CPU信息数据结构体
     */
    public static class CpuInfo {
        /**
         * Filled by getCpuInfo with the first cpuinfo line's text after its second token, trailing
         * space included, or empty when unreadable.
         */
        private String mCpuModel;
        /**
         * Number from the third token of the second cpuinfo line, or 0 when that line is missing
         * or not a whole number.
         */
        private long mCpuFreq;

        public String getmCpuModel() {
            return mCpuModel;
        }

        public void setmCpuModel(String mCpuModel) {
            this.mCpuModel = mCpuModel;
        }

        public long getmCpuFreq() {
            return mCpuFreq;
        }

        public void setmCpuFreq(long mCpuFreq) {
            this.mCpuFreq = mCpuFreq;
        }
    }

    /**
     * 获得当前设备的CPU的architecture
     *
     * @return 返回CPU的architecture
     */
    public static String getCpuAbi() {
        // Only the primary ABI name, such as the ARMEABI_V7A value; devices supporting several
        // ABIs list the rest in Build.SUPPORTED_ABIS.
        return Build.CPU_ABI;
    }

    /**
     * 获取手机CPU序列号
     */
    public static synchronized String getSerialNumber() {
        String serial = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            // Scans at most 99 lines for the first one containing "Serial" anywhere and returns
            // the text after its first colon, trimmed; e.g. "Serial : abc" yields "abc". Returns
            // null when no line matches or reading fails.
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 8192);

            LineNumberReader lnr = new LineNumberReader(br);
            String line = null;
            int lineCount = 1;
            int maxLineCount = 100;
            while (lineCount < maxLineCount && (line = lnr.readLine()) != null) {
                if (line.indexOf("Serial") > -1) {
                    serial = line.substring(line.indexOf(":") + 1, line.length()).trim();
                    break;
                }
                lineCount++;
            }
        } catch (Throwable e) {
        } finally {
            // Closing br also closes the FileReader it wraps; closing fr afterwards covers the
            // case where br was never created.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e1) {
                }
            }
        }
        return serial;
    }

    /**
     * 获取CPU Model 与 当前频率
     */
    public static synchronized CpuInfo getCpuInfo() {
        FileReader fr = null;
        BufferedReader br = null;
        String[] cpuData = {"", ""};
        try {
            String[] arrayOfString = null;
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 8192);

            // Only the first two lines are read, and from the first the third whitespace-separated
            // token onward becomes the model. Example: "Processor : ARMv7 Processor rev 1 (v7l)"
            // splits into Processor, :, ARMv7, Processor, rev, 1, (v7l), giving "ARMv7 Processor
            // rev 1 (v7l) " with a trailing space.
            String line = br.readLine();
            if (!TextUtils.isEmpty(line)) {
                arrayOfString = line.split("\\s+");
                for (int i = 2; i < arrayOfString.length; i++) {
                    cpuData[0] += arrayOfString[i] + " ";
                }
            }
            line = br.readLine();
            if (!TextUtils.isEmpty(line)) {
                arrayOfString = line.split("\\s+");
                // If the second line has fewer than three tokens the index exception is caught
                // here and the frequency text stays empty.
                cpuData[1] += arrayOfString[2];
            }
        } catch (Throwable ioe) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
        }
        CpuInfo info = new CpuInfo();
        info.setmCpuModel(cpuData[0]);
        // Empty or non-numeric frequency text makes Long.valueOf throw NumberFormatException,
        // which leaves the frequency at 0.
        long cpuFreqValue = 0L;
        try {
            cpuFreqValue = Long.valueOf(cpuData[1]);
        } catch (NumberFormatException e) {
        }
        info.setmCpuFreq(cpuFreqValue);
        return info;
    }

    /**
     * read int value from file
     *
     * @param filePath
     * @return 读取失败时返回0
     */
    private static int readIntFromFile(String filePath) {
        // Any failure, whether a missing file, empty content or text that is not an integer,
        // yields 0; the content is trimmed first because sysfs values end with a newline.
        int currentFreq = 0;
        try {
            String value = CacheStore.readFileContent(filePath);
            if (!TextUtils.isEmpty(value)) {
                currentFreq = Integer.valueOf(value.trim());
            }
        } catch (Throwable e) {
        }
        return currentFreq;
    }

    /**
     * 获取CPU当前频次
     *
     * @return CPU当前频次
     */
    public static int getCurrentCpuFreq() {
        // Reads cpu0 only, in kHz; on devices with several clusters this is the frequency of the
        // cluster that holds cpu0.
        int currentFreq = readIntFromFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "CPU Cur Freq = " + currentFreq);
        }
        return currentFreq;
    }

    /**
     * 获取CPU最大频次
     *
     * @return CPU最大频次
     */
    public static int getMaxCpuFreq() {
        // Hardware maximum of cpu0 in kHz, comparable with the CPU_FREQ_* tiers; 0 when the file
        // is missing or unreadable.
        int maxFreq = readIntFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        return maxFreq;
    }

    /**
     * 获取CPU最小频次
     *
     * @return CPU最小频次
     */
    public static int getMinCpuFreq() {
        // Hardware minimum of cpu0 in kHz; 0 on failure.
        int minFreq = readIntFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        return minFreq;
    }

    /**
     * 获取CPU核心数目
     *
     * @return CPU核心数目，读取失败时返回{@link #MIN_CORE_COUNT}
     */
    public static int getCpuCoreCount() {
        // Counts the cpuN entries under CPU_DIR_PATH, so the result reflects the directories
        // present rather than which cores are online. listFiles returns null when the directory
        // cannot be read, and the resulting exception falls back to MIN_CORE_COUNT; a readable
        // directory with no match gives 0.
        int cores = MIN_CORE_COUNT;
        try {
            File dir = new File(CPU_DIR_PATH);
            FileFilter filter1 = new CpuCoreFilter();
            File[] files = dir.listFiles(filter1);
            cores = files.length;
        } catch (Exception e) {
            cores = MIN_CORE_COUNT;
        }
        return cores;
    }

    /**
     * 匹配 cpu0、cpu1 ... 等CPU核心目录的filter
     */
    private static class CpuCoreFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            // Pattern.matches needs the whole name to match, so cpu0 and cpu12 pass while cpufreq
            // and cpuidle do not.
            if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                return true;
            }
            return false;
        }
    }

    /**
     * 根据PID获取进程名
     *
     * @param context
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        try {
            // Finds this process by its pid in the running-process list; null when the list is
            // null or empty, no entry has this pid, or the lookup throws.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps != null && !runningApps.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {
                    if (appProcess.pid == pid) {
                        if (Logger.isEnabled()) {
                            Logger.debug(TAG, "appProcess.processName = " + appProcess.processName);
                        }
                        return appProcess.processName;
                    }
                }
            }
        } catch (final Exception e) {
            return null;
        }
        return null;
    }

    /**
     * get Sleep Timeout Time(millis secs)
     *
     * @param context
     * @return 读取失败时返回0
     */
    public static int getScreenOffTimeout(Context context) {
        // The setting is in milliseconds; a missing setting throws SettingNotFoundException, which
        // is caught and reported as 0.
        int timeout = 0;
        try {
            timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "getWakeTimeout SettingNotFoundException", e);
            }
            timeout = 0;
        }
        return timeout;
    }

    /**
     * Only the first line of /proc/stat, the aggregate "cpu" line, is read. It starts with "cpu"
     * and two spaces, so split(" ") leaves an empty token at index 1 and indices 2 to 8 hold user,
     * nice, system, idle, iowait, irq and softirq clock ticks, which are summed. Returns 0 when
     * the file cannot be read.
     */
    public static long getTotalCpuTime() { // 获取系统总CPU使用时间
        String[] cpuInfos = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            cpuInfos = load.split(" ");
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "getSysCPU error", e);
            }
        } finally {
            IOUtils.closeQuietly(reader);
        }

        if (cpuInfos == null || cpuInfos.length < 8) {
            return 0L;
        }
        long totalCpu = Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[7])
                + Long.parseLong(cpuInfos[8]);
        return totalCpu;
    }

    /**
     * Reads the single line of /proc/<pid>/stat; split on spaces, indices 13 to 16 are utime,
     * stime, cutime and cstime in clock ticks, so the sum includes time of waited-for children.
     * The change in this value between two samples divided by the change in getTotalCpuTime gives
     * the process's share of CPU.
     */
    public static long getProcessCpuTime(int iSpid) {
        String[] cpuInfos = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + iSpid + "/stat")),
                    1000);
            String load = reader.readLine();
            // Closed early here; the closeQuietly in finally then only matters when readLine threw
            // first.
            reader.close();
            cpuInfos = load.split(" ");
        } catch (Exception e) {
            if (Logger.isEnabled()) {
                Logger.error(TAG, "getCpuByPid error", e);
            }
        } finally {
            IOUtils.closeQuietly(reader);
        }

        if (cpuInfos == null || cpuInfos.length < 16) {
            return 0L;
        }
        long pidCpu = Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                + Long.parseLong(cpuInfos[16]);
        return pidCpu;
    }

    /**
     * Returns a two-slot array: slot 0 becomes "ARM" when a key is exactly "Processor"
     * (case-sensitive) and slot 1 becomes "neon" when a Features value contains it; a model-name
     * value containing the vendor string checked below sets both slots to other markers. Slots
     * stay null when nothing matches or reading fails.
     */
    private static String[] getCpuFeatures() {
        String[] features = new String[2];

        try {
            InputStream is = new FileInputStream("/proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            try {
                String nameProcessor = "Processor";// ARM
                String nameModel = "model name";// INTEL
                String nameFeatures = "Features";// neon
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines that do not split into exactly two parts are skipped, which drops
                    // values containing a colon and keys with nothing after the colon, since split
                    // discards trailing empty strings.
                    String[] pairs = line.split(":");
                    if (pairs.length != 2)
                        continue;
                    String key = pairs[0].trim();
                    String val = pairs[1].trim();
                    // Lines are processed in file order and later matches overwrite earlier ones,
                    // so a matching model-name line replaces both slots whatever was found before
                    // it.
                    if (key.compareTo(nameProcessor) == 0) {
                        features[0] = "ARM";
                    } else if (key.compareToIgnoreCase(nameFeatures) == 0) {
                        if (val.contains("neon")) {
                            features[1] = "neon";
                        }
                    } else if (key.compareToIgnoreCase(nameModel) == 0 && val.contains("Intel")) {
                        features[0] = "INTEL";
                        features[1] = "atom";
                    }
                }
            } finally {
                br.close();
                ir.close();
                is.close();
            }
        } catch (Exception e) {
        }

        return features;
    }

    /**
     * True only when both the "Processor" key and a neon feature were seen and no later model-name
     * match overwrote them; a failed read leaves both slots null and gives false.
     */
    public static boolean isArmNeonSupported() {
        boolean isSupported = false;
        String[] features = getCpuFeatures();
        if (features != null && features.length == 2) {
            if ("ARM".equals(features[0]) && "neon".equals(features[1])) {
                isSupported = true;
            }
        }
        return isSupported;
    }
}
