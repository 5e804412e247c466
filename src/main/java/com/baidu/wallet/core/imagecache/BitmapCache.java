/*
 * Caches decoded bitmaps in two tiers: an access-ordered strong map, whose overflow moves into a
 * concurrent map of soft references. get checks the strong map first, then the soft map, and
 * promotes a live soft hit back through put. A delayed task on a background HandlerThread later
 * demotes every strong entry to a soft reference and prunes the cleared ones. Access to the strong
 * map is synchronized on that map.
 */
package com.baidu.wallet.core.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class BitmapCache {
	
	private static HashMap memoryCache = new SoftLruCache(7, .75f, true);

	static ConcurrentHashMap softCache = new ConcurrentHashMap(7);

	private static HandlerThread thread;

	private static Handler handler;

	private static Runnable cleanupTask = new CleanupTask();

	public BitmapCache() {
	}

	/**
	 * 创建Handler处理线程，在后台处理清理过期资源的任务
	 */
	private static class HandlerHolder {
		static {
			// The holder's static block runs once, on the first new HandlerHolder(), so the thread
			// and handler are created only when a cleanup is first scheduled.
			thread = new HandlerThread("sb_imagecache_loop", 10);
			thread.start();
			handler = new Handler(thread.getLooper());
		}
	}

	/**
	 * Runs on the cleanup thread. Afterwards the strong map is empty and each bitmap is reachable
	 * only softly, so a later get falls through to the soft map. Cleared keys are collected first
	 * and removed in a second pass.
	 */
	static void evictCleared() {
        synchronized (memoryCache) {
            Set<Map.Entry> entries = memoryCache.entrySet();
            for (Map.Entry e : entries) {
                softCache.put(e.getKey(), new SoftReference(e.getValue()));
            }
            memoryCache.clear();
        }
        LinkedList list = new LinkedList();
        Set<Map.Entry> entries = softCache.entrySet();
        for (Map.Entry e : entries) {
            if (((SoftReference) e.getValue()).get() == null) {
                list.add(e.getKey());
            }
        }
        for (String s : (LinkedList<String>) list) {
            softCache.remove(s);
        }
	}

	Bitmap get(String key) {
        Bitmap bmp = null;
        synchronized (memoryCache) {
            bmp = (Bitmap) memoryCache.get(key);
            if (bmp != null) {
                return bmp;
            }
        }
        SoftReference reference = (SoftReference) softCache.get(key);
        if (reference != null) {
            bmp = (Bitmap) reference.get();
            if (bmp != null) {
                put(key, bmp);
                return bmp;
            } else {
                softCache.remove(key);
            }
        }
        return null;
	}

	void scheduleCleanup() {
		if (handler == null) {
			new HandlerHolder();
		}
		if (handler != null) {
			// Removing the pending task first means repeated calls keep only one cleanup queued,
			// due 10 seconds after the latest call.
			handler.removeCallbacks(cleanupTask);
			handler.postDelayed(cleanupTask, 10000L);
		}
	}

	void put(String key, Bitmap bmp) {
		if (bmp != null) {
            synchronized (memoryCache) {
                memoryCache.put(key, bmp);
            }
		}
	}
}
