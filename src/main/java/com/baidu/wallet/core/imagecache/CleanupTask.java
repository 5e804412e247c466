/*
 * Runnable that BitmapCache.scheduleCleanup posts; it only calls evictCleared.
 */
package com.baidu.wallet.core.imagecache;

final class CleanupTask implements Runnable {
		public void run() {
			BitmapCache.evictCleared();
		}
	}
