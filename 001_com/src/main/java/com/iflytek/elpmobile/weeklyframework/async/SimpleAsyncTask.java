package com.iflytek.elpmobile.weeklyframework.async;

/**
 * 不带参数与进度的 {@link AsyncTask}
 */
public abstract class SimpleAsyncTask extends AsyncTask<Object, Object, Object> {

    protected abstract Object doInBackground();

    @Override
    protected final Object doInBackground(Object... params) {
        return doInBackground();
    }
}
