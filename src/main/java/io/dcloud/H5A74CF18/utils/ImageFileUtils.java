/*
 * Recognises image files by a dot-led jpg, jpeg, png or webp extension anywhere in the path,
 * ignoring case; filterImages also logs the list it keeps.
 */
package io.dcloud.H5A74CF18.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageFileUtils {
	/**
	 * Method: filterImages
	 * Description:过滤图片文件
	 * @param listFile
	 * @return List<String>
	 */
	public static List<String> filterImages(List<String> listFile) {
		List<String> listImages = new ArrayList<>();
		for (String strFile : listFile) {
			// find matches anywhere in the path, so "a.png.txt" counts as an image.
			Pattern p = Pattern.compile("\\.+(jpg|jpeg|JPEG|png|webp)+",
					Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(strFile);

			// The path is added once per match, so "a.jpg.png" appears twice.
			while (m.find()) {
				listImages.add(strFile);
			}
		}

		com.orhanobut.logger.Logger.d(listImages);

		return listImages;
	}

	/**
	 * Method: isImage
	 * Description:判断是否是图片文件
	 * @param strFile
	 * @return boolean
	 */
	public static boolean isImage(String strFile) {
		Pattern p = Pattern.compile("\\.+(jpg|jpeg|JPEG|png|webp)+",
				Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(strFile);

		return m.find();
	}
}
