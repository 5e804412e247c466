/*
 * Stores downloaded image bytes as files named by the url's hash code, on external storage when it
 * is available and in the app cache otherwise. getFile resolves a url to its file and refreshes
 * the file's modification time, which the expiry lister later compares. put writes the bytes and
 * tracks the remaining space against a 10 MB budget. When that space goes negative, put deletes
 * the files the lister reports.
 */
package com.baidu.wallet.core.imagecache;

import android.content.Context;
import android.os.Environment;

import com.baidu.wallet.core.utils.FileUtils;
import com.baidu.wallet.core.utils.StorageUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.util.List;

class DiskCache {

	private final String extension;
	private File dir;
	private final FileLister lister;
	/**
	 * Remaining budget in bytes. Long.MIN_VALUE marks it as not yet computed, so the first put
	 * scans the directory.
	 */
	private long cacheSize = Long.MIN_VALUE;

	/**
	 * 文件枚举接口器
	 * 
	 */
	interface FileLister {
		public List listExpired(File dir);
	}

	DiskCache(Context context, String name, FileLister fileLister) {
		this(context, name, "", fileLister);
	}

	private DiskCache(Context context, String name, String extension,
			FileLister fileLister) {
		this.extension = extension;
		if (StorageUtils.isExternalStorageAvailable()) {
			dir = new File(Environment.getExternalStorageDirectory(), name);
		} else {
			dir = new File(context.getCacheDir(), name);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		this.lister = fileLister;
	}

	private void initSizeIfNeeded() {
		// 首次使用时计算剩余可用的缓存空间
		if (cacheSize < 0) {
			// The budget is 10 * 1024 * 1024 = 10,485,760 bytes minus the current total. For
			// example, 4,194,304 bytes of files leaves 6,291,456.
			cacheSize = 1024 * 1024 * 10 - this.calculateSize();
		}
	}

	/**
	 * 如果未找到指定文件夹则创建文件夹
	 */
	private static synchronized void prepareDir(File dir) {
		// Also deletes a plain file that sits where the directory should be, so the directory can
		// be created.
		if (null != dir && !dir.isDirectory()) {
			if (dir.exists()) {
				dir.delete();
			}
			dir.mkdirs();
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * 将二进制流写入到文件中
	 */
	private static void writeBytes(byte[] bytes, File dst) {
		try {
			FileUtils.writeFile(bytes, dst);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 计算缓存的大小
	 */
	private long calculateSize() {
		long result = 0;
		File[] files = dir.listFiles();
		if (null != files && files.length > 0) {
			for (File file : files) {
				result += file.length();
			}
		}
		return result;
	}

	/**
	 * 根据url的哈希值生成文件名
	 */
	private String fileNameFor(String url) {
		// Different urls with the same hash code map to one file.
		final int hash = url.hashCode();
		return String.valueOf(hash) + extension;
	}

	File getFile(String url) {
		String fn = fileNameFor(url);
		File file = new File(dir, fn);
		if (file.exists()) {
			file.setLastModified(System.currentTimeMillis());
		}
		return file;
	}

	/**
	 * 将图片数据写入到缓存中
	 */
	void put(String url, byte[] data) {
		File dst = getFile(url);
		prepareDir(dst.getParentFile());
		writeBytes(data, dst);
		this.initSizeIfNeeded();
		// 判断是否超过了缓存大小
		long sz = cacheSize - this.getFile(url).length();
		// Files the lister reports are deleted and their sizes credited back. The result stays
		// negative if too little had expired.
		if (sz < 0 && null != lister) {
			List<File> files = lister.listExpired(dir);
			if (null != files) {
				for (File file : files) {
					sz += file.length();
					file.delete();
				}
			}
		}
		cacheSize = sz;
	}
}
