/*
 * Reports memory figures: available device RAM and this process's private dirty memory from
 * ActivityManager, plus totals read from /proc/meminfo. The /proc/meminfo values are in kB.
 * getTotalRam turns them into MB, while getMemoryStats passes them to formatSize, which reads its
 * input as kB and scales it up to M, G or T text. Each method returns 0 or a partial or empty
 * result instead of throwing.
 */
package com.iflytek.common.util.system;

import android.app.ActivityManager;
import android.content.Context;

import com.iflytek.common.util.log.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 该类集合了内存相关的方法
 * 
 */
public final class MemoryUtil
{
    private static final String TAG = MemoryUtil.class.getSimpleName();

    private static int BYTES_PER_MB = 1024 * 1024;

    /**
     * MemoryUtil的构造方法
     */
    private MemoryUtil()
    {
    }

    /**
     * <pre>
     * 获取手机的可用内存信息
     * 
     * @param context
     * @return
     * </pre>
     */
    public static int getAvailableRamMb(Context context)
    {
        int result = 0;

        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            // availMem is in bytes; integer division by 1048576 drops the fraction. For example,
            // 1610612736 bytes gives 1536.
            result = (int) (memoryInfo.availMem / BYTES_PER_MB);

            if (Logger.isEnabled())
            {
                Logger.debug(TAG, "getLeftRam = " + result);
            }
        }
        catch (Exception e)
        {
            result = 0;
        }
        return result;
    }

    /**
     * <pre>
     * 获取App进程的已占内存
     * 
     * @param context
     * @return
     * </pre>
     */
    public static int getProcessRamMb(Context context)
    {
        try
        {
            ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);

            int pidCurrentProcess = android.os.Process.myPid();
            android.os.Debug.MemoryInfo[] processMemoryInfo = manager
                    .getProcessMemoryInfo(new int[] { pidCurrentProcess });

            // Only one pid was requested, so index 0 holds this process's memory info.
            if (processMemoryInfo[0] != null)
            {
                int totalPrivateDirty = processMemoryInfo[0].dalvikPrivateDirty
                        + processMemoryInfo[0].nativePrivateDirty;
                totalPrivateDirty += processMemoryInfo[0].otherPrivateDirty;
                // The private dirty fields are in kB, so dividing by 1024 gives whole MB. For
                // example, 20480 + 30720 + 10240 kB = 61440 kB, which gives 60.
                totalPrivateDirty /= 1024;

                if (Logger.isEnabled())
                {
                    Logger.debug("CPU", "getProcessRam = " + totalPrivateDirty);
                }

                return totalPrivateDirty;
            }
        }
        catch (Exception e)
        {
            // Ignore
        }
        return 0;
    }

    /**
     * 获取系统总的内存多少，单位为M
     * 
     * @return
     */
    public static long getTotalRam()
    {
        String path = "/proc/meminfo";// 系统内存信息文件
        String firstLine = null;
        int totalRam = 0;
        BufferedReader br = null;
        try
        {
            FileReader fileReader = new FileReader(path);
            br = new BufferedReader(fileReader, 8);
            String line = br.readLine();
            if (line != null)
            {
                firstLine = line;
            }
        }
        catch (FileNotFoundException e)
        {
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        if (firstLine != null)
        {
            try
            {
                // Expects a first line like "MemTotal:  3000000 kB". The number between ':' and
                // the first 'k' is parsed, then divided by 1024, so 3000000 gives 2929. A line
                // without those markers throws and yields 0.
                int begin = firstLine.indexOf(':');
                int end = firstLine.indexOf('k');
                totalRam = Integer.parseInt(firstLine.substring(begin + 1, end).trim());
                totalRam /= 1024;

                com.iflytek.common.util.log.Logger.debug("CPU", "getTotalRam = " + totalRam);
            }
            catch (Exception e)
            {
                totalRam = 0;
            }
        }

        return totalRam;
    }

    /**
     * 获取系统内存统计：总量、空闲、缓存、已用及占用百分比
     * 
     * @return
     */
    public static ArrayList<String> getMemoryStats()
    {
        BufferedReader br = null;
        FileReader fileReader = null;
        ArrayList<String> memoryArr = new ArrayList<String>();
        Long memTotal = 0L;
        Long memFree = 0L;
        Long cached = 0L;
        Long buffers = 0L;

        try
        {
            fileReader = new FileReader("/proc/meminfo");
            if (fileReader != null)
            {
                br = new BufferedReader(fileReader, 8192);
                String info = null;
                int pos = 0;
                final int max = 3;
                // Stops after three matched keys or at end of file, so only the first line
                // matching each key is counted.
                while ((info = br.readLine()) != null && pos != max)
                {
                    String[] data = info.split("\\s+");
                    // Keys are matched with contains, so the first line whose key includes
                    // "Cached" supplies the cached value.
                    if (data[0].contains("MemTotal"))
                    {
                        pos++;
                        memTotal = Long.valueOf(data[1]);
                    }
                    else if (data[0].contains("MemFree"))
                    {
                        pos++;
                        memFree = Long.valueOf(data[1]);
                    }
                    else if (data[0].contains("Cached"))
                    {
                        pos++;
                        cached = Long.valueOf(data[1]);
                    }
                }
                // Used memory is total minus free, with cached pages counted as used.
                Long useMem = memTotal - memFree;

                // The list order is total, free, cached, used, then an optional percentage. A
                // failure before this point leaves the list empty.
                memoryArr.add(formatSize(memTotal));
                memoryArr.add(formatSize(memFree));
                memoryArr.add(formatSize(cached));
                memoryArr.add(formatSize(useMem));
                NumberFormat numFormat = new DecimalFormat("0");
                // 更新占用值
                if (memTotal > 0)
                {
                    // 更新占用百分比
                    String percent = numFormat.format((useMem.doubleValue() / memTotal.doubleValue()) * 100);
                    // The fifth entry is the used share, rounded to a whole number. For example,
                    // used 1500000 of 3000000 gives "50". It is missing when the total is 0.
                    memoryArr.add(percent);
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (Exception e)
                {
                }
            }
            if (fileReader != null)
            {
                try
                {
                    fileReader.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return memoryArr;
    }

    /**
     * 格式化数据
     * 
     * @param size
     * @return
     */
    public static String formatSize(double size)
    {
        // Each step divides by 1024 and labels the first unit below 1024. For example, 3000000
        // gives kiloByte 2929.7, megaByte 2.86, gigaByte below 1, so the result is "2.9G". Input
        // 512 gives "512.0KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1)
        {
            return new BigDecimal(Double.toString(size)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1)
        {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1)
        {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
        }

        // Here the double goes straight into BigDecimal rather than through Double.toString, so
        // rounding works on its exact binary value.
        BigDecimal result3 = new BigDecimal(gigaByte);
        return result3.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
    }

    /**
     * 手动触发垃圾回收
     */
    public static void runGc()
    {
        try
        {
            Runtime.getRuntime().gc();
            // Runs pending finalizers after the collection request; any Throwable, including
            // errors, is swallowed.
            System.runFinalization();
        }
        catch (Throwable e)
        {
        }
    }
}
