/*
 * Carries one block's start and end timestamps off the main thread. LooperMonitor overwrites its
 * start fields on the next message, so the values are captured here at construction. When run on
 * the writer handler, it passes them to the monitor's listener.
 */
package com.iflytek.mobileapm.agent.blockdetect;

final class BlockTask implements Runnable {
  final long wallClock,uptime,uptimeEnd,realtime,realtimeEnd,cpu,cpuEnd;
  final LooperMonitor monitor;

  BlockTask(LooperMonitor looperMonitor,long startWall,long startUp,long endUp,long startReal, long endReal,long startCpu,long endCpu) {
    monitor = looperMonitor;
    wallClock = startWall;
    uptime = startUp;
    uptimeEnd = endUp;
    realtime = startReal;
    realtimeEnd= endReal;
    cpu = startCpu;
    cpuEnd = endCpu;
  }

  @Override
  public final void run() {
    monitor.listener.onBlock(wallClock, uptime, uptimeEnd, realtime, realtimeEnd, cpu, cpuEnd);
  }
}
