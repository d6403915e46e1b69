/*
 * Converts a path's size in bytes into the unit chosen by sizeType.
 */
package com.obdenix.brokermarkclientv2.widget;

import com.obdenix.brokermarkclient.util.FileSizeUtils;

import java.math.BigDecimal;

/**
 * 文件大小按单位换算：sizeType 为 1 字节、2 KB、3 MB、4 GB，保留两位小数
 */
public class GetFileSizeUtil {

	public static double getFileOrFilesSize(String filePath, int sizeType) {
		return FormetFileSize(Long.valueOf(FileSizeUtils.getAutoFileOrFilesSizetob(filePath)), sizeType);
	}

	public static double FormetFileSize(Long size, int sizeType) {
		double value = size == null ? 0 : size;
		// Divides by 1024 once per step above bytes, capped at GB: 1572864 with sizeType 3 gives
		// 1.5, and any sizeType of 1 or less returns bytes.
		for (int i = 1; i < sizeType && i < 4; i++) {
			value /= 1024;
		}
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
