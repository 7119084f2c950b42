/*
 * Receives the LooperMonitor's results. onResult runs inline on the main thread after every
 * dispatched message. It feeds the block/no-block flag to BlockRater and the duration to the
 * detector's current RunTimeAreaHolder. onBlock runs later on the writer handler thread through
 * BlockTask. It assembles a pooled BlockInfo from the sampled stacks, memory, CPU state and
 * timing, then enqueues it on TaskQueue.
 */
package com.iflytek.mobileapm.agent.blockdetect;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.common.util.system.MemoryUtil;
import com.iflytek.mobileapm.agent.blockdetect.area.RunTimeAreaHolder;
import com.iflytek.mobileapm.agent.blockdetect.data.BlockInfo;
import com.iflytek.mobileapm.agent.blockdetect.data.BlockRater;
import com.iflytek.mobileapm.agent.core.ApmController;
import com.iflytek.mobileapm.agent.core.TaskQueue;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.objectpool.ObjectCachePool;
import com.iflytek.mobileapm.agent.utils.CommonUtil2;

import java.util.ArrayList;

final class BlockEventHandler implements LooperMonitor.Listener {
    final BlockDetector detector;

    BlockEventHandler(BlockDetector detector) {
        this.detector = detector;
    }

    @Override
    public final void onBlock(long startWallClock, long startUptime, long endUptime,
                        long startRealtime, long endRealtime,
                        long startThreadCpuTime, long endThreadCpuTime) {
        long timeCost = endUptime - startUptime;
        long threadCpu = endThreadCpuTime - startThreadCpuTime;
        // The end wall-clock time is derived from the uptime duration rather than sampled. For
        // example, a start of 10000 with a 1200 ms cost gives an end of 11200.
        long s = startWallClock + timeCost;
        ArrayList<String> post = detector.mainThreadMonitor.collectStackEntries(startWallClock, startRealtime, endRealtime);
        // A block with no sampled stack entries produces no record.
        if (post.size() > 0) {
            BlockInfo blockInfo = ObjectCachePool.obtain(BlockInfo.class);
            blockInfo.cpuCoreNum = BlockInfo.cpuCoreCount;
            blockInfo.processName = CommonUtil2.getDeviceIdentifier();
            Context context = ApmController.getInstance().getContext();
            // Free memory is reported as 0 when no context is available.
            blockInfo.freeMemory = String.valueOf(context != null ? MemoryUtil.getAvailableRamMb(context) : 0);
            blockInfo.totalMemory = String.valueOf(MemoryUtil.getTotalRam());
            blockInfo.millisSinceStart = ApmController.getInstance().getDataCount();
            blockInfo.millisSinceBoot = SystemClock.elapsedRealtime();
            String startTime = DateUtils.formatTime("", startWallClock);
            blockInfo.timeStart = startTime;
            String endTime = DateUtils.formatTime("", s);
            blockInfo.timeEnd = endTime;
            blockInfo.timeCost = timeCost;
            blockInfo.threadTimeCost = threadCpu;
            blockInfo.threadStackEntries = post;
            blockInfo.cpuBusy = detector.cpuMonitor.isBusy(startWallClock, s);
            blockInfo.cpuRateInfo = detector.cpuMonitor.getCpuRateInfo();
            // From here the pooled BlockInfo belongs to the task queue.
            TaskQueue.enqueue(blockInfo);
            if (ApmLog.isEnabled()) {
                ApmLog.warn("BlockDetectorInternals", "add one block to uploading queue in " + CommonUtil2.getDeviceIdentifier() + " process");
            }
        }
    }

    @Override
    public final void onResult(boolean blocked, long timeCost) {
        // Every dispatched message counts toward the rate, blocked or not. The listener is read
        // once into a local so a concurrent stop cannot null it between the check and the call.
        BlockRater.record(blocked);
        RunTimeAreaHolder listener = detector.listener;
        if (listener != null) {
            listener.record(timeCost);
        }
    }
}
