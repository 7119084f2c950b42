package com.iflytek.elpmobile.paper.widget.refreshable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Follows the views of a page while they refresh (through RefreshTaskManager) and tells the page's
 * listener after each view has finished, and once all have.
 */
public class RefreshManager {

    private static RefreshManager instance;

    private final WeakHashMap<Listener, RefreshTaskManager.RefreshListener> listeners =
            new WeakHashMap<Listener, RefreshTaskManager.RefreshListener>();

    private RefreshManager() {
    }

    public static synchronized RefreshManager getInstance() {
        if (instance == null) {
            instance = new RefreshManager();
        }
        return instance;
    }

    public interface Listener {
        /**
         * Called after one view has finished; returning true stops listening to the others.
         */
        boolean onRefreshCheck(RefreshableView view, int totalViews, int errorViews, int loadingViews);

        void onRefreshEnd();

        void onRefreshFailed();
    }

    public void refresh(List<WeakReference<RefreshableView>> views, final Listener listener) {
        ArrayList<WeakReference<Refreshable>> refreshables = new ArrayList<WeakReference<Refreshable>>();
        for (WeakReference<RefreshableView> ref : views) {
            RefreshableView view = ref.get();
            if (view instanceof Refreshable) {
                refreshables.add(new WeakReference<Refreshable>((Refreshable) view));
            }
        }
        RefreshTaskManager.RefreshListener taskListener = new RefreshTaskManager.RefreshListener() {
            private int errors;

            @Override
            public void onFinished() {
                listener.onRefreshEnd();
            }

            @Override
            public void onNoneRefreshed() {
                listener.onRefreshFailed();
            }

            @Override
            public boolean onListen(Refreshable refreshable, int totalCount, int position, int refreshed) {
                if (refreshed != Refreshable.RESULT_REFRESHED) {
                    errors++;
                }
                RefreshableView view = refreshable instanceof RefreshableView ? (RefreshableView) refreshable : null;
                return listener.onRefreshCheck(view, totalCount, errors, totalCount - position + 1);
            }
        };
        unregister(listener);
        listeners.put(listener, taskListener);
        RefreshTaskManager.getInstance().startListening(refreshables, taskListener);
    }

    public void unregister(Listener listener) {
        RefreshTaskManager.RefreshListener taskListener = listeners.remove(listener);
        if (taskListener != null) {
            RefreshTaskManager.getInstance().cancelListening(taskListener);
        }
    }
}
