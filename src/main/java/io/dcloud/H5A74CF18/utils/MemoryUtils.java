package io.dcloud.H5A74CF18.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 获得机身存储总大小和RAM总大小
 */

public class MemoryUtils {
    /**
     * 机身存储
     * @return
     */
    public static long getTotalStorage(){
        File data = Environment.getDataDirectory();
        StatFs statFs = new StatFs(data.getPath());
        // getBlockSize and getBlockCount return ints, and the product is taken in long after
        // widening, so it does not overflow.
        long singleCount = statFs.getBlockSize();  //获得一个扇区的大小
        long totalCount = statFs.getBlockCount();  //获得扇区总个数
        return totalCount * singleCount;
    }

    /**
     * RAM总大小
     */
    public static String getTotalMemory(Context context) {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initial_memory = 0l;

        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // Only the first line of /proc/meminfo is read, expected to be "MemTotal: N kB".
            str2 = localBufferedReader.readLine();

            arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(str2, num + "\t");
            }

            // 获得系统总内存，单位是KB，乘以1024转换为Byte
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;
            // Skipped if an exception is thrown before it, which leaves the reader open.
            localBufferedReader.close();

        } catch (IOException e) {
        }
        return Formatter.formatFileSize(context, initial_memory);// Byte转换为KB或者MB，内存大小规格化
    }
}
