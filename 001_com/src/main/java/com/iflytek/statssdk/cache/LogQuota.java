/*
 * Tracks a query allowance: limit is what is still available and consumed is what has been used
 * since the last drain.
 */
package com.iflytek.statssdk.cache;

/**
 * 日志查询额度，记录剩余额度与已消耗额度
 */
public final class LogQuota {

    private long limit;
    private long consumed;

    public LogQuota(long limit) {
        this.limit = limit;
        this.consumed = 0;
    }

    /**
     * 无限额度
     */
    public final static LogQuota unlimited() {
        return new LogQuota(Long.MAX_VALUE);
    }

    public final long getLimit() {
        return limit;
    }

    public final void setLimit(long limit) {
        this.limit = limit;
    }

    /**
     * Example: with limit 10, consume(3) leaves limit 7 and consumed 3; there is no floor, so
     * limit can drop below zero.
     */
    public final void consume(long amount) {
        limit -= amount;
        consumed += amount;
    }

    /**
     * Returns the consumed amount and resets it to 0, leaving limit as it is.
     */
    public final long drainConsumed() {
        long amount = consumed;
        consumed = 0;
        return amount;
    }
}
