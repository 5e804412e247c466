/*
 * Names pool threads "ImageLoader #1", "ImageLoader #2" and so on, using an atomic counter shared
 * by every thread the factory creates.
 */
package com.baidu.wallet.core.imagecache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class ImageThreadFactory implements ThreadFactory {

    final ImageLoader loader;

    //线程编号
    private final AtomicInteger tasks = new AtomicInteger(1);
    
    ImageThreadFactory(ImageLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public Thread newThread(Runnable r) {
        //线程数﹢1
        Thread t = new Thread(r, "ImageLoader #"+tasks.getAndIncrement());
        return t;
    }
}
