/*
 * Caches values in memory with LRU eviction and a lifetime for each entry, one hour by default.
 * get checks expiry only when an entry is read, so an expired entry stays in the cache until it is
 * read, replaced or evicted.
 */
package com.iflytek.elpmobile.framework.cache;

import android.support.v4.util.LruCache;

public class CacheManager {
	
	public static final int ONE_MINUTE_MS = 60 * 1000;
	
	public static final int ONE_HOUR_MS = 3600000;
	private static final long DEFAULT_TTL_MS = ONE_HOUR_MS;
	private static CacheManager instance;
	private LruCache<String, CacheEntry> entries;
	
	public synchronized static CacheManager getInstance() {
		if(instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
	
	public CacheManager() {
		// The limit is one eighth of maxMemory minus totalMemory, at least 100000. Since sizeOf is
		// not overridden, each entry counts as one, so this limits the entry count. E.g. 256 MB
		// max and 64 MB allocated give 201326592 / 8 = 25165824 entries.
		int maxMem = (int) (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory());
		int cacheSize = maxMem / 8;
		entries = new LruCache<String, CacheEntry>(Math.max(cacheSize, 100000));
	}
	
	public void put(String key, Object entry) {
		entries.put(key, new CacheEntry(entry, DEFAULT_TTL_MS));
	}
	
	public void put(String key, Object entry, long expirationTtl) {
		entries.put(key, new CacheEntry(entry, expirationTtl));
	}
	
	public void putWithExpiry(String key, Object entry, long expirationTtl) {
		put(key, entry, expirationTtl);
	}

	public void remove(String key) {
		entries.remove(key);
	}
	
	public void clear() {
		entries.evictAll();
	}
	
	public <T> T get(String key) {
		CacheEntry cacheEntry = entries.get(key);
		T t = null;
		if(cacheEntry != null) {
			// An expired entry is removed and read as null, the same as a missing key.
			if(cacheEntry.isExpired()) {
				entries.remove(key);
			} else {
				// Unchecked cast: if T does not match the stored type, the ClassCastException
				// appears at the caller.
				t = (T)cacheEntry.getValue();
			}
		} 
		return t;
	}
	
	class CacheEntry {
		private Object value;
		private long expiresAt;
		private long createdAt;
		
		public CacheEntry(Object value, long expirationTtl) {
			this.value = value;
			this.createdAt = System.currentTimeMillis();
			// Long.MAX_VALUE means the entry never expires. It is handled apart because adding it
			// to the current time would overflow to a negative number, and the entry would count
			// as expired at once.
			if(expirationTtl != Long.MAX_VALUE) {
				this.expiresAt = createdAt + expirationTtl;
			} else {
				this.expiresAt = Long.MAX_VALUE;
			}
		}
		
		public Object getValue() {
			return this.value;
		}
		
		public boolean isExpired() {
			long currentTimeMillis = System.currentTimeMillis();
			if(currentTimeMillis >= this.expiresAt){
				return true;
			}
			return false;
		}
	}

}
