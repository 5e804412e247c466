/*
 * Lists the files in a directory whose last modification is more than ten days old, for DiskCache
 * to delete when its budget runs out. Returns null if the directory is missing.
 */
package com.baidu.wallet.core.imagecache;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 过期文件列表筛选器
 * 
 */
class ExpiredFileLister implements DiskCache.FileLister {

    // 10天过期
    private final long MAX_DUE_TIME = 24 * 3600 * 1000 * 10;
    
    final ImageLoader loader;
    
    ExpiredFileLister(ImageLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public List listExpired(File dir) {
        List list = null;
        long curTime = 0;
        if (dir.exists() && dir.isDirectory()){
            list = new LinkedList();
            File[] files = dir.listFiles();
            // 早于该时间修改的文件视为过期
            curTime = System.currentTimeMillis() - MAX_DUE_TIME;
            // A file is kept if it was written or read through getFile within the last 864,000,000
            // ms (ten days).
            for (File file : files) {
                //筛选过期的文件列表
                if (file.lastModified() < curTime) {
                    list.add(file);
                }
            }
        }
        return list;
    }

}
