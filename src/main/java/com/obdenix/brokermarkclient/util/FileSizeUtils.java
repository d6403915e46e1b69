/*
 * Measures files and folder trees in bytes and formats byte counts for display. size walks
 * directories recursively, and counts a missing path or an unlistable directory (listFiles
 * returning null) as 0.
 */
package com.obdenix.brokermarkclient.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小
 */
public class FileSizeUtils {

	/** 文件或目录（含子目录）的字节数，作为数字文字；不存在时为 "0" */
	public static String getAutoFileOrFilesSizetob(String filePath) {
		return String.valueOf(size(new File(filePath)));
	}

	private static long size(File file) {
		if (file.isDirectory()) {
			long sum = 0;
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					sum += size(f);
				}
			}
			return sum;
		}
		return file.exists() ? file.length() : 0;
	}

	/** 字节数转 B、KB、MB、GB，保留两位小数 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			return df.format((double) size / 1048576) + "MB";
		}
		// For example, 1536 gives "1.50KB"; values of 1073741824 and above fall through to GB.
		return df.format((double) size / 1073741824) + "GB";
	}
}
