package com.iflytek.elpmobile.paper.widget.refreshable;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.loopj.android.http.k;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A one-permit semaphore tracks a single refresh. reloadData takes the permit, onRefreshFinished
 * returns it, and awaitRefresh waits for it.
 */
public abstract class BaseRefreshableLinearLayout extends LinearLayout implements Refreshable, RefreshableView {

    private static final int MAX_PERMITS = 1;
    private Semaphore refreshLock;
    private boolean refreshed;
    private volatile boolean refreshing;

    public BaseRefreshableLinearLayout(Context context) {
        super(context);

        refreshLock = new Semaphore(MAX_PERMITS);
    }


    public BaseRefreshableLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        refreshLock = new Semaphore(MAX_PERMITS);
    }


    public BaseRefreshableLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshLock = new Semaphore(MAX_PERMITS);
    }

    @Override
    public void reloadData() {
        // While a refresh holds the permit, further calls do nothing.
        // awaitRefresh only holds the permit for a moment, so wait for it then.
        boolean acquired = refreshLock.tryAcquire();
        if (!acquired && !refreshing) {
            refreshLock.acquireUninterruptibly();
            acquired = true;
        }
        if (acquired) {
            refreshing = true;
            refreshed = false;
            k handle = getRequestHandle();
            if (handle != null) {
                handle.e();
            }
        }
    }


    @Override
    public void refresh() {
        reloadData();
    }

    @Override
    public int awaitRefresh(long timeoutMs) throws InterruptedException {
        // The permit is taken and handed straight back, only to wait until no refresh is running.
        // refreshed then holds the last result.
        if (refreshLock.tryAcquire(MAX_PERMITS, timeoutMs, TimeUnit.MILLISECONDS)) {
            refreshLock.release(MAX_PERMITS);
            return refreshed ? RESULT_REFRESHED : RESULT_NOT_REFRESHED;
        }
        return RESULT_TIMEOUT;
    }

    protected void onRefreshFinished(boolean refreshed) {
        this.refreshed = refreshed;
        // The permit is released only when it is out, so extra finish calls never raise the count
        // above one.
        if (refreshLock.availablePermits() < MAX_PERMITS) {
            refreshing = false;
            refreshLock.release();
        }
    }

    /** The name some sections use for onRefreshFinished. */
    protected void notifyRefreshComplete(boolean refreshed) {
        onRefreshFinished(refreshed);
    }

    /**
     * Starts the section's request and returns its handle. Sections implement this or loadData
     * (the other name some sections use, with getModuleName), which it hands on to by default.
     */
    protected k getRequestHandle() {
        return loadData();
    }

    protected k loadData() {
        return null;
    }

    public String getModuleName() {
        return getClass().getSimpleName();
    }

    /** The section's tag; sections implement this or getModuleName, which it hands on to. */
    @Override
    public String getRefreshTag() {
        return getModuleName();
    }
}
