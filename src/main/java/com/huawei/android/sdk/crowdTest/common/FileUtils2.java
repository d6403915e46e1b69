/*
 * File helpers rooted at a betasdk folder on external storage: recursive deletion, appending lines
 * as UTF-8 text, and building log file paths under that folder.
 */
package com.huawei.android.sdk.crowdTest.common;

import android.os.Environment;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class FileUtils2 {
	/**
	 * Computed once when the class loads; ends with a slash.
	 */
	public static final String baseDir = Environment
			.getExternalStorageDirectory() + "/betasdk/";

	/**
	 * A missing path gives false. A regular file or an empty directory is deleted and the result
	 * returned. In a non-empty directory, each child is deleted and subdirectories are first
	 * emptied by recursion, but the directory itself stays. The result is then that of the last
	 * child deletion only.
	 */
	public static boolean deleteFile(String filePath) {
		boolean ret = false;
		File f = new File(filePath);
		if (f.exists() && f.isFile()) {
			ret = f.delete();
		} else if (f.isDirectory()) {
			if ((f.listFiles() != null) && (f.listFiles().length == 0)) {
				ret = f.delete();
			} else if (f.listFiles() != null) {
				File[] files = f.listFiles();
				int length = f.listFiles().length;
				if (files != null) {
					for (int i = 0; i < length; ++i) {
						if (files[i].isDirectory()) {
							deleteFile(files[i].getAbsolutePath());
						}
						ret = files[i].delete();
					}
				}
			}

		}

		return ret;
	}

	/**
	 * Appends to the file and ends each line with CRLF. A missing file is created, but a missing
	 * parent directory is not. The result is true only after every line is written and the writers
	 * are closed. An IOException is logged and gives false, possibly after some lines were already
	 * written.
	 */
	public static boolean writeLines(String filePath, List<String> lines) {
		boolean writeret = false;
		OutputStreamWriter streamWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			streamWriter = new OutputStreamWriter(new FileOutputStream(file,
					true), "UTF-8");
			bufferedWriter = new BufferedWriter(streamWriter);
			for (int i = 0; i < lines.size(); i++) {
				bufferedWriter.write(lines.get(i) + "\r\n");
			}
			bufferedWriter.close();
			streamWriter.close();
			writeret = true;
		} catch (IOException e) {
			BaseLogger.logError("write to file Exception " + e.getMessage());
		} finally {
			try {
				if (null != streamWriter) {
					streamWriter.close();
				}
				if (null != bufferedWriter) {
					bufferedWriter.close();
				}
			} catch (IOException e) {
				if (null != bufferedWriter) {
					try {
						bufferedWriter.close();
					} catch (IOException e1) {
						BaseLogger.logError("write to file Exception " + e1.getMessage());
					}
				}
			}
		}
		return writeret;
	}

	/**
	 * Builds baseDir/log/logName without creating the directory. File collapses the doubled slash,
	 * so the path reads .../betasdk/log/logName.
	 */
	public static String getLogPath(String logName) {
		String result = "";
		if (null == baseDir) {
			return result;
		}
		File file = new File(baseDir + "/log");
		result = file.getAbsolutePath() + "/" + logName;
		return result;
	}
}
