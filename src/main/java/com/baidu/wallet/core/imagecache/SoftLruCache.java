/*
 * Access-ordered LinkedHashMap. Once a put brings it past 15 entries, it moves the least recently
 * used entry into BitmapCache.softCache as a soft reference and drops it from this map.
 */
package com.baidu.wallet.core.imagecache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class SoftLruCache extends LinkedHashMap {
	private static final long serialVersionUID = 1L;

	SoftLruCache(int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}

	protected boolean removeEldestEntry(Map.Entry eldest) {
		boolean b = false;
		if (this.size() > 15) {
			BitmapCache.softCache.put(eldest.getKey(),
					new SoftReference(eldest.getValue()));
			b = true;
		}
		return b;
	}
}
