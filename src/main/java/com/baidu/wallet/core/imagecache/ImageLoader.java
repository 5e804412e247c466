/*
 * Singleton that loads images on a small thread pool. displayImage queues a task that tries the
 * disk cache and, on a miss, downloads the bytes, writes them to disk and decodes them from the
 * written file. Each decoded bitmap goes into the memory cache and schedules a delayed cleanup
 * before the listener's onSuccess runs. If interceptLoad returns true, the load stops with no
 * callback. getCachedBitmap reads only the memory cache, synchronously.
 */
package com.baidu.wallet.core.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.wallet.core.rest.RestException;
import com.baidu.wallet.core.rest.RestTemplate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * ImageLoader is responsible for loading the image from cache.
 * </p>
 */
public final class ImageLoader {

	/**
	 * 加载器监听 ，图片加载完毕后在监听器里面进行处理结果
	 */
	public interface LoadListener {
		public boolean interceptLoad(String url, Object tag);

		/**
		 * 加载成功后的回调方法
		 */
		public void onSuccess(String url, Object tag, Bitmap bmp);

		/**
		 * 加载失败的回调方法
		 */
		public void onFailure(String url, Object tag);
	}

	private static final String TAG = ImageLoader.class.getSimpleName();

	private static ImageLoader instance = null;

	private ThreadPoolExecutor executor = null;

	private Context context;
	private DiskCache diskCache;// 二级缓存
	private BitmapDecoder decoder;
	private BitmapCache memoryCache;// 一级缓存

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
		decoder = new BitmapDecoder(context);
		memoryCache = new BitmapCache();
		diskCache = new DiskCache(context, "baidu/wallet/image_cache",
				new ExpiredFileLister(this));
	}

	/**
	 * 获得图片加载器
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 运行此任务
	 */
	private void execute(Runnable r) {
		if (null == executor) {
			ImageThreadFactory threadFactory = new ImageThreadFactory(this);
			// With three core threads and an unbounded queue, tasks beyond three wait in the queue
			// instead of starting more threads, so the maximum of six is not reached.
			executor = new ThreadPoolExecutor(3, 6, 10L, TimeUnit.SECONDS,
					new LinkedBlockingQueue(), threadFactory,
					new ThreadPoolExecutor.DiscardOldestPolicy());
		}
		executor.execute(r);
	}

	/**
	 * 判断字符串是否为空或只包含空白字符
	 */
	private boolean isBlank(String string) {
		// Null, empty and all-whitespace strings count as blank. For example, "  " returns true
		// and " a" returns false.
		if (!TextUtils.isEmpty(string)) {
			int length = string.length();
			for (int i = 0; i < length; i++) {
				if (!Character.isWhitespace(string.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 从磁盘中加载bitmap
	 */
	final boolean loadFromDisk(String url, LoadListener listener, Object tag) {
		// Returns true when the listener intercepted the load or the file decoded, and false
		// otherwise, which sends LoadTask on to downloadImage. A missing file, a
		// FileNotFoundException or a null decode all give false without calling onFailure.
		boolean ret = true;
		if (null == listener || !listener.interceptLoad(url, tag)) {
			File file = diskCache.getFile(url);
			if (null == file || !file.exists()) {
				ret = false;
			} else {
				Bitmap bmp = null;
				try {
					bmp = decoder.decodeFile(file);
				} catch (FileNotFoundException e) {
					ret = false;
				}
				if (null == bmp) {
					ret = false;
				} else {
					// 将图像资源放入到内存缓存中
					memoryCache.put(url, bmp);
					// 开启线程清除软引用
					memoryCache.scheduleCleanup();
					// 图片资源加载成功后的回调函数
					if (null != listener) {
						listener.onSuccess(url, tag, bmp);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 从服务器下载图片并放入到缓冲中
	 */
	final void downloadImage(String url, LoadListener listener, Object tag) {
		// interceptLoad is asked again here, so a listener sees it twice for a url that missed on
		// disk.
		if (null == listener || !listener.interceptLoad(url, tag)) {
			// 用于处理网络请求结果的回调函数，其中的虚方法判断请求返回的结果，并执行相应的方法
			RestTemplate rest = new RestTemplate(context,
					"Apache-HttpClient/Android");
			rest.setErrorHandler(new ResponseCallback(this, listener, url, tag));
			byte[] result = null;
			try {
				// A new RestTemplate is built for each download, so only this call's Accept
				// interceptor and error handler are registered on it.
				result = (byte[]) rest.getForObject(url, null, "utf-8", byte[].class);
			} catch (RestException ex) {
				ThrowableExtension.printStackTrace(ex);
				if (null != listener) {
					listener.onFailure(url, tag);
				}
			}
			// A null result ends the method here; an error response has already reached onFailure
			// through ResponseCallback, and a failed request through the catch above.
			if (null != result) {
				// 将图片写入到文件项目缓存中
				diskCache.put(url, result);

				Bitmap bmp = null;
				// The bitmap is decoded from the written file rather than from the downloaded
				// bytes. If no file exists after the write, neither callback runs.
				File file = diskCache.getFile(url);
				if (null != file && file.exists()) {
					try {

						bmp = decoder.decodeFile(file);
					} catch (FileNotFoundException e) {
					}
					if (null != bmp) {
						// 将图片资源放入到缓存池
						memoryCache.put(url, bmp);
						// 开启线程清除软引用
						memoryCache.scheduleCleanup();
						// 图片资源下载成功后的回调函数
						if (null != listener) {
							listener.onSuccess(url, tag, bmp);
						}
					}
				}
			}
		}
	}

	/**
	 * 从内存缓存中获得图片
	 */
	public Bitmap getCachedBitmap(String url) {
		// Touches neither disk nor network; a miss returns null.
		if (this.isBlank(url)) {
			return null;
		}
		// 从一级/二级缓存中获取图片
		return memoryCache.get(url);
	}

	/**
	 * 显示指定图片
	 */
	public void displayImage(String url, ImageLoader.LoadListener listener,
			Object tag) {
		// Returns at once; listener callbacks run on a pool thread, not the caller's.
		this.execute(new LoadTask(this, url, listener, tag));
	}
}
