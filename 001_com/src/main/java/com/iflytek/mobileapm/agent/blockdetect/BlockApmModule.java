/*
 * Module that wires main-thread block detection into the APM framework. onInit binds the
 * BlockDetector singleton and registers two stores, one for detailed block records and one for
 * rate counts. start creates the RunTimeAreaHolder that receives per-message durations, installs
 * the Looper monitor and enables rate collection; stop undoes this. applyStrategy adjusts the
 * block threshold and the run-time area boundaries. setEnabled toggles shielding in
 * ThresholdConfig and pauses or resumes the monitor while running.
 */
package com.iflytek.mobileapm.agent.blockdetect;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.mobileapm.agent.basemodule.BaseApmModule;
import com.iflytek.mobileapm.agent.blockdetect.area.RunTimeAreaHolder;
import com.iflytek.mobileapm.agent.blockdetect.harvest.BlockInfoModule;
import com.iflytek.mobileapm.agent.blockdetect.harvest.BlockRateModule;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.utils.CommonUtil2;

/**
 *@brief- 卡顿检测APM模块
 */
public class BlockApmModule extends BaseApmModule {
    private static final String TAG3 = "BlockApmModule";
    private BlockDetector internals;
    private RunTimeAreaHolder blockRecorder; //卡顿数据记录器
    private BlockRateModule rateStatistics; //卡顿比率统计存储

    /**
     * 根据策略Bundle更新block模块的阈值和运行时区间
     *
     * @param strategy 控制信息
     */
    @Override
    public final void applyStrategy(Bundle strategy) {
        if (strategy == null) {
            return;
        }
        // A value of -1 means the key is absent, and the threshold is left unchanged. Other values
        // are clamped to 100..10000: 50 becomes 100, 20000 becomes 10000.
        int blockMaxThreshold = strategy.getInt("kimbt", -1);
        if (blockMaxThreshold != -1) {
            if (blockMaxThreshold < 100) {
                blockMaxThreshold = 100;
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG3, "Block threshold less than minimum safety value");
                }
            }
            if (blockMaxThreshold > 10000) {
                blockMaxThreshold = 10000;
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG3, "Block threshold more than minimum safety value");
                }
            }
            ThresholdConfig.setThreshold(blockMaxThreshold);
            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG3, "strategy update! block threshold is <" + ThresholdConfig.getThreshold() + "> ");
            }
        }
        // The area string is reread on every strategy update. It is applied at once only if a
        // recorder exists; otherwise start applies it when it creates the recorder.
        runTimeArea = strategy.getString("", null);
        if (blockRecorder != null) {
            applyBoundaries();
        }
        if (ApmLog.isEnabled()) {
            ApmLog.info(TAG3, "strategy update! current main thread run time area is <" + runTimeArea + ">");
        }
    }

    @Override
    public final void onInit() {
        // Must run before start, which calls into internals without a null check.
        internals = BlockDetector.DetectorHolder.INSTANCE;
        rateStatistics = new BlockRateModule();
        //详细卡顿数据存储
        addStorage("storage_block_info", new BlockInfoModule());
        //卡顿耗时比例和运行时耗时区间计数存储
        addStorage("storage_block_rate", rateStatistics);
    }

    private volatile boolean running = false;
    private String runTimeArea;

    /**
     * start this module
     */
    @Override
    public final void start() {
        if (!running) {
            if (ApmLog.isEnabled()) {
                String processName = CommonUtil2.getDeviceIdentifier();
                if (ApmLog.isEnabled()) {
                    ApmLog.warn(TAG3, "start block detector in " + processName + " process.");
                }
            }

            // The recorder survives repeated start calls and is rebuilt only after stop has nulled
            // it. Each new recorder picks up the latest boundaries.
            if (blockRecorder == null) {
                blockRecorder = new RunTimeAreaHolder();
                applyBoundaries();
            }
            running = true;
            internals.startMonitor();
            internals.setListener(blockRecorder);
        }
        // Runs even when already started, rebinding the rate store to the current recorder.
        if (rateStatistics != null) {
            rateStatistics.setDetector(blockRecorder);
            rateStatistics.setEnabled(true);
        }
    }

    /**
     * Parses a comma-separated list of boundaries, with "max" meaning Long.MAX_VALUE. For example
     * "100,500,max" becomes [100, 500, Long.MAX_VALUE]. A non-numeric entry throws, and the
     * exception is logged, leaving the recorder's boundaries unchanged.
     */
    private void applyBoundaries() {
        if (!TextUtils.isEmpty(runTimeArea)) {
            try {
                String[] vs = runTimeArea.split(",");
                final int len = vs.length;
                // A string of only commas, such as ",", splits to zero parts.
                if (len == 0) {
                    return;
                }
                long[] newArea = new long[len];
                for (int j = 0; j < len; j++) {
                    String v = vs[j];
                    if ("max".equalsIgnoreCase(v)) {
                        newArea[j] = Long.MAX_VALUE;
                    } else {
                        newArea[j] = Long.valueOf(v);
                    }
                }
                if (blockRecorder != null) {
                    blockRecorder.setBoundaries(newArea);
                }
            } catch (Throwable e) {
                if (ApmLog.isEnabled()) {
                    ApmLog.info(TAG3, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * stop this module
     */
    @Override
    public final void stop() {
        if (running) {
            if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG3, "stop block detector");
            }
            // The monitor is removed before the recorder is dropped. BlockEventHandler reads the
            // volatile listener once into a local, so a late onResult that sees null just skips
            // recording.
            running = false;
            internals.stopMonitor();
            blockRecorder = null;
            internals.setListener(null);
        }
        if (rateStatistics != null) {
            rateStatistics.setEnabled(false);
            rateStatistics.setDetector(null);
        }
    }

    /**
     * destroy this moudule,all data produce in moudule will be flush and clear
     */
    @Override
    public final void destroy() {
        // Records are flushed before their stores are removed, so pending data is handed on rather
        // than discarded.
        rateStatistics = null;
        flushStorage("storage_block_info");
        flushStorage("storage_block_rate");
        removeStorage("storage_block_info");
        removeStorage("storage_block_rate");
    }

    /**
     * shield (true) or resume (false) block detection of this module
     */
    @Override
    public final void setEnabled(boolean enabled) {
        ThresholdConfig.setShielded(enabled);
        if (ApmLog.isEnabled()) {
            ApmLog.info(TAG3, "block module shield is <" + enabled + ">");
        }
        // Monitoring is only touched while running, so shielding a stopped module merely sets the
        // flag for the next start.
        if (enabled && running) {
            internals.stopMonitor();
        }
        else if (!enabled && running) {
            internals.startMonitor();
        }
    }

}
