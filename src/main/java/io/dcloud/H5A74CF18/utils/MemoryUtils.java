/*
 * Reports the total size of the internal data partition in bytes and total RAM as a size string
 * built from /proc/meminfo.
 */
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
        long blockSize = statFs.getBlockSize();  //获得一个扇区的大小
        long blockCount = statFs.getBlockCount();  //获得扇区总个数
        // Both factors are long, so the product does not overflow int on large partitions.
        return blockCount * blockSize;
    }

    /**
     * RAM总大小
     */
    public static String getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        long totalMemory = 0L;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            // The first line of /proc/meminfo is MemTotal in kB. For example, "MemTotal:  3891196
            // kB" splits so that fields[1] is 3891196, which ×1024 gives bytes.
            firstLine = reader.readLine();

            fields = firstLine.split("\\s+");
            for (String num : fields) {
                Log.i(firstLine, num + "\t");
            }

            // 获得系统总内存，单位是KB，乘以1024转换为Byte
            totalMemory = Integer.parseInt(fields[1]) * 1024L;
            reader.close();

        } catch (IOException e) {
        }
        // If reading fails, totalMemory stays 0 and is formatted as zero bytes.
        return Formatter.formatFileSize(context, totalMemory);// Byte转换为KB或者MB，内存大小规格化
    }
}
