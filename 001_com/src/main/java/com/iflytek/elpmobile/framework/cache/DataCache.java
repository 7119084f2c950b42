package com.iflytek.elpmobile.framework.cache;

/**
 * The app's in-memory object cache under the name some pages use: the same store as
 * {@link CacheManager} (getInstance() is CacheManager's), get/put/putWithExpiry as there.
 */
public class DataCache extends CacheManager {
}
