/*
 * Captures the current system log by running "logcat -d" as a child process. It reads the whole
 * output, keeps only the last nMaxCount characters, and always closes the streams and destroys the
 * process. Returns null when the command or reading fails.
 */
package com.iflytek.common.util.system;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogcatUtil
{

    private static final String LOG_TAG = "LogcatUtils";

    private static final String LOGCAT_COMMAND = "logcat -d -v threadtime";

    public static void destroyProcess(Process process)
    {
        if (process != null)
        {
            try
            {
                process.destroy();
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    /**
     * 获取系统日志
     * 
     * @return
     */
    @SuppressWarnings("resource")
    public static String getSystemLogcat(int nMaxCount)
    {
        Process process = null;

        InputStream is = null;
        BufferedReader br = null;
        String contents = null;
        try
        {
            // The -d option makes logcat dump the buffer and exit, so readLine reaches end of
            // stream instead of blocking forever.
            process = Runtime.getRuntime().exec(LOGCAT_COMMAND);

            is = process.getInputStream();
            br = new BufferedReader(new InputStreamReader(is));

            StringBuilder sb = new StringBuilder();

            String line;
            while ((line = br.readLine()) != null)
            {
                sb.append(line).append('\n');
            }

            // 只保留最后nMaxCount个字符
            if (nMaxCount > 0 && sb.length() > nMaxCount)
            {
                // Keeps the tail. For example, 5000 characters with nMaxCount 2000 deletes indexes
                // 0 to 2999. A value of 0 or less keeps everything.
                sb.delete(0, sb.length() - nMaxCount);
            }

            contents = sb.toString();

        }
        catch (Throwable t)
        {
            if (Logger.isEnabled())
            {
                Logger.error(LOG_TAG, "getSystemLogCat | error", t);
            }
        }
        finally
        {
            // Runs on success and on failure, so the pipe is closed and the child process
            // destroyed either way.
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(br);
            destroyProcess(process);
        }

        return contents;
    }
}
