/*
 * SpannableCache backed by a WeakHashMap, so an entry may vanish once nothing else strongly
 * references its key string; put, get and clear each hold one private lock while touching the map.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.cache;

import java.util.Map;
import java.util.WeakHashMap;

public class WeakSpannableCache implements SpannableCache {

    private final Map<String, CharSequence> entries = new WeakHashMap<String, CharSequence>();

    private Object lock = new Object();

    public WeakSpannableCache() {
    }

    @Override
    public void put(String id, CharSequence span) {
        synchronized (lock) {
            entries.put(id, span);
        }
    }

    @Override
    public synchronized CharSequence get(String id) {
        CharSequence retval;
        synchronized (lock) {
            retval = entries.get(id);
        }
        return retval;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            entries.clear();
        }
    }
}
