/*
 * Pool task behind displayImage. It runs the disk lookup and falls back to a network download only
 * when loadFromDisk returns false, both on the same pool thread.
 */
package com.baidu.wallet.core.imagecache;

import com.baidu.wallet.core.imagecache.ImageLoader.LoadListener;

class LoadTask implements Runnable {

    final String url;
    final LoadListener listener;
    final ImageLoader loader;
    final Object tag;
    
    LoadTask(ImageLoader loader, String url, LoadListener listener, Object tag) {
        this.loader = loader;
        this.url = url;
        this.listener = listener;
        this.tag = tag;
    }
    
    @Override
    public void run() {
        
        if (!loader.loadFromDisk(url, listener, tag)) {
            loader.downloadImage(url, listener, tag);
        }
    }

}
