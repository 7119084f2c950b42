package com.iflytek.elpmobile.framework.ui.widget.htmlparse.cache;

/**
 * A cache to hold <code>CharSequence</code> strings for later recall, based on some id
 *
 */
public interface SpannableCache {

    /**
     * Maps the provided <code>CharSequence</code> cs to the id in the cache, so that a subsequent
     * call for <code>get(id)</code> will return the <code>CharSequence</code> cs.
     *
     * @param id the id to associate
     * @param cs the string to associate
     */
    public void put(String id, CharSequence cs);

    /**
     * Get the associated <code>CharSequence</code> associated with this id.
     * <p>
     * The <code>CharSequence</code> should be returned this if <code>put</code> has set has been called
     * with this id, and the cached string hasn't been evicted
     * </p>
     *
     * @param id the id associated with the cached <code>CharSequence</code>
     * @return may return the cs that was associated, or return null
     */
    public CharSequence get(String id);

    /**
     * Clears this cache.
     */
    public void clear();
}
