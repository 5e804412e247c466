/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hexadecimal
 * characters, or an empty string if hashing fails.
 */
package io.dcloud.H5A74CF18.utils;

import java.security.MessageDigest;

public class Md5Utils {
    /**
     * 使用md5的算法 计算摘要（小写十六进制）
     */
    public static String md5(String text) {
        String pwd = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes("UTF-8"));
            byte[] encryption = messageDigest.digest();

            StringBuilder stringBuilder = new StringBuilder("");
            for (byte b : encryption) {
                // %02X pads each byte to two hex digits, so 0x0A becomes 0A and a negative byte
                // such as -1 becomes FF; the whole string is lowercased afterward.
                stringBuilder.append(String.format("%02X", b));
            }
            pwd = stringBuilder.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pwd;
    }

}
